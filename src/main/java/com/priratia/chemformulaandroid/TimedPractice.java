/*
 * A timed formula quiz: the screen shows a cation and anion name, and the player builds the
 * formula by pressing the right cation button and the right anion button once for each ion in the
 * formula. A java.util.Timer posts a tick to the UI thread every second, counting down `time`;
 * each wrong press takes a second off, and at zero timesUp stops play and stores a new best score
 * as formulas per second. createQuestion fills the shared indices, option arrays and required
 * counts, which displayQuestion, the click listeners and correctSelection then read. The `playing`
 * flag gates every option press.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TimedPractice extends Activity {

    // Timed Practice Game Mode
    // ========================

    TextView highscoreTV, timeTV, totalFormulaTV, scoreTV;
    TextView chemicalNameTV, chemicalFormulaTV;
    /**
     * Row 0 holds the cation options and row 1 the anion options; onCreate gives them ids 0 to 7
     * so that id c maps back to row c / 4, column c % 4.
     */
    Button[][] optionButtons = new Button[2][4];
    Button backB, newB;
    MediaPlayer mp;

    // Class objects
    Ions ionsObj = new Ions();
    IonTools ionToolsObj = new IonTools();
    FileRW fileObj = new FileRW();

    // Variables
    int cationNumber, anionNumber;
    /**
     * Column (0 to 3) of the correct option in each row, chosen at random in createQuestion.
     */
    int anionIndex, cationIndex;
    /**
     * Presses of the correct buttons so far in this question; the click handler keeps each at or
     * below the matching required count.
     */
    int anionButtonPressed, cationButtonPressed;
    int score;
    Spanned cationSymbol = Html.fromHtml("");
    Spanned anionSymbol = Html.fromHtml("");
    /**
     * Sized by the current difficulty; createQuestion reads elements 0 to 3, so each difficulty
     * needs at least four ions.
     */
    int[] cationSeq = new int[SavingInfo.noOfCationSeq[SavingInfo.difficulty]];
    int[] anionSeq = new int[SavingInfo.noOfAnionSeq[SavingInfo.difficulty]];
    String[] cationSymbolOptions = new String[4];
    String[] anionSymbolOptions = new String[4];
    String cationName, anionName;

    // Timer
    int time, timeMin, timeSec;
    /**
     * Cleared by timesUp so that option presses do nothing after the clock runs out, and set again
     * on restart.
     */
    boolean playing = true;
    /**
     * Replaced with a new Timer on restart, because a cancelled java.util.Timer cannot schedule
     * further tasks.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_practice);

        // Creating objects
        ionsObj.createCation();
        // Together with createCation above, this runs before newQuestion at the end of onCreate
        // reads names and symbols through ionsObj.
        ionsObj.createAnion();
        // The context is set here, before correct or timesUp can call writeToFile.
        fileObj.setContext(this);

        // Look up views.
        highscoreTV = findViewById(R.id.highscoreTimedPracTV);
        timeTV = findViewById(R.id.timeTimedPracTV);
        totalFormulaTV = findViewById(R.id.formulasFormedTimedPracTV);
        scoreTV = findViewById(R.id.scoreTimedPracTV);
        chemicalNameTV = findViewById(R.id.nameTimedPracTV);
        chemicalFormulaTV = findViewById(R.id.formulaTimedPracTV);
        optionButtons[0][0] = findViewById(R.id.formula11TimedPracButton);
        optionButtons[0][1] = findViewById(R.id.formula12TimedPracButton);
        optionButtons[0][2] = findViewById(R.id.formula13TimedPracButton);
        optionButtons[0][3] = findViewById(R.id.formula14TimedPracButton);
        optionButtons[1][0] = findViewById(R.id.formula21TimedPracButton);
        optionButtons[1][1] = findViewById(R.id.formula22TimedPracButton);
        optionButtons[1][2] = findViewById(R.id.formula23TimedPracButton);
        optionButtons[1][3] = findViewById(R.id.formula24TimedPracButton);
        backB = findViewById(R.id.backTimedPracButton);
        newB = findViewById(R.id.newTimedPracButton);

        // Game simulation set-up.
        highscoreTV.setText("Highscore: " + new DecimalFormat("0.000").format(SavingInfo.highScoreTimed) + "/s");
        // The high score above is a rate in formulas per second, shown with three decimals.
        totalFormulaTV.setText("Total formulas: " + SavingInfo.qnCompleted);

        // Id c lands on row c / 4, column c % 4; for example id 6 is row 1, column 2. The correct
        // cation button therefore has id cationIndex, and the correct anion button has id
        // anionIndex + 4.
        for (int c = 0; c < 8; c++) {
            optionButtons[c / 4][c % 4].setId(c);
            optionButtons[c / 4][c % 4].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playing) {
                        if (v.getId() == cationIndex) {
                            cationButtonPressed++;
                            correctSelection(optionButtons[v.getId() / 4][v.getId() % 4]);
                            // A press beyond the needed count restores the count and is treated as
                            // a wrong press with its time penalty.
                            if (cationButtonPressed > cationNumber) {
                                cationButtonPressed--;
                                wrong();
                            }
                        } else if (v.getId() == (anionIndex + 4)) {
                            anionButtonPressed++;
                            correctSelection(optionButtons[v.getId() / 4][v.getId() % 4]);
                            if (anionButtonPressed > anionNumber) {
                                anionButtonPressed--;
                                wrong();
                            }
                        } else {
                            wrong();
                        }

                        // Both counts reached means the formula is complete. correct() then starts
                        // a new question, which resets both counts.
                        if (cationButtonPressed == cationNumber && anionButtonPressed == anionNumber) {
                            correct();
                        }
                    }
                }
            });
        }

        // The game ends only after a confirmation; finish() also cancels the timer.
        backB.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                playSound(R.raw.button_click);
                new AlertDialog.Builder(TimedPractice.this)
                    .setTitle("Quit")
                    .setMessage("Are you sure you want to end the game?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .show();
            }
        });

        newB.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                playSound(R.raw.button_click);
                new AlertDialog.Builder(TimedPractice.this)
                        .setTitle("New Game")
                        .setMessage("Are you sure you want to restart the game?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                time = SavingInfo.timerTimedPrac;
                                // Cancelling first stops the old ticks, so two tasks never count
                                // the clock down at once.
                                timer.cancel();
                                timer = new Timer();
                                // The first tick comes a second after the start, so the clock
                                // starts at timerTimedPrac.
                                timer.scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                updateTime();
                                            }
                                        });
                                    }
                                }, 1000, 1000);
                                // The score is reset, but SavingInfo.qnCompleted keeps its running
                                // total across games.
                                score = 0;
                                scoreTV.setText("0");
                                playing = true;
                                newQuestion();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing
                            }
                        })
                        .show();
            }
        });

        time = SavingInfo.timerTimedPrac;
        // TimerTask runs on the Timer's own background thread, so each tick is posted to the UI
        // thread before it touches views or `time`.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        updateTime();
                    }
                });
            }
        }, 1000, 1000);

        // The first question is built only after the listeners and timer are in place.
        newQuestion();
    }

    public void newQuestion() {
        // The clock is redrawn here without a tick, so a penalty from wrong() shows up at once.
        // For example, 75 seconds gives 01:15.
        timeMin = time / 60;
        timeSec = time - (timeMin * 60);
        timeTV.setText(String.format("%02d", timeMin) + ":" + String.format("%02d", timeSec));

        chemicalNameTV.setText("");
        chemicalFormulaTV.setText("");
        cationButtonPressed = 0;
        anionButtonPressed = 0;
        cationSymbol = Html.fromHtml("");
        anionSymbol = Html.fromHtml("");
        // These still hold the previous question's indices, so the old green highlights are
        // cleared before createQuestion picks new ones. On the first call both are 0, which
        // repaints column 0.
        optionButtons[0][cationIndex].setBackgroundColor(Color.rgb(255, 230, 205));
        optionButtons[1][anionIndex].setBackgroundColor(Color.rgb(255, 230, 205));

        // Creating the question seq
        createQuestion();
        displayQuestion();
    }

    public void createQuestion() {
        // The whole draw is repeated until the chosen cation and anion pair is not flagged by
        // getException.
        boolean fail = true;
        while (fail) {
            // Fresh arrays each attempt, filled 0..n-1 and then shuffled, so the first four
            // entries are four distinct random ions.
            cationSeq = new int[SavingInfo.noOfCationSeq[SavingInfo.difficulty]];
            anionSeq = new int[SavingInfo.noOfAnionSeq[SavingInfo.difficulty]];

            for (int c = 0; c < SavingInfo.noOfCationSeq[SavingInfo.difficulty]; c++) {
                cationSeq[c] = c;
            }
            for (int c = 0; c < SavingInfo.noOfAnionSeq[SavingInfo.difficulty]; c++) {
                anionSeq[c] = c;
            }

            // Shuffling the seq
            List<Integer> cationList = new ArrayList<Integer>();
            for (int i : cationSeq)
                cationList.add(i);
            Collections.shuffle(cationList);
            for (int i = 0; i < cationList.size(); i++)
                cationSeq[i] = cationList.get(i);

            List<Integer> anionList = new ArrayList<Integer>();
            for (int i : anionSeq)
                anionList.add(i);
            Collections.shuffle(anionList);
            for (int i = 0; i < anionList.size(); i++)
                anionSeq[i] = anionList.get(i);

            // Seeded from System.nanoTime, so the result is an index from 0 to 3.
            cationIndex = new Random(System.nanoTime()).nextInt(4);

            // Get Cation
            String[] cationSeqStr = {ionsObj.getCationSymbol(cationSeq[0]), ionsObj.getCationSymbol(cationSeq[1]), ionsObj.getCationSymbol(cationSeq[2]), ionsObj.getCationSymbol(cationSeq[3])};
            while (ionToolsObj.duplicates(cationSeqStr)) {
                List<Integer> reshuffledCationList = new ArrayList<Integer>();
                for (int i : cationSeq)
                    reshuffledCationList.add(i);
                Collections.shuffle(reshuffledCationList);
                for (int i = 0; i < reshuffledCationList.size(); i++)
                    cationSeq[i] = reshuffledCationList.get(i);

                cationSeqStr[0] = ionsObj.getCationSymbol(cationSeq[0]); cationSeqStr[1] = ionsObj.getCationSymbol(cationSeq[1]); cationSeqStr[2] = ionsObj.getCationSymbol(cationSeq[2]); cationSeqStr[3] = ionsObj.getCationSymbol(cationSeq[3]);
            }
            if (!ionToolsObj.duplicates(cationSeqStr)) {
                cationName = ionsObj.getCationName(cationSeq[cationIndex]);
                cationSymbolOptions[cationIndex] = ionsObj.getCationSymbol(cationSeq[cationIndex]);
                for (int c = 0; c < 4; c++) {
                    if (c != cationIndex) {
                        cationSymbolOptions[c] = ionsObj.getCationSymbol(cationSeq[c]);
                    }
                }
            }

            // Get Anion
            anionIndex = new Random(System.nanoTime()).nextInt(4);
            anionName = ionsObj.getAnionName(anionSeq[anionIndex]);
            anionSymbolOptions[anionIndex] = ionsObj.getAnionSymbol(anionSeq[anionIndex]);
            for (int c = 0; c < 4; c++) {
                if (c != anionIndex) {
                    anionSymbolOptions[c] = ionsObj.getAnionSymbol(anionSeq[c]);
                }
            }

            // If getException flags the pair, the cation and anion sides are both drawn again.
            if (!ionToolsObj.getException(ionsObj.getCationSymbol(cationSeq[cationIndex]), ionsObj.getAnionSymbol(anionSeq[anionIndex]))) {
                fail = false;
            }
        }

        // Get chemical formula
        cationNumber = ionsObj.getAnionGroup(anionSeq[anionIndex]) + 1;
        anionNumber = ionsObj.getCationGroup(cationSeq[cationIndex]) + 1;
        if (cationNumber == anionNumber) {
            cationNumber = 1;
            anionNumber = 1;
        } else if (ionToolsObj.getHCF(cationNumber, anionNumber) > 1) {
            int hcf = ionToolsObj.getHCF(cationNumber, anionNumber);
            cationNumber = cationNumber / hcf;
            anionNumber = anionNumber / hcf;
        }
    }

    /**
     * The name and all eight buttons are filled from the arrays that createQuestion has just set,
     * so it must be called after createQuestion.
     */
    public void displayQuestion() {
        // Display Q
        chemicalNameTV.setText(cationName + " " + anionName);
        for (int c = 0; c < 4; c++) {
            // With charges shown, group 0 prints only the sign; a higher group prints group + 1
            // before it, so group 2 reads 3+ or 3-.
            if (SavingInfo.showIonCharge == 1) {
                if (ionsObj.getCationGroup(cationSeq[c]) > 0) {
                    optionButtons[0][c].setText(Html.fromHtml(cationSymbolOptions[c] + "<sup><small>" + (ionsObj.getCationGroup(cationSeq[c]) + 1) + "+</small></sup>"));
                } else {
                    optionButtons[0][c].setText(Html.fromHtml(cationSymbolOptions[c] + "<sup><small>+</small></sup>"));
                }
                if (ionsObj.getAnionGroup(anionSeq[c]) > 0) {
                    optionButtons[1][c].setText(Html.fromHtml(anionSymbolOptions[c] + "<sup><small>" + (ionsObj.getAnionGroup(anionSeq[c]) + 1) + "-</small></sup>"));
                } else {
                    optionButtons[1][c].setText(Html.fromHtml(anionSymbolOptions[c] + "<sup><small>-</small></sup>"));
                }
            } else {
                optionButtons[0][c].setText(Html.fromHtml(cationSymbolOptions[c]));
                optionButtons[1][c].setText(Html.fromHtml(anionSymbolOptions[c]));
            }
        }
    }

    public void updateTime() {
        // Clamped at 0, because wrong() can also reach zero through this method.
        time = Math.max(time - 1, 0);
        timeMin = time / 60;
        timeSec = time - (timeMin * 60);
        timeTV.setText(String.format("%02d", timeMin) + ":" + String.format("%02d", timeSec));

        // The game ends at 00:00, whether a tick or a penalty from wrong() brings it there.
        if (time <= 0) {
            timesUp();
        }
    }

    public void timesUp() {
        playing = false;
        playSound(R.raw.wrong);
        timer.cancel();
        // The rate divides by the configured game length, not by the time actually played; 12
        // formulas in a 60 second game give 0.200/s. The file is written only when this beats the
        // stored best.
        if (((double) score / SavingInfo.timerTimedPrac) > SavingInfo.highScoreTimed) {
            SavingInfo.highScoreTimed = ((double) score / SavingInfo.timerTimedPrac);
            fileObj.writeToFile();
            highscoreTV.setText("Highscore: " + new DecimalFormat("0.000").format(SavingInfo.highScoreTimed) + "/s");
        }
        chemicalNameTV.setText("Time's Up!");
    }

    /**
     * Builds the formula text from the correct options. A symbol with more than one capital letter
     * is wrapped in parentheses when its count is above 1, so it reads (symbol) with subscript 2;
     * a single-capital symbol just takes subscript 2.
     */
    public void correctSelection(Button selectedButton) {
        playSound(R.raw.correct_selection);
        selectedButton.setBackgroundColor(Color.rgb(205, 230, 205));
        // update equation text views
        if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) > 1 && cationButtonPressed > 1) {
            cationSymbol = Html.fromHtml("(" + cationSymbolOptions[cationIndex] + ")<sub><small>" + cationButtonPressed + "</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) > 1 && cationButtonPressed == 1) {
            cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex]);
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) == 1 && cationButtonPressed > 1) {
            cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex] + "<sub><small>" + cationButtonPressed + "</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeq[cationIndex])) == 1 && cationButtonPressed == 1) {
            cationSymbol = Html.fromHtml(cationSymbolOptions[cationIndex]);
        }
        if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) > 1 && anionButtonPressed > 1) {
            anionSymbol = Html.fromHtml("(" + anionSymbolOptions[anionIndex] + ")<sub><small>" + anionButtonPressed + "</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) > 1 && anionButtonPressed == 1) {
            anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex]);
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) == 1 && anionButtonPressed > 1) {
            anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex] + "<sub><small>" + anionButtonPressed + "</small></sub>");
        } else if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeq[anionIndex])) == 1 && anionButtonPressed == 1) {
            anionSymbol = Html.fromHtml(anionSymbolOptions[anionIndex]);
        }
        // Each side keeps its last text, so pressing an anion leaves the cation part as it was.
        chemicalFormulaTV.setText(TextUtils.concat(cationSymbol, anionSymbol));
    }

    public void correct() {
        // increase score, set new Q
        score++;
        scoreTV.setText("" + score);
        // The lifetime total is saved to file after every correct formula, not only at game end.
        SavingInfo.qnCompleted++;
        fileObj.writeToFile();
        totalFormulaTV.setText("Total formulas: " + SavingInfo.qnCompleted);
        newQuestion();
    }

    public void wrong() {
        playSound(R.raw.wrong);
        // Each wrong press costs one second off the remaining time; the last second ends the
        // game at once.
        if (time > 1) {
            // The display catches up on the next tick or the next newQuestion call.
            time--; // time penalty
        } else {
            // With one second left, this takes time to 0 and calls timesUp at once.
            updateTime();
        }
    }

    @Override
    public void finish() {
        // Stops ticks that could otherwise reach updateTime after the screen closes.
        timer.cancel();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A screen destroyed without finish, as on rotation, stops its ticks here.
        timer.cancel();
        super.onDestroy();
    }

    public void playSound(int sound) {
        // A new player is made for each sound, so sounds can overlap; each releases itself when it
        // finishes, and `mp` keeps only the latest one.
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
