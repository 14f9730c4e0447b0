/*
 * A two-player race activity for a chemistry formula game. Each half of the screen shows a
 * compound name, three cation buttons and three anion buttons, and the player must tap the right
 * cation and the right anion as many times as the formula needs. generateQuestions builds every
 * question up front into parallel arrays indexed by question number. Both players get the same
 * question list but move through it separately via questions[player]. A shared click listener
 * decodes which player and button was hit, then routes to correctSelection, correct (advance or
 * win) or wrong (instant loss). The single playing flag freezes both halves until New Game resets
 * it.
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static com.priratia.chemformulaandroid.SavingInfo.difficulty;
import static com.priratia.chemformulaandroid.SavingInfo.noOfAnionSeq;
import static com.priratia.chemformulaandroid.SavingInfo.noOfCationSeq;
import static com.priratia.chemformulaandroid.SavingInfo.qnNo2Play;
import static com.priratia.chemformulaandroid.SavingInfo.showIonCharge;

public class TwoPlayer extends Activity
{
    TextView[] meScoreTVs = new TextView[2];
    TextView[] nameTVs = new TextView[2];
    TextView[] themScoreTVs = new TextView[2];
    /**
     * A flat id c from 0 to 11 maps to optionBs[c/6][(c/3)%2][c%3]. For example, c=10 gives player
     * 1, anion row 1, column 1. The click listener and the reset loop both rely on this layout.
     */
    Button[][][] optionBs = new Button[2][2][3];  // Player; cation/anion; options
    Button backB, newB;

    Ions ionsObj = new Ions();
    IonTools ionToolsObj = new IonTools();

    /**
     * These sizes are read from SavingInfo when the activity object is built, so difficulty and
     * qnNo2Play must already be set by then. generateQuestions and displayQuestion read columns 0
     * to 2 of each row, so each sequence needs at least three entries.
     */
    int[][] cationSeqs = new int[qnNo2Play][noOfCationSeq[difficulty]];    //[question][the sequence numbers of cations]
    String[] cationNames = new String[qnNo2Play];
    /**
     * The number of times the correct cation must be tapped to finish question q, after reduction
     * to lowest terms.
     */
    int[] cationNumbers = new int[qnNo2Play];
    /**
     * The column (0 to 2) in the cation row that holds the correct cation for question q.
     */
    int[] cationIndices = new int[qnNo2Play];
    String[][] cationOptions = new String[qnNo2Play][3];    //[question][the symbols of the cation options]

    int[][] anionSeqs = new int[qnNo2Play][noOfAnionSeq[difficulty]];
    String[] anionNames = new String[qnNo2Play];
    int[] anionNumbers = new int[qnNo2Play];
    int[] anionIndices = new int[qnNo2Play];
    String[][] anionOptions = new String[qnNo2Play][3];

    /**
     * Taps made so far on the correct cation button for the player's current question. correct()
     * resets this to zero.
     */
    int[] cationButtonPressed = new int[2];
    int[] anionButtonPressed = new int[2];
    /**
     * The question index each player has reached. It only increases, and it feeds every lookup
     * into the per-question arrays.
     */
    int[] questions = new int[2];

    Spanned cationSymbol = Html.fromHtml("");
    Spanned anionSymbol = Html.fromHtml("");

    /**
     * Each player's score appears as "Me" on their own half and as "Them" on the opponent's half.
     */
    int scores[] = new int[2];
    MediaPlayer mp;
    /**
     * One flag shared by both players. gameOver and wrong clear it, which ignores every option tap
     * until New Game sets it again.
     */
    boolean playing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_player);

        // The ion tables must exist before generateQuestions asks Ions for symbols, names and
        // groups.
        ionsObj.createCation();
        ionsObj.createAnion();

        meScoreTVs[0] = findViewById(R.id.playerOneMeScore);
        meScoreTVs[1] = findViewById(R.id.playerTwoMeScore);
        nameTVs[0] = findViewById(R.id.playerOneFormula);
        nameTVs[1] = findViewById(R.id.playerTwoFormula);
        themScoreTVs[0] = findViewById(R.id.playerOneThemScore);
        themScoreTVs[1] = findViewById(R.id.playerTwoThemScore);
        optionBs[0][0][0] = findViewById(R.id.formula111TwoPlayerButton);
        optionBs[0][0][1] = findViewById(R.id.formula112TwoPlayerButton);
        optionBs[0][0][2] = findViewById(R.id.formula113TwoPlayerButton);
        optionBs[0][1][0] = findViewById(R.id.formula121TwoPlayerButton);
        optionBs[0][1][1] = findViewById(R.id.formula122TwoPlayerButton);
        optionBs[0][1][2] = findViewById(R.id.formula123TwoPlayerButton);
        optionBs[1][0][0] = findViewById(R.id.formula211TwoPlayerButton);
        optionBs[1][0][1] = findViewById(R.id.formula212TwoPlayerButton);
        optionBs[1][0][2] = findViewById(R.id.formula213TwoPlayerButton);
        optionBs[1][1][0] = findViewById(R.id.formula221TwoPlayerButton);
        optionBs[1][1][1] = findViewById(R.id.formula222TwoPlayerButton);
        optionBs[1][1][2] = findViewById(R.id.formula223TwoPlayerButton);
        backB = findViewById(R.id.backTwoPlayerButton);
        newB = findViewById(R.id.newTwoPlayerButton);

        for (int c = 0; c<12; c++)
        {
            // The button's id is replaced with its flat index so one listener can work out the
            // player, row and column from v.getId().
            optionBs[c/6][(c/3)%2][c%3].setId(c);
            optionBs[c/6][(c/3)%2][c%3].setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (playing)
                    {

                        // Ids 0 to 5 belong to player 0. Within them, 0 to 2 are the cation row
                        // and 3 to 5 are the anion row.
                        if (v.getId()<6)
                        {       // player 0

                            // Tapping the correct cation counts toward the required total. Tapping
                            // it more times than cationNumbers allows ends the game as a loss for
                            // this player.
                            if (v.getId() == cationIndices[questions[0]])
                            {
                                cationButtonPressed[0]++;
                                correctSelection(optionBs[0][v.getId()/3][v.getId()%3], 0);
                                if (cationButtonPressed[0]>cationNumbers[questions[0]])
                                {
                                    wrong(0);
                                }
                            }

                            else if (v.getId() == anionIndices[questions[0]]+3)
                            {
                                // Anion buttons carry ids 3 to 5, so the correct one is
                                // anionIndices plus 3.
                                anionButtonPressed[0]++;
                                correctSelection(optionBs[0][v.getId()/3][v.getId()%3], 0);
                                if (anionButtonPressed[0]>anionNumbers[questions[0]])
                                {
                                    wrong(0);
                                }
                            }

                            else
                            {
                                // Any other button on this player's half is a wrong ion and loses
                                // at once.
                                wrong(0);
                            }

                            // This check runs after every tap, so taps can come in any order. For
                            // example, with cationNumbers 2 and anionNumbers 1, the question
                            // completes on the third correct tap. An overshoot leaves a count
                            // above its target, so it never matches here.
                            if (cationButtonPressed[0] == cationNumbers[questions[0]] && anionButtonPressed[0] == anionNumbers[questions[0]])
                            {
                                correct(0);
                            }
                        }

                        else
                        {
                            // player 1

                            if (v.getId()-6 == cationIndices[questions[1]])
                            {
                                cationButtonPressed[1]++;
                                // Subtracting 6 maps player 1's ids 6 to 11 onto the same 0 to 5
                                // row and column layout used for player 0.
                                correctSelection(optionBs[1][(v.getId()-6)/3][(v.getId()-6)%3], 1);
                                if (cationButtonPressed[1]>cationNumbers[questions[1]])
                                {
                                    wrong(1);
                                }
                            }

                            else if (v.getId()-6 == anionIndices[questions[1]]+3)
                            {
                                anionButtonPressed[1]++;
                                correctSelection(optionBs[1][(v.getId()-6)/3][(v.getId()-6)%3], 1);
                                if (anionButtonPressed[1]>anionNumbers[questions[1]])
                                {
                                    wrong(1);
                                }
                            }

                            else
                            {
                                wrong(1);
                            }

                            if (cationButtonPressed[1] == cationNumbers[questions[1]] && anionButtonPressed[1] == anionNumbers[questions[1]])
                            {
                                correct(1);
                            }
                        }
                    }
                }
            });
        }



        backB.setOnClickListener(new Button.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The dialog only ends the activity on Yes. No leaves the game state
                    // untouched.
                    playSound(R.raw.button_click);
                    new AlertDialog.Builder(TwoPlayer.this)
                            .setTitle("Quit")
                            .setMessage("Are you sure you want to end the game?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // do nothing
                                }
                            })
                            .show();
                }
            }
        );

        newB.setOnClickListener(new Button.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    playSound(R.raw.button_click);
                    new AlertDialog.Builder(TwoPlayer.this)
                            .setTitle("New Game")
                            .setMessage("Are you sure you want to restart the game?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    int c;
                                    for (c=0; c<12; c++)
                                    {
                                        // Restores the neutral background on all twelve buttons,
                                        // clearing the green marks from correct taps and the red
                                        // marks from a loss.
                                        optionBs[c/6][(c/3)%2][c%3].setBackgroundColor(Color.rgb(255, 230, 205));
                                    }
                                    for (c=0; c<2; c++)
                                    {
                                        // Every per-player counter must return to zero. Otherwise
                                        // the listener would compare stale tap counts against the
                                        // new questions.
                                        scores[c] = 0;
                                        meScoreTVs[c].setText("Me: 0");
                                        themScoreTVs[c].setText("Them: 0");
                                        cationButtonPressed[c] = 0;
                                        anionButtonPressed[c] = 0;
                                        questions[c] = 0;
                                        playing = true;
                                        generateQuestions();
                                        displayQuestion(0, 0);
                                        displayQuestion(0, 1);
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // do nothing
                                }
                            })
                            .show();

                }
            }
        );

        // Both players start on question 0 of the same freshly generated set.
        generateQuestions();
        displayQuestion(0,0);
        displayQuestion(0,1);
    }

    /**
     * Fills every question slot. Each question is retried in the while loop until Ions and
     * IonTools accept the chosen cation and anion pair.
     */
    public void generateQuestions()
    {
        for (int q=0; q<qnNo2Play; q++) // for each question
        {
            boolean fail = true;
            // Every retry rebuilds the question from scratch: it resets both sequences,
            // reshuffles, and picks the answers again.
            while (fail)
            {
                int c;
                for (c = 0; c < noOfCationSeq[difficulty]; c++)
                {
                    // Each sequence starts as the identity 0..n-1, so after shuffling its first
                    // three entries are three distinct ion indices. Those three become the
                    // options.
                    cationSeqs[q][c] = c;
                }

                for (c = 0; c < noOfAnionSeq[difficulty]; c++)
                {
                    anionSeqs[q][c] = c;
                }

                // generate cation and option sequence
                List<Integer> cationList = new ArrayList<Integer>();

                for (int i : cationSeqs[q])
                {
                    cationList.add(i);
                }

                Collections.shuffle(cationList);

                int i;
                for (i = 0; i < cationList.size(); i++)
                {
                    cationSeqs[q][i] = cationList.get(i);
                }

                // generate anion and option sequence
                List<Integer> anionList = new ArrayList<Integer>();

                for (int i1 : anionSeqs[q])
                {
                    anionList.add(i1);
                }

                Collections.shuffle(anionList);

                for (i = 0; i < anionList.size(); i++)
                {
                    anionSeqs[q][i] = anionList.get(i);
                }

                // choose cation to be tested, and generate three cation options including answer
                cationIndices[q] = new Random(System.nanoTime()).nextInt(3);

                String[] cationSeqStr = new String[]{ionsObj.getCationSymbol(cationSeqs[q][0]),
                                                    ionsObj.getCationSymbol(cationSeqs[q][1]),
                                                    ionsObj.getCationSymbol(cationSeqs[q][2])};
                // Distinct indices can still share a symbol, as judged by duplicates. While that
                // happens the cation order is reshuffled, so the three visible cation options
                // differ. Anions get no such check.
                while (ionToolsObj.duplicates(cationSeqStr))
                {
                    List<Integer> reshuffledCationList = new ArrayList<Integer>();

                    for (int i2 : cationSeqs[q])
                    {
                        reshuffledCationList.add(i2);
                    }

                    Collections.shuffle(reshuffledCationList);

                    for (i = 0; i < reshuffledCationList.size(); i++)
                    {
                        cationSeqs[q][i] = reshuffledCationList.get(i);
                    }

                    cationSeqStr[0] = ionsObj.getCationSymbol(cationSeqs[q][0]);
                    cationSeqStr[1] = ionsObj.getCationSymbol(cationSeqs[q][1]);
                    cationSeqStr[2] = ionsObj.getCationSymbol(cationSeqs[q][2]);
                }


                if (!ionToolsObj.duplicates(cationSeqStr))
                {

                    // The compound's first word is the name of the cation in the answer column.
                    // The other two columns only supply distractor symbols.
                    cationNames[q] = ionsObj.getCationName(cationSeqs[q][cationIndices[q]]);
                    // the answer cation
                    cationOptions[q][cationIndices[q]] = ionsObj.getCationSymbol(cationSeqs[q][cationIndices[q]]);
                    // the wrong choices
                    for (c = 0; c < 3; c++)
                    {
                        if (c != cationIndices[q])
                        {
                            cationOptions[q][c] = ionsObj.getCationSymbol(cationSeqs[q][c]);
                        }
                    }
                }


                // choose anion to be tested, and generate three anion options including answer
                anionIndices[q] = new Random(System.nanoTime()).nextInt(3);

                // The anion answer is chosen the same way, from an independently random column.
                anionNames[q] = ionsObj.getAnionName(anionSeqs[q][anionIndices[q]]);
                // the answer anion
                anionOptions[q][anionIndices[q]] = ionsObj.getAnionSymbol(anionSeqs[q][anionIndices[q]]);
                // the wrong choices
                for (c = 0; c < 3; c++)
                {
                    if (c != anionIndices[q])
                    {
                        anionOptions[q][c] = ionsObj.getAnionSymbol(anionSeqs[q][c]);
                    }
                }

                // the number of cation and anion to be selected
                cationNumbers[q] = ionsObj.getAnionGroup(anionSeqs[q][anionIndices[q]]) + 1;
                // Charges are taken as group plus 1, the same value displayQuestion prints. The
                // counts cross over: the cation count is the anion's charge and the anion count is
                // the cation's charge. For example, a cation in group 1 (charge 2) with an anion
                // in group 0 (charge 1) gives 1 cation and 2 anions.
                anionNumbers[q] = ionsObj.getCationGroup(cationSeqs[q][cationIndices[q]]) + 1;

                // Equal charges, such as 2 and 2, always reduce to a 1:1 formula.
                if (cationNumbers[q] == anionNumbers[q])
                {
                    // special case when the numbers are equal
                    cationNumbers[q] = 1;
                    anionNumbers[q] = 1;
                } else if (ionToolsObj.getHCF(cationNumbers[q], anionNumbers[q]) > 1)
                {
                    // Unequal counts with a common factor are divided down. For example, counts of
                    // 4 and 2 with getHCF returning 2 become 2 and 1.
                    int hcf = ionToolsObj.getHCF(cationNumbers[q], anionNumbers[q]);
                    cationNumbers[q] /= hcf;
                    anionNumbers[q] /= hcf;
                }


                // if exception, reshuffle the question
                if (!ionToolsObj.getException(cationOptions[q][cationIndices[q]], anionOptions[q][anionIndices[q]]))
                {
                    // Only a pair that getException rejects keeps fail true and forces another
                    // full regeneration of this question.
                    fail = false;
                }
            }
        }
    }


    /**
     * Writes question q onto one player's half: the compound name, then labels for all three
     * options in each row. When showIonCharge is 1, each label gets a superscript charge of group
     * plus 1 with its sign. Group 0 shows the sign alone, for a charge of 1. The group is looked
     * up from the same sequence index that produced the option's symbol, so each charge matches
     * its label.
     */
    public void displayQuestion (int q, int player)
    {
        nameTVs[player].setText(cationNames[q] + " " + anionNames[q]);
        for (int c=0; c<3; c++)
        {
            if (showIonCharge==1)
            {
                if (ionsObj.getCationGroup(cationSeqs[q][c])>0)
                {
                    optionBs[player][0][c].setText(Html.fromHtml(cationOptions[q][c] + "<sup><small>" + (ionsObj.getCationGroup(cationSeqs[q][c])+1) + "+</small></sup>"));
                } else
                {
                    optionBs[player][0][c].setText(Html.fromHtml(cationOptions[q][c] + "<sup><small>" + "+</small></sup>"));
                }

                if (ionsObj.getAnionGroup(anionSeqs[q][c])>0)
                {
                    optionBs[player][1][c].setText(Html.fromHtml(anionOptions[q][c] + "<sup><small>" + (ionsObj.getAnionGroup(anionSeqs[q][c])+1) + "-</small></sup>"));
                } else
                {
                    optionBs[player][1][c].setText(Html.fromHtml(anionOptions[q][c] + "<sup><small>" + "-</small></sup>"));
                }

            } else
            {
                optionBs[player][0][c].setText(cationOptions[q][c]);
                optionBs[player][1][c].setText(anionOptions[q][c]);
            }
        }
    }

    /**
     * Marks a correct tap green. Once a count reaches 2, it relabels the answer button with that
     * count as a subscript, which drops any charge superscript shown before. A symbol with more
     * than one capital letter is wrapped in brackets first, so a count of 2 renders as (symbol)
     * followed by a subscript 2.
     */
    public void correctSelection(Button selectedButton, int player)
    {
        playSound(R.raw.correct_selection);

        selectedButton.setBackgroundColor(Color.rgb(205, 230, 205));
        // The cation and anion relabels are checked separately on every correct tap. A row is only
        // relabelled after its own count reaches 2.
        if (cationButtonPressed[player]>=2)
        {

            if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getCationSymbol(cationSeqs[questions[player]][cationIndices[questions[player]]]))>1)
            {
                optionBs[player][0][cationIndices[questions[player]]].setText(Html.fromHtml("(" + cationOptions[questions[player]][cationIndices[questions[player]]] + ")" + "<sub><small>" + cationButtonPressed[player] + "</small></sub>"));
            } else
            {
                optionBs[player][0][cationIndices[questions[player]]].setText(Html.fromHtml(cationOptions[questions[player]][cationIndices[questions[player]]] + "<sub><small>" + cationButtonPressed[player] + "</small></sub>"));
            }
        }
        if (anionButtonPressed[player]>=2)
        {
            if (ionToolsObj.getNoOfCapitalLetters(ionsObj.getAnionSymbol(anionSeqs[questions[player]][anionIndices[questions[player]]]))>1)
            {
                optionBs[player][1][anionIndices[questions[player]]].setText(Html.fromHtml("(" + anionOptions[questions[player]][anionIndices[questions[player]]] + ")" + "<sub><small>" + anionButtonPressed[player] + "</small></sub>"));
            } else
            {
                optionBs[player][1][anionIndices[questions[player]]].setText(Html.fromHtml(anionOptions[questions[player]][anionIndices[questions[player]]] + "<sub><small>" + anionButtonPressed[player] + "</small></sub>"));
            }
        }
    }

    public void correct(int player)
    {
        // Only this player's counters change. The opponent keeps working on their own current
        // question.
        scores[player]++;
        meScoreTVs[player].setText("Me: " + scores[player]);
        themScoreTVs[1-player].setText("Them: " + scores[player]);
        // Only the two answer buttons can be green at this point, because any other tap would
        // already have ended the game through wrong().
        optionBs[player][0][cationIndices[questions[player]]].setBackgroundColor(Color.rgb(255, 230, 205));
        optionBs[player][1][anionIndices[questions[player]]].setBackgroundColor(Color.rgb(255, 230, 205));
        cationButtonPressed[player] = 0;
        anionButtonPressed[player] = 0;
        // Finishing the last question, index qnNo2Play-1, wins the game instead of advancing.
        if (questions[player] >= qnNo2Play-1)
        {
            gameOver(player);
        }

        else
        {
            questions[player]++;
            // displayQuestion overwrites the subscripted labels left on the answer buttons by
            // correctSelection.
            displayQuestion(questions[player],player);
        }
    }

    /**
     * Ends the race with this player as winner. Clearing playing blocks both halves, and the
     * labels replace both compound names.
     */
    public void gameOver(int player)
    {
        playSound(R.raw.level_up);
        playing = false;
        nameTVs[player].setText("You win");
        nameTVs[1-player].setText("You lose");
    }

    /**
     * A wrong or excess tap hands the win to the opponent. The two answer buttons of the losing
     * player's question turn red so the correct options are shown.
     */
    public void wrong(int player)
    {
        playSound(R.raw.level_up);
        playing = false;
        optionBs[player][0][cationIndices[questions[player]]].setBackgroundColor(Color.rgb(230, 205, 205));
        optionBs[player][1][anionIndices[questions[player]]].setBackgroundColor(Color.rgb(230, 205, 205));
        nameTVs[1-player].setText("You win");
        nameTVs[player].setText("You lose");
    }

    /**
     * Creates a new MediaPlayer for each sound, so clicks that come close together can play at
     * once. Each player releases itself when it completes. The mp field only refers to the most
     * recent one.
     */
    public void playSound(int sound)
    {
        mp = MediaPlayer.create(this, sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                mp.reset();
                mp.release();
            }
        });
        mp.start();
    }
}
