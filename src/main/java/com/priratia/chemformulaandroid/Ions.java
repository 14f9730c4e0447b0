/*
 * Holds a fixed table of cations and anions in parallel name and symbol arrays, where one index
 * picks the same ion in both, and sorts each index into a numeric group. createCation and
 * createAnion fill the arrays, and until they run the getters return null, because a new String
 * array starts with null elements. The group methods read only the index, never the arrays, so
 * they depend on the fill order: entries sit in index runs that share a charge, and each run maps
 * to one group.
 */
package com.priratia.chemformulaandroid;

public class Ions
{
	
	/**
	 * Sized from SavingInfo, and createCation writes indices 0 to 44, so this length must be at
	 * least 45 or the fill throws ArrayIndexOutOfBoundsException. cationSymbols uses the same
	 * length so the two arrays stay index-aligned.
	 */
	String cationNames[] = new String[SavingInfo.noOfCationSeq[2]];
	
	/**
	 * createAnion writes indices 0 to 46, so anionNames and anionSymbols each need a length of at
	 * least 47.
	 */
	String anionNames[] = new String[SavingInfo.noOfAnionSeq[2]];
	
	String cationSymbols[] = new String[SavingInfo.noOfCationSeq[2]];
	
	String anionSymbols[] = new String[SavingInfo.noOfAnionSeq[2]];
	
	/**
	 * The order of entries matters beyond the names, because getCationGroup maps index runs to
	 * groups. Moving or inserting an entry changes the group it gets. The runs follow charge: 0-3
	 * and 13-18 hold the +1 ions, and 4-10 and 19-26 hold the +2 ions.
	 */
	public void createCation()
	{
		cationNames[0] = "lithium";
		cationNames[1] = "sodium";
		cationNames[2] = "potassium";
		cationNames[3] = "hydrogen";
		cationNames[4] = "beryllium";
		cationNames[5] = "magnesium";
		cationNames[6] = "barium";
		cationNames[7] = "lead(II)";
		cationNames[8] = "calcium";
		cationNames[9] = "copper(II)";
		cationNames[10] = "iron(II)";
		cationNames[11] = "aluminium";
		cationNames[12] = "gallium";
		cationNames[13] = "rubidium";
		cationNames[14] = "caesium";
		cationNames[15] = "francium";
		cationNames[16] = "ammonium";
		cationNames[17] = "copper(I)";
		cationNames[18] = "silver";
		cationNames[19] = "strontium";
		cationNames[20] = "radium";
		cationNames[21] = "zinc";
		cationNames[22] = "vanadium(II)";
		cationNames[23] = "chromium(II)";
		cationNames[24] = "manganese(II)";
		cationNames[25] = "cobalt(II)";
		cationNames[26] = "nickel(II)";
		cationNames[27] = "boron";
		cationNames[28] = "indium";
		cationNames[29] = "thallium";
		cationNames[30] = "iron(III)";
		cationNames[31] = "scandium(III)";
		cationNames[32] = "vanadium(III)";
		cationNames[33] = "chromium(III)";
		cationNames[34] = "manganese(III)";
		cationNames[35] = "cobalt(III)";
		cationNames[36] = "phosphorus(III)";
		cationNames[37] = "titanium(IV)";
		cationNames[38] = "vanadium(IV)";
		cationNames[39] = "manganese(IV)";
		cationNames[40] = "vanadium(V)";
		cationNames[41] = "phosphorus(V)";
		cationNames[42] = "chromium(VI)";
		cationNames[43] = "manganese(VI)";
		cationNames[44] = "vanadium(VII)";
		
		// Symbols repeat across oxidation states, for example Cu at 9 and 17, or V at 22, 32, 38,
		// 40 and 44. A symbol alone does not identify an entry; only the index does.
		cationSymbols[0] = "Li";
		cationSymbols[1] = "Na";
		cationSymbols[2] = "K";
		cationSymbols[3] = "H";
		cationSymbols[4] = "Be";
		cationSymbols[5] = "Mg";
		cationSymbols[6] = "Ba";
		cationSymbols[7] = "Pb";
		cationSymbols[8] = "Ca";
		cationSymbols[9] = "Cu";
		cationSymbols[10] = "Fe";
		cationSymbols[11] = "Al";
		cationSymbols[12] = "Ga";
		cationSymbols[13] = "Rb";
		cationSymbols[14] = "Cs";
		cationSymbols[15] = "Fr";
		// An escaped Unicode subscript digit makes the formula render with a small 4 after NH.
		cationSymbols[16] = "NH\u2084";
		cationSymbols[17] = "Cu";
		cationSymbols[18] = "Ag";
		cationSymbols[19] = "Sr";
		cationSymbols[20] = "Ra";
		cationSymbols[21] = "Zn";
		cationSymbols[22] = "V";
		cationSymbols[23] = "Cr";
		cationSymbols[24] = "Mn";
		cationSymbols[25] = "Co";
		cationSymbols[26] = "Ni";
		cationSymbols[27] = "B";
		cationSymbols[28] = "In";
		cationSymbols[29] = "Tl";
		cationSymbols[30] = "Fe";
		cationSymbols[31] = "Sc";
		cationSymbols[32] = "V";
		cationSymbols[33] = "Cr";
		cationSymbols[34] = "Mn";
		cationSymbols[35] = "Co";
		cationSymbols[36] = "P";
		cationSymbols[37] = "Ti";
		cationSymbols[38] = "V";
		cationSymbols[39] = "Mn";
		cationSymbols[40] = "V";
		cationSymbols[41] = "P";
		cationSymbols[42] = "Cr";
		cationSymbols[43] = "Mn";
		cationSymbols[44] = "V";
	}
	
