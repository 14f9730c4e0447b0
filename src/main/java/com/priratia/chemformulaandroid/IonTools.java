/*
 * Small helpers for ion formulas: string tests on symbols, a common-factor search, and lookups
 * from a count or charge to Unicode subscript and superscript text.
 */
package com.priratia.chemformulaandroid;

import java.util.Arrays;
import java.util.HashSet;

public class IonTools {
	
	public boolean getException(String cation, String anion){
		// True when the cation symbol appears anywhere inside the anion symbol; createQuestion
		// rejects such pairs.
		return anion.contains(cation);
	}
	
	public int getHCF(int noOfCation, int noOfAnion){
		// Tries x from 2 upward and returns the first that divides both, or 0 if none does; for 6
		// and 4 it returns 2.
		for(int x = 2; x <= noOfCation || x <= noOfAnion; x++){
			if(noOfCation%x == 0 && noOfAnion%x == 0){
				return x;
			}
		}
		return 0;
	}
	
	public String getSubscriptNumber(int number){
		// Counts 2 to 7 map to Unicode subscript digits; 1 and any other value give an empty
		// string.
		if(number == 1){
			return "";
		}
		else if(number == 2){
			return "\u2082";
		}
		else if(number == 3){
			return "\u2083";
		}
		else if(number == 4){
			return "\u2084";
		}
		else if(number == 5){
			return "\u2085";
		}
		else if(number == 6){
			return "\u2086";
		}
		else if(number == 7){
			return "\u2087";
		}
		else{
			return "";
		}
	}
	
	public String addCharge(int charge, int positive){
		// Gives text only when SavingInfo.showIonCharge is 1: positive 0 adds a minus sign for
		// charges 1 to 4, positive 1 a plus sign for 1 to 7, with charge 1 showing only the sign;
		// anything else returns an empty string.
		if(SavingInfo.showIonCharge == 1){
			if(positive == 0){
				if(charge == 1){
					return "\u207b";
				}
				else if(charge == 2){
					return "\u00b2\u207b";
				}
				else if(charge == 3){
					return "\u00b3\u207b";
				}
				else if(charge == 4){
					return "\u2074\u207b";
				}
			}
			if(positive == 1){
				if(charge == 1){
					return "\u207a";
				}
				else if(charge == 2){
					return "\u00b2\u207a";
				}
				else if(charge == 3){
					return "\u00b3\u207a";
				}
				else if(charge == 4){
					return "\u2074\u207a";
				}
				else if(charge == 5){
					return "\u2075\u207a";
				}
				else if(charge == 6){
					return "\u2076\u207a";
				}
				else if(charge == 7){
					return "\u2077\u207a";
				}
			}
		}
		return "";
	}
	
	public int getNoOfCapitalLetters(String input){
		int count = 0;
		for(int c = 0; c < input.length(); c++){
			if(Character.isUpperCase(input.charAt(c))){
				count++;
			}
		}
		return count;
	}
	
	public boolean duplicates(String[] ions){
		// The set drops repeated strings, so a set smaller than the array means some symbol
		// repeats.
		HashSet<String> ionsSet = new HashSet<String>(Arrays.asList(ions));
		if(ionsSet.size() != ions.length){
			return true;
		}
		else{
			return false;
		}
	}
}
