/*
 * Runs a practice round where the player builds an ionic formula by tapping the right cation
 * button and the right anion button the right number of times. createQuestion picks four cations
 * and four anions from shuffled index sequences, marks one of each as the answer and works out how
 * many of each ion the neutral formula needs. displayQuestion then writes the compound name and
 * the eight button labels. Each correct tap goes through correctSelection, which rebuilds the
 * formula text; once both counts are reached, correct adds to the score, saves the running total
 * and schedules the next question.
 */
package com.priratia.chemformulaandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Freeplay extends Activity {
	
	TextView scoreTV, totalFormulaTV, chemicalNameTV, chemicalFormulaTV;
	/**
	 * Row 0 holds the four cation options and row 1 the four anion options; onCreate gives them
	 * ids 0 to 7 in row-major order so a click maps back to its cell.
	 */
	Button[][] optionButtons = new Button[2][4];
	Button backB, newB;
	MediaPlayer mp;
	/**
	 * cationIndex and anionIndex are the answer columns 0 to 3; the Number fields are how many
	 * taps each ion needs, and the ButtonPressed fields count valid taps so far without going
	 * above their Number.
	 */
	int score, cationIndex, cationButtonPressed, cationNumber, anionIndex, anionButtonPressed, anionNumber;
	Ions ionsObj = new Ions();
	IonTools ionToolsObj = new IonTools();
	FileRW fileObj = new FileRW();
	String cationName, anionName;
	Spanned cationSymbol = Html.fromHtml(""), anionSymbol = Html.fromHtml("");
	/**
	 * Sized from SavingInfo when the activity is built; createQuestion replaces both with fresh
	 * arrays each round, so a difficulty change takes effect on the next question.
	 */
	int[] cationSeq = new int[SavingInfo.noOfCationSeq[SavingInfo.difficulty]], anionSeq = new int[SavingInfo.noOfAnionSeq[SavingInfo.difficulty]];
	String[] cationSymbolOptions = new String[4], anionSymbolOptions = new String[4];
	/**
	 * False from a completed question until the delayed next one is shown, so option taps in that
	 * gap are ignored.
	 */
	boolean playing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freeplay);
		
		ionsObj.createCation();
		ionsObj.createAnion();
		fileObj.setContext(this);
		
		scoreTV = findViewById(R.id.scoreFreeplayTV);
		totalFormulaTV = findViewById(R.id.formulasFormedFreeplayTV);
		chemicalNameTV = findViewById(R.id.nameFreeplayTV);
		chemicalFormulaTV = findViewById(R.id.formulaFreeplayTV);
		optionButtons[0][0] = findViewById(R.id.formula11FreeplayButton);
		optionButtons[0][1] = findViewById(R.id.formula12FreeplayButton);
		optionButtons[0][2] = findViewById(R.id.formula13FreeplayButton);
		optionButtons[0][3] = findViewById(R.id.formula14FreeplayButton);
		optionButtons[1][0] = findViewById(R.id.formula21FreeplayButton);
		optionButtons[1][1] = findViewById(R.id.formula22FreeplayButton);
		optionButtons[1][2] = findViewById(R.id.formula23FreeplayButton);
		optionButtons[1][3] = findViewById(R.id.formula24FreeplayButton);
		backB = findViewById(R.id.backFreeplayButton);
		newB = findViewById(R.id.newFreeplayButton);
		
		totalFormulaTV.setText("Total formulas: " + SavingInfo.qnCompleted);
		
		//set id for each option button
		for(int c = 0; c < 8; c++){
			// c/4 gives the row and c%4 the column, so c = 5 is the anion button in column 1 and
			// gets id 5.
			optionButtons[c/4][c%4].setId(c);
			optionButtons[c/4][c%4].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(playing){
						// A cation button matches only when its id equals the answer column; an
						// anion id is its column plus 4, so with anionIndex 2 only id 6 counts.
						// Taps on any other button do nothing.
						if(v.getId() == cationIndex){
							cationButtonPressed++;
							// Taps past the needed count are undone, but they still replay the
							// sound and redraw the formula.
							if(cationButtonPressed > cationNumber){
								cationButtonPressed--;
							}
							correctSelection(optionButtons[v.getId()/4][v.getId()%4]);
						}
						else if(v.getId() == anionIndex + 4){
							anionButtonPressed++;
							if(anionButtonPressed > anionNumber){
								anionButtonPressed--;
							}
							correctSelection(optionButtons[v.getId()/4][v.getId()%4]);
						}
						// Checked after every valid tap and needs both counts at once, so the
						// order of cation and anion taps does not matter.
						if(cationButtonPressed == cationNumber && anionButtonPressed == anionNumber){
							correct();
						}
					}
				}
			});
		}
		
		backB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playSound(R.raw.button_click);
				new AlertDialog.Builder(Freeplay.this)
			    .setTitle("Quit")
			    .setMessage("Are you sure you want to end the game?")
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			            finish();
			        }
			     })
			    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			        }
			     })
			    .show();
			}
		});
		
		newB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playSound(R.raw.button_click);
				new AlertDialog.Builder(Freeplay.this)
			    .setTitle("New Game")
			    .setMessage("Are you sure you want to restart the game?")
			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			        	// A new game resets only the score; the saved total of formulas keeps
			        	// counting.
			        	score = 0;
			        	scoreTV.setText("0");
			        	playing = true;
			        	newQuestion();
			        }
			     })
			    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			        }
			     })
			    .show();
			}
		});
		
		newQuestion();
	}
	
	public void newQuestion(){
		chemicalFormulaTV.setText("");
		cationButtonPressed = 0;
		anionButtonPressed = 0;
		cationSymbol = Html.fromHtml("");
		anionSymbol = Html.fromHtml("");
		// These use the previous answer columns to clear the old green highlight, so they must run
		// before createQuestion picks new ones; on the first call both indices are still 0.
		optionButtons[0][cationIndex].setBackgroundColor(Color.rgb(255, 230, 205));
		optionButtons[1][anionIndex].setBackgroundColor(Color.rgb(255, 230, 205));
		createQuestion();
		displayQuestion();
	}
	
	public void createQuestion(){
		boolean fail = true;
		
		//will repeat if breaks exception
		while(fail){
			
			//start with the normal sequence (0,1,2,...)
			cationSeq = new int[SavingInfo.noOfCationSeq[SavingInfo.difficulty]];
			anionSeq = new int[SavingInfo.noOfAnionSeq[SavingInfo.difficulty]];
			for(int c = 0; c < SavingInfo.noOfCationSeq[SavingInfo.difficulty]; c++){
				cationSeq[c] = c;
			}
			for(int c = 0; c < SavingInfo.noOfAnionSeq[SavingInfo.difficulty]; c++){
				anionSeq[c] = c;
			}
			
			//random shuffle sequence
			List<Integer> cationList = new ArrayList<Integer>();
			for(int x: cationSeq){
				cationList.add(x);
			}
			Collections.shuffle(cationList);
			for(int c = 0; c < cationList.size(); c++){
				cationSeq[c] = cationList.get(c);
			}
			
			List<Integer> anionList = new ArrayList<Integer>();
			for(int x: anionSeq){
				anionList.add(x);
			}
			Collections.shuffle(anionList);
			for(int c = 0; c < anionList.size(); c++){
				anionSeq[c] = anionList.get(c);
			}
			
			// Only the first four entries of each shuffled sequence become options, so each
			// difficulty needs at least four cations and four anions.
			cationIndex = new Random(System.nanoTime()).nextInt(4);
			String [] cationSeqStr = {ionsObj.getCationSymbol(cationSeq[0]), ionsObj.getCationSymbol(cationSeq[1]), 
					ionsObj.getCationSymbol(cationSeq[2]), ionsObj.getCationSymbol(cationSeq[3])};
			
			//check if duplicates in symbols
			while(ionToolsObj.duplicates(cationSeqStr)){
				List<Integer> reshuffledCationList = new ArrayList<Integer>();
				for(int x: cationSeq){
					reshuffledCationList.add(x);
				}
				Collections.shuffle(reshuffledCationList);
				for(int c = 0; c < reshuffledCationList.size(); c++){
					cationSeq[c] = reshuffledCationList.get(c);
				}
				cationSeqStr[0] = ionsObj.getCationSymbol(cationSeq[0]);
				cationSeqStr[1] = ionsObj.getCationSymbol(cationSeq[1]);
				cationSeqStr[2] = ionsObj.getCationSymbol(cationSeq[2]);
				cationSeqStr[3] = ionsObj.getCationSymbol(cationSeq[3]);
			}
			if(!ionToolsObj.duplicates(cationSeqStr)){
				cationName = ionsObj.getCationName(cationSeq[cationIndex]);
				cationSymbolOptions[cationIndex] = ionsObj.getCationSymbol(cationSeq[cationIndex]);
				for(int c = 0; c < 4; c++){
					if(c != cationIndex){
						cationSymbolOptions[c] = ionsObj.getCationSymbol(cationSeq[c]);
					}
				}
			}
			
			anionIndex = new Random(System.nanoTime()).nextInt(4);
			anionName = ionsObj.getAnionName(anionSeq[anionIndex]);
			anionSymbolOptions[anionIndex] = ionsObj.getAnionSymbol(anionSeq[anionIndex]);
			for(int c = 0; c < 4; c++){
				if(c != anionIndex){
					anionSymbolOptions[c] = ionsObj.getAnionSymbol(anionSeq[c]);
				}
			}
			// A pair where the anion symbol contains the cation symbol is rejected, and the whole
			// draw repeats from fresh sequences.
			if (!ionToolsObj.getException(ionsObj.getCationSymbol(cationSeq[cationIndex]), ionsObj.getAnionSymbol(anionSeq[anionIndex]))){
				fail = false;
			}
		}
		
		// Each ion's count is the other ion's charge, taken as group plus 1 to match the labels in
		// displayQuestion. Example: cation group 1 (charge 2) with anion group 0 (charge 1) gives
		// cationNumber 1 and anionNumber 2.
		cationNumber = ionsObj.getAnionGroup(anionSeq[anionIndex]) + 1;
		anionNumber = ionsObj.getCationGroup(cationSeq[cationIndex]) + 1;
		// Equal charges cancel to one of each, so 2 and 2 become 1 and 1.
		if(cationNumber == anionNumber){
			cationNumber = 1;
			anionNumber = 1;
		}
		else if(ionToolsObj.getHCF(cationNumber, anionNumber) > 1){
			int hcf = ionToolsObj.getHCF(cationNumber, anionNumber);
			cationNumber = cationNumber/hcf;
			anionNumber = anionNumber/hcf;
		}
	}
	
	public void displayQuestion(){
		chemicalNameTV.setText(cationName + " " + anionName);
		for(int c = 0; c < 4; c++){
			// With charges shown, a group above 0 gets group plus 1 as a superscript before the
			// sign, and group 0 gets the bare sign, meaning a charge of 1.
			if(SavingInfo.showIonCharge == 1){
				if(ionsObj.getCationGroup(cationSeq[c]) > 0){
					optionButtons[0][c].setText(Html.fromHtml(cationSymbolOptions[c] + "<sup><small>" + (ionsObj.getCationGroup(cationSeq[c]) + 1) + "+</small></sup>"));
				}
				else{
					optionButtons[0][c].setText(Html.fromHtml(cationSymbolOptions[c] + "<sup><small>+</small></sup>"));
				}
				if(ionsObj.getAnionGroup(anionSeq[c]) > 0){
					optionButtons[1][c].setText(Html.fromHtml(anionSymbolOptions[c] + "<sup><small>" + (ionsObj.getAnionGroup(anionSeq[c]) + 1) + "-</small></sup>"));
				}
				else{
					optionButtons[1][c].setText(Html.fromHtml(anionSymbolOptions[c] + "<sup><small>" + "-" + "</small></sup>"));
				}
			}
			else{
				// With charges hidden, only the symbols are shown.
				optionButtons[0][c].setText(Html.fromHtml(cationSymbolOptions[c]));
				optionButtons[1][c].setText(Html.fromHtml(anionSymbolOptions[c]));
			}
		}
	}
	
	public void correctSelection(Button selectedButton){
		playSound(R.raw.correct_selection);
		selectedButton.setBackgroundColor(Color.rgb(205, 230, 205));
		// More than one capital letter marks a symbol with several elements, so its count goes
		// after brackets: a two-capital cation tapped twice shows as (symbol) with subscript 2,
		// while a one-capital symbol takes the subscript directly. A count of 1 shows the plain
		// symbol.
		if(ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) > 1 && cationButtonPressed > 1){
			cationSymbol = Html.fromHtml("(" + cationSymbolOptions[cationIndex] + ")" + "<sub><small>" + cationButtonPressed + "</small></sub>");
		}
		else if(ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) > 1 && cationButtonPressed == 1){
			cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex]);
		}
		else if(ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) == 1 && cationButtonPressed > 1){
			cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex] + "<sub><small>" + cationButtonPressed + "</small></sub>");
		}
		else if(ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) == 1 && cationButtonPressed == 1){
			cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex]);
		}
		
		// The anion side follows the same four cases with its own counter.
		if(ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) > 1 && anionButtonPressed > 1){
			anionSymbol = Html.fromHtml("(" + anionSymbolOptions[anionIndex] + ")" + "<sub><small>" + anionButtonPressed + "</small></sub>");
		}
		else if(ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) > 1 && anionButtonPressed == 1){
			anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex]);
		}
		else if(ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) == 1 && anionButtonPressed > 1){
			anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex] + "<sub><small>" + anionButtonPressed + "</small></sub>");
		}
		else if(ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) == 1 && anionButtonPressed == 1){
			anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex]);
		}
		// When a counter is still 0 no case above matches, so that part stays as the empty text
		// newQuestion set.
		chemicalFormulaTV.setText(TextUtils.concat(cationSymbol, anionSymbol));
	}
	
	public void correct(){
		score++;
		scoreTV.setText("" + score);
		playing = false;
		SavingInfo.qnCompleted++;
		// The total is raised before writeToFile so the saved value includes this question.
		fileObj.writeToFile();
		totalFormulaTV.setText("Total formulas: " + SavingInfo.qnCompleted);
		// The Timer runs its task off the UI thread, so after the 200 ms pause the view updates go
		// through runOnUiThread.
		Timer wait = new Timer();
		wait.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Freeplay.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						newQuestion();
						// Taps are allowed again only after the new question is on screen.
						playing = true;
					}
				});
				// The one task is done, so the timer's thread is let go.
				wait.cancel();
				
			}
		}, 200);
	}
	
	public void playSound(int sound){
		// Each call makes a new player and keeps only the latest in mp; the completion listener
		// releases each one when its sound ends, so sounds can overlap.
		mp = MediaPlayer.create(this, sound);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.reset();
				mp.release();
			}
		});
		mp.start();
	}

}