	/**
	 * Plain index lookup. A sequence outside the array throws ArrayIndexOutOfBoundsException, and
	 * a lookup before createCation has run returns null.
	 */
	public String getCationName(int sequence)
	{
		return cationNames[sequence];
	}
	
	public String getCationSymbol(int sequence)
	{
		return cationSymbols[sequence];
	}
	
	/**
	 * Works from the index alone and returns one less than the ion's charge. Index 9, copper(II),
	 * falls in 4-10 and gives 1, and index 44, vanadium(VII), gives 6. Indices 0-3 and 13-18, the
	 * +1 ions, skip every branch and stay 0. Negatives pass both outer checks but match no range,
	 * so they give 0, as does any index above 44.
	 */
	public int getCationGroup(int sequence)
	{
		int group = 0;
		if(sequence < 0 || sequence > 3)
		{
			if(sequence < 13 || sequence > 18)
			{
				if((sequence >= 4 && sequence <= 10) || (sequence >= 19 && sequence <= 26))
				{
					group = 1;
				}
				else if((sequence >= 11 && sequence <= 12) || (sequence >= 27 && sequence <= 36))
				{
					group = 2;
				}
				else if(sequence >= 37 && sequence <= 39)
				{
					group = 3;
				}
				else if(sequence >= 40 && sequence <= 41)
				{
					group = 4;
				}
				else if(sequence >= 42 && sequence <= 43)
				{
					group = 5;
				}
				else if(sequence >= 44 && sequence <= 44)
				{
					group = 6;
				}
			}
		}
		
		return group;
	}
	
