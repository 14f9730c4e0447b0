/*
 * Runs a quiz round in which the player builds an ionic formula for a named compound by tapping
 * the right cation button and the right anion button the right number of times. createQuestion
 * picks the ions and their counts, displayQuestion labels two rows of four option buttons, and the
 * click listeners set up in onCreate count presses and call correctSelection, correct or wrong.
 * Shared fields carry the current answer between these methods, and the playing flag gates input:
 * correct blocks it for 0.2 s before the next question, while wrong blocks it until New Game is
 * confirmed. Score, total questions and highscore live in static SavingInfo fields and are written
 * out by fileObj.writeToFile.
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

public class NoMistakes extends Activity {
    /**
     * Row 0 holds the four cation options and row 1 the four anion options; onCreate gives each
     * button the id row*4+column so that a click can be mapped back to its cell.
     */
    Button[][] optionButtons = new Button[2][4];
    TextView highscoreTV, scoreTV, totalFormulaTV, chemicalNameTV, chemicalFormulaTV;
    Button backB, newB;
    /**
     * cationIndex and anionIndex are the columns (0–3) of the right options, cationNumber and
     * anionNumber are how many presses each needs, and the ButtonPressed counts are how many the
     * player has made in this question.
     */
    int cationIndex, anionIndex, cationNumber, anionNumber, cationButtonPressed, anionButtonPressed, score;
    String cationName, anionName;
    Ions ionsObj = new Ions();
    IonTools ionToolsObj = new IonTools();
    FileRW fileObj = new FileRW();
    /**
     * Formula halves built so far; newQuestion resets them to empty, and correctSelection or wrong
     * rebuild them before they are joined into chemicalFormulaTV.
     */
    Spanned cationSymbol = Html.fromHtml(""), anionSymbol = Html.fromHtml(""); //user input formatted
    /**
     * Sized from the static difficulty at construction; createQuestion allocates fresh arrays on
     * each attempt. Only the first four entries become options, so each length in noOfCationSeq
     * and noOfAnionSeq must be at least 4, as 13, 45, 45 and 17, 25, 47 are.
     */
    int[] cationSeq = new int[SavingInfo.noOfCationSeq[SavingInfo.difficulty]];
    int[] anionSeq = new int[SavingInfo.noOfAnionSeq[SavingInfo.difficulty]];
    /**
     * Markup strings for each column, passed to Html.fromHtml when shown or when used in the
     * formula.
     */
    String[] cationSymbolOptions = new String[4], anionSymbolOptions = new String[4]; //text formatted into spanned
    MediaPlayer mp;
    /**
     * False while the game waits after a right or wrong answer; the option listeners ignore clicks
     * then.
     */
    boolean playing = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_mistakes);
        // These calls run before newQuestion at the end of onCreate, which reads ion symbols and
        // groups from ionsObj.
        ionsObj.createCation();
        ionsObj.createAnion();
        // fileObj gets this context before any writeToFile call in correct or wrong.
        fileObj.setContext(this);

        highscoreTV = findViewById(R.id.highscoreNoMistakesTV);
        scoreTV = findViewById(R.id.scoreNoMistakesTV);
        totalFormulaTV = findViewById(R.id.formulasFormedNoMistakesTV);
        chemicalNameTV = findViewById(R.id.nameNoMistakesTV);
        chemicalFormulaTV = findViewById(R.id.formulaNoMistakesTV);

        optionButtons[0][0] = findViewById(R.id.formula11NoMistakesButton);
        optionButtons[0][1] = findViewById(R.id.formula12NoMistakesButton);
        optionButtons[0][2] = findViewById(R.id.formula13NoMistakesButton);
        optionButtons[0][3] = findViewById(R.id.formula14NoMistakesButton);
        optionButtons[1][0] = findViewById(R.id.formula21NoMistakesButton);
        optionButtons[1][1] = findViewById(R.id.formula22NoMistakesButton);
        optionButtons[1][2] = findViewById(R.id.formula23NoMistakesButton);
        optionButtons[1][3] = findViewById(R.id.formula24NoMistakesButton);
        backB = findViewById(R.id.backNoMistakesButton);
        newB = findViewById(R.id.newNoMistakesButton);

        // These counters come from static SavingInfo fields, so they carry over from earlier
        // rounds while the process lives.
        highscoreTV.setText("Highscore: " + SavingInfo.highScoreNoMistakes);
        totalFormulaTV.setText("Total formulas: " + SavingInfo.qnCompleted);

        // c runs 0–7; c/4 gives the row and c%4 the column, so c = 6 is optionButtons[1][2], the
        // third anion.
        for (int c = 0; c < 8; c++) {
            // Replacing the layout ids with 0–7 lets the one listener compare v.getId() against
            // cationIndex (0–3) and anionIndex+4 (4–7).
            optionButtons[c/4][c%4].setId(c);
            optionButtons[c/4][c%4].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playing == true) {
                        // Only the right cation column counts; each press adds one more of that
                        // cation to the shown formula.
                        if (v.getId() == cationIndex) {
                            cationButtonPressed ++;
                            correctSelection(optionButtons[v.getId()/4][v.getId()%4]);
                            if (cationButtonPressed > cationNumber) { //prevent user for inputting more than the needed cations
                                wrong();
                            }
                        } else if (v.getId() == anionIndex+4) {
                            anionButtonPressed ++;
                            correctSelection(optionButtons[v.getId()/4][v.getId()%4]);
                            if (anionButtonPressed > anionNumber) { //prevent user for inputting more than the needed anions
                                wrong();
                            }
                        } else { //wrong buttons pressed
                            wrong();
                        }
                        // Fires correct once both counts match exactly, in any order of presses;
                        // e.g. for 2 cations and 1 anion, the presses cation, anion, cation end
                        // the question on the third one.
                        if (cationButtonPressed == cationNumber && anionButtonPressed == anionNumber) {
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
                // Only Yes finishes the activity; No leaves the game as it was.
                new AlertDialog.Builder(NoMistakes.this)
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
                new AlertDialog.Builder(NoMistakes.this)
                        .setTitle("New Game")
                        .setMessage("Are you sure you want to restart the game?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Restarting zeroes the score and reopens input; the highscore and
                                // its view are not touched here.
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
        // The first question is made only once all views and listeners exist, because newQuestion
        // writes to the buttons and text views.
        newQuestion();
    }
    /**
     * Recolors the previous right buttons before createQuestion overwrites cationIndex and
     * anionIndex; in the reverse order the old green or red highlights would stay. On the first
     * call both indexes are still 0, so column 0 just gets its default color.
     */
    public void newQuestion() {
        chemicalFormulaTV.setText("");
        cationButtonPressed = 0; anionButtonPressed = 0; //reset the amount of button of each type the user has pressed
        cationSymbol = Html.fromHtml(""); anionSymbol = Html.fromHtml(""); //reset the cation symbol and the anion symbol
        optionButtons[0][cationIndex].setBackgroundColor(Color.rgb(255, 230, 205));//#ffe6cd; //reset the previous correct button color
        optionButtons[1][anionIndex].setBackgroundColor(Color.rgb(255, 230, 205));//#ffe6cd; //reset the previous correct button color
        createQuestion();
        displayQuestion();
    }

    /**
     * Retries the whole draw while ionToolsObj.getException reports the chosen cation and anion
     * pair, then sets how many of each ion the formula needs.
     */
    public void createQuestion() {
        boolean fail = true;
        while (fail) {
            //create sequences of ions
            cationSeq = new int[SavingInfo.noOfCationSeq[SavingInfo.difficulty]];
            anionSeq = new int[SavingInfo.noOfAnionSeq[SavingInfo.difficulty]];
            // Each sequence starts as 0..n-1, the ion indexes available at this difficulty, and is
            // then shuffled so its first four entries become the four options.
            for (int c = 0; c < SavingInfo.noOfCationSeq[SavingInfo.difficulty]; c++) {
                cationSeq[c] = c;
            }
            for (int c = 0; c < SavingInfo.noOfAnionSeq[SavingInfo.difficulty]; c++) {
                anionSeq[c] = c;
            }
            //shuffle the cation sequence
            List<Integer> cationList = new ArrayList<Integer>();
            for (int i : cationSeq) {cationList.add(i);}
            Collections.shuffle(cationList);
            for (int i = 0; i < cationList.size(); i++) {cationSeq[i] = cationList.get(i);}

            //shuffle the anion sequence
            List<Integer> anionList = new ArrayList<Integer>();
            for (int i : anionSeq) {anionList.add(i);}
            Collections.shuffle(anionList);
            for (int i = 0; i < anionList.size(); i++) {anionSeq[i] = anionList.get(i);}

            //get the indexes of correct answer (cation and anion)
            cationIndex = new Random(System.nanoTime()).nextInt(4);

            //get all the options for the cations
            String[] cationSeqStr = new String[]{ionsObj.getCationSymbol(cationSeq[0]),
                    ionsObj.getCationSymbol(cationSeq[1]),
                    ionsObj.getCationSymbol(cationSeq[2]),
                    ionsObj.getCationSymbol(cationSeq[3])};

            // Reshuffles until the four cation symbols shown are all different, since two buttons
            // with the same text could not be told apart; the anion options get no such check
            // here.
            while (ionToolsObj.duplicates(cationSeqStr)) { //no duplicates
                //reshuffle the cation list
                List<Integer> reshuffledCationList = new ArrayList<Integer>();
                for (int i : cationSeq) {reshuffledCationList.add(i);}
                Collections.shuffle(reshuffledCationList);
                for (int i = 0; i < reshuffledCationList.size(); i++) {cationSeq[i] = reshuffledCationList.get(i);}
                cationSeqStr[0] = ionsObj.getCationSymbol(cationSeq[0]);
                cationSeqStr[1] = ionsObj.getCationSymbol(cationSeq[1]);
                cationSeqStr[2] = ionsObj.getCationSymbol(cationSeq[2]);
                cationSeqStr[3] = ionsObj.getCationSymbol(cationSeq[3]);
            }
            //no duplicates in the cation options list
            if (ionToolsObj.duplicates(cationSeqStr)==false) {
                //all good get the corresponding name and symbols
                cationName = ionsObj.getCationName(cationSeq[cationIndex]);
                // The right column is filled first and the loop skips it, so each of the four
                // columns ends up with the symbol at the same position in cationSeq.
                cationSymbolOptions[cationIndex] = ionsObj.getCationSymbol(cationSeq[cationIndex]);
                for (int c = 0; c < 4; c++) {
                    if (c != cationIndex) {
                        cationSymbolOptions[c] = ionsObj.getCationSymbol(cationSeq[c]);
                    }
                }
            }
            // The anion answer column is drawn the same way, independently of the cation one.
            anionIndex = new Random(System.nanoTime()).nextInt(4);
            anionName = ionsObj.getAnionName(anionSeq[anionIndex]);
            anionSymbolOptions[anionIndex] = ionsObj.getAnionSymbol(anionSeq[anionIndex]);
            for (int c = 0; c < 4; c++) {
                if (c != anionIndex) {
                    anionSymbolOptions[c] = ionsObj.getAnionSymbol(anionSeq[c]);
                }
            }
            //check if the cation answer and anion answer could not make a proper chem formula
            fail = ionToolsObj.getException(ionsObj.getCationSymbol(cationSeq[cationIndex]), ionsObj.getAnionSymbol(anionSeq[anionIndex]));
            //if successful, (ie fail = false), exit
        }
        //get the corresponding number of this ion needed
        cationNumber = ionsObj.getAnionGroup(anionSeq[anionIndex]) + 1;
        // Charges cross over: the cation count is the anion's charge (group + 1) and the anion
        // count is the cation's charge. E.g. a cation of group 1 (2+) with an anion of group 2
        // (3-) gives 3 cations and 2 anions.
        anionNumber = ionsObj.getCationGroup(cationSeq[cationIndex]) + 1;
        // Equal charges always reduce to one of each; e.g. 2+ with 2- would otherwise give 2 and
        // 2.
        if (cationNumber == anionNumber) { cationNumber = 1; anionNumber = 1;} //for those who have same charge eq to 1
        else if (ionToolsObj.getHCF(cationNumber, anionNumber) > 1) { //for ionic compounds that div by HCF to lower ratio
            // Other ratios are divided by the value getHCF returns; for 2+ with 4-, the counts 4
            // and 2 become 2 and 1 when it returns 2.
            int hcf = ionToolsObj.getHCF(cationNumber, anionNumber);
            cationNumber /= hcf; anionNumber /= hcf;
        }
    }

    /**
     * Labels the buttons from the option arrays, adding a superscript charge when
     * SavingInfo.showIonCharge is 1.
     */
    public void displayQuestion() {
        chemicalNameTV.setText(cationName + " " + anionName);
        for (int c = 0; c < 4; c++) {
            if (SavingInfo.showIonCharge == 1) { //if show ion charge is true (ie =1)
                // Group 0 means charge 1, shown as a bare sign; a group g above 0 shows g + 1, so
                // group 2 reads 3+.
                if (ionsObj.getCationGroup(cationSeq[c]) > 0) { //if cation is not +1, show charge
                    optionButtons[0][c].setText(Html.fromHtml(cationSymbolOptions[c]+"<sup><small>"+ (ionsObj.getCationGroup(cationSeq[c])+1) +"+"+"</small></sup>"));
                } else { //else don't show
                    optionButtons[0][c].setText(Html.fromHtml(cationSymbolOptions[c]+"<sup><small>+"+"</small></sup>"));
                }
                // Same rule for anions with a minus sign, so group 1 reads 2-.
                if (ionsObj.getAnionGroup(anionSeq[c]) > 0) { //if anion is not -1, show charge
                    optionButtons[1][c].setText(Html.fromHtml(anionSymbolOptions[c]+"<sup><small>"+ (ionsObj.getAnionGroup(anionSeq[c])+1) +"-"+"</small></sup>"));
                } else { //if don't show
                    optionButtons[1][c].setText(Html.fromHtml(anionSymbolOptions[c]+"<sup><small>-"+"</small></sup>"));
                }
            } else {
                // With charges hidden, only the symbol markup is shown.
                optionButtons[0][c].setText(Html.fromHtml(cationSymbolOptions[c]));
                optionButtons[1][c].setText(Html.fromHtml(anionSymbolOptions[c]));
            }
        }
    }

    /**
     * Rebuilds both halves of the formula from the current press counts, so each press replaces
     * the shown text rather than adding to it.
     */
    public void correctSelection(Button selectedButton) {
        playSound(R.raw.correct_selection); //correct chime
        selectedButton.setBackgroundColor(Color.rgb(205, 230, 205)); //#cde6cd
        // Symbols with more than one capital letter are wrapped in brackets before a count above
        // 1, e.g. a two-capital symbol pressed twice becomes (symbol) with subscript 2, while
        // single-capital ones take the subscript directly. A count of 0 matches no branch, so a
        // half not yet pressed keeps the empty value set by newQuestion.
        if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) > 1 && cationButtonPressed > 1) {
            cationSymbol = Html.fromHtml("("+cationSymbolOptions[cationIndex]+")"+"<sub><small>"+cationButtonPressed+"</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) > 1 && cationButtonPressed == 1) {
            cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex]);
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) == 1 && cationButtonPressed > 1) {
            cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex]+"<sub><small>"+cationButtonPressed+"</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) == 1 && cationButtonPressed == 1) {
            cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex]);
        }
        // The anion half follows the same bracket and subscript rules.
        if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) > 1 && anionButtonPressed > 1) {
            anionSymbol = Html.fromHtml("("+anionSymbolOptions[anionIndex]+")"+"<sub><small>"+anionButtonPressed+"</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) > 1 && anionButtonPressed == 1) {
            anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex]);
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) == 1 && anionButtonPressed > 1) {
            anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex]+"<sub><small>"+anionButtonPressed+"</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) == 1 && anionButtonPressed == 1) {
            anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex]);
        }
        chemicalFormulaTV.setText(TextUtils.concat(cationSymbol, anionSymbol));
    }

    /**
     * Counts the question as done and saves the total, then queues the next question after a short
     * pause.
     */
    public void correct() {
        score++;
        scoreTV.setText(""+score);
        playing = false; //prevent user from moving to the next question too quickly
        SavingInfo.qnCompleted ++;
        // The new total of completed questions is saved at once, not only when the round ends.
        fileObj.writeToFile();
        totalFormulaTV.setText("Total formulas: "+SavingInfo.qnCompleted);
        // Timer runs its task on a background thread, so the view updates are posted back with
        // runOnUiThread; playing turns true only after the new question is on screen.
        Timer wait = new Timer();
        wait.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        newQuestion();
                        playing = true; //user can press button now
                    }
                });
                // The one task is done, so the timer's thread is let go.
                wait.cancel();
            }
        }, 200); //wait for 0.2s before going to  new question
    }

    /**
     * Ends the run: input stays blocked until New Game is confirmed, and the right answer is shown
     * with its needed counts and red on both right buttons.
     */
    public void wrong() {
        playSound(R.raw.wrong); //wrong answer
        playing = false; //prevent user from pressing button now
        optionButtons[0][cationIndex].setBackgroundColor(Color.rgb(230, 205, 205));//#e6cdcd
        optionButtons[1][anionIndex].setBackgroundColor(Color.rgb(230, 205, 205));//#e6cdcd
        // Same bracket and subscript rules as correctSelection, but using cationNumber and
        // anionNumber, so the full right formula is shown however many presses were made.
        if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) > 1 && cationNumber > 1) {
            cationSymbol = Html.fromHtml("(" + cationSymbolOptions[cationIndex] + ")" + "<sub><small>" + cationNumber + "</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) > 1 && cationNumber == 1) {
            cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex]);
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) == 1 && cationNumber > 1) {
            cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex] + "<sub><small>" + cationNumber + "</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) == 1 && cationNumber == 1) {
            cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex]);
        }
        if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) > 1 && anionNumber > 1) {
            anionSymbol = Html.fromHtml("(" + anionSymbolOptions[anionIndex] + ")" + "<sub><small>" + anionNumber + "</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) > 1 && anionNumber == 1) {
            anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex]);
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) == 1 && anionNumber > 1) {
            anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex] + "<sub><small>" + anionNumber + "</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) == 1 && anionNumber == 1) {
            anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex]);
        }
        chemicalFormulaTV.setText(TextUtils.concat(cationSymbol, anionSymbol));
        // The highscore is checked only here, when a run ends, and saved only if beaten; a tie
        // keeps the old value.
        if (score>SavingInfo.highScoreNoMistakes) {
            SavingInfo.highScoreNoMistakes = score;
            fileObj.writeToFile();
            highscoreTV.setText("Highscore: "+score);
        }
    }
    /**
     * Each call creates a new player for the sound resource; the completion listener resets and
     * releases it, and mp keeps only the latest one.
     */
    public void playSound(int sound) {
        mp = MediaPlayer.create(NoMistakes.this, sound);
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