	/**
	 * Anions are also ordered in charge runs. 0-5, 12-16 and 25-38 hold the -1 ions, 6-9, 17-21
	 * and 39-43 hold the -2 ions, and 10-11, 22-24 and 44-46 hold the -3 ions. getAnionGroup
	 * relies on these runs, so a new entry needs a matching range change there.
	 */
	public void createAnion()
	{
		anionNames[0] = "fluoride";
		anionNames[1] = "chloride";
		anionNames[2] = "bromide";
		anionNames[3] = "iodide";
		anionNames[4] = "nitrate";
		anionNames[5] = "hydroxide";
		anionNames[6] = "oxide";
		anionNames[7] = "sulfide";
		anionNames[8] = "carbonate";
		anionNames[9] = "sulfate";
		anionNames[10] = "nitride";
		anionNames[11] = "phosphide";
		anionNames[12] = "astatide";
		anionNames[13] = "hydride";
		anionNames[14] = "manganate(VII)";
		anionNames[15] = "bicarbonate";
		anionNames[16] = "nitrite";
		anionNames[17] = "selenide";
		anionNames[18] = "telluride";
		anionNames[19] = "polonide";
		anionNames[20] = "dichromate(VI)";
		anionNames[21] = "sulfite";
		anionNames[22] = "arsenide";
		anionNames[23] = "antimonide";
		anionNames[24] = "phosphate";
		anionNames[25] = "chlorate";
		anionNames[26] = "chlorite";
		anionNames[27] = "bromate";
		anionNames[28] = "bromite";
		anionNames[29] = "iodate";
		anionNames[30] = "iodite";
		anionNames[31] = "acetate";
		anionNames[32] = "hypochlorite";
		anionNames[33] = "perchlorate";
		anionNames[34] = "cyanide";
		anionNames[35] = "binoxalate";
		anionNames[36] = "hypoiodite";
		anionNames[37] = "amide";
		anionNames[38] = "thiocyanate";
		anionNames[39] = "selenate";
		anionNames[40] = "selenite";
		anionNames[41] = "thiosulfate";
		anionNames[42] = "silicate";
		anionNames[43] = "tartrate";
		anionNames[44] = "phosphite";
		anionNames[45] = "arsenate";
		anionNames[46] = "borate";
		
		// Escaped Unicode subscript digits make polyatomic formulas such as sulfate and dichromate
		// render with subscripts.
		anionSymbols[0] = "F";
		anionSymbols[1] = "Cl";
		anionSymbols[2] = "Br";
		anionSymbols[3] = "I";
		anionSymbols[4] = "NO\u2083";
		anionSymbols[5] = "OH";
		anionSymbols[6] = "O";
		anionSymbols[7] = "S";
		anionSymbols[8] = "CO\u2083";
		anionSymbols[9] = "SO\u2084";
		anionSymbols[10] = "N";
		anionSymbols[11] = "P";
		anionSymbols[12] = "At";
		anionSymbols[13] = "H";
		anionSymbols[14] = "MnO\u2084";
		anionSymbols[15] = "HCO\u2083";
		anionSymbols[16] = "NO\u2082";
		anionSymbols[17] = "Se";
		anionSymbols[18] = "Te";
		anionSymbols[19] = "Po";
		anionSymbols[20] = "Cr\u2082O\u2087";
		anionSymbols[21] = "SO\u2083";
		anionSymbols[22] = "As";
		anionSymbols[23] = "Sb";
		anionSymbols[24] = "PO\u2084";
		anionSymbols[25] = "ClO\u2083";
		anionSymbols[26] = "ClO\u2082";
		anionSymbols[27] = "BrO\u2083";
		anionSymbols[28] = "BrO\u2082";
		anionSymbols[29] = "IO\u2083";
		anionSymbols[30] = "IO\u2082";
		anionSymbols[31] = "CH\u2083COO";
		anionSymbols[32] = "ClO";
		anionSymbols[33] = "ClO\u2084";
		anionSymbols[34] = "CN";
		anionSymbols[35] = "HC\u2082O\u2084";
		anionSymbols[36] = "IO";
		anionSymbols[37] = "NH\u2082";
		anionSymbols[38] = "SCN";
		anionSymbols[39] = "SeO\u2084";
		anionSymbols[40] = "SeO\u2083";
		anionSymbols[41] = "S\u2082O\u2083";
		anionSymbols[42] = "SiO\u2083";
		anionSymbols[43] = "C\u2084H\u2084O\u2086";
		anionSymbols[44] = "PO\u2083";
		anionSymbols[45] = "AsO\u2084";
		anionSymbols[46] = "BO\u2083";
	}
	
	/**
	 * Same contract as getCationName: an out-of-range index throws, and an unfilled slot gives
	 * null.
	 */
	public String getAnionName(int sequence)
	{
		return anionNames[sequence];
	}
	
	public String getAnionSymbol(int sequence)
	{
		return anionSymbols[sequence];
	}
	
	/**
	 * Returns one less than the size of the anion's charge, judged by index. 7, sulfide, gives 1,
	 * and 24, phosphate, gives 2. The three nested guards send the -1 runs 0-5, 12-16 and 25-38
	 * straight to 0. Negatives and indices past 46 pass the guards but match no range, so they
	 * also give 0.
	 */
	public int getAnionGroup(int sequence)
	{
		int group = 0;
		if(sequence < 0 || sequence > 5)
		{
			if(sequence < 12 || sequence > 16)
			{
				if(sequence < 25 || sequence > 38)
				{
					if((sequence >= 6 && sequence <= 9) || (sequence >= 17 && sequence <= 21) || (sequence >= 39 && sequence <= 43))
					{
						group = 1;
					}
					else if((sequence >= 10 && sequence <= 11) || (sequence >= 22 && sequence <= 24) || (sequence >= 44 && sequence <= 46))
					{
						group = 2;
					}
				}
			}
		}
		
		return group;
	}
	
}
