/*
 * Shows saved statistics and lets the user change four practice settings: the ion-charge display,
 * the timed-practice timer, the two-player question count and the difficulty. All values live in
 * static fields of SavingInfo, which this screen reads when it is created and changes directly.
 * Each control's handler plays a click sound, updates its SavingInfo field, refreshes the matching
 * view and then calls fileObj.writeToFile() to save the change. The FileRW object is given this
 * activity as its context before any listener is attached, so every save runs after the context is
 * set.
 */
package com.priratia.chemformulaandroid;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.DecimalFormat;

public class Settings extends Activity {

    /**
     * Saves the SavingInfo values; every handler below calls writeToFile after each single change
     * instead of waiting for the screen to close.
     */
    FileRW fileObj = new FileRW();

    /**
     * Holds the player created by the most recent playSound call; each call replaces it with a new
     * player.
     */
    MediaPlayer mp;

    TextView highscoreNoMistakesTV, highscoreTimedTV, totalFormulasFormedTV;
    ToggleButton ionChargeTB;
    Button timedPracTimerM5B, timedPracTimerM1B, timedPracTimerP1B, timedPracTimerP5B;
    TextView timedPracTimerTV;
    Button easyIonsB, normalIonsB, hardIonsB;
    Button twoPlayerQnNoM5B, twoPlayerQnNoM1B, twoPlayerQnNoP1B, twoPlayerQnNoP5B;
    TextView twoPlayerQnNoTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        highscoreNoMistakesTV = findViewById(R.id.highscoreNoMistakes);
        highscoreTimedTV = findViewById(R.id.highscoreTimed);
        totalFormulasFormedTV = findViewById(R.id.totalFormulasFormed);

        ionChargeTB = findViewById(R.id.ionsToggleButton);

        timedPracTimerM5B = findViewById(R.id.timedPracM5Button);
        timedPracTimerM1B = findViewById(R.id.timedPracM1Button);
        timedPracTimerTV = findViewById(R.id.timedPracTimerTV);
        timedPracTimerP1B = findViewById(R.id.timedPracP1Button);
        timedPracTimerP5B = findViewById(R.id.timedPracP5Button);

        twoPlayerQnNoM5B = findViewById(R.id.noOfQnM5Button);
        twoPlayerQnNoM1B = findViewById(R.id.noOfQnM1Button);
        twoPlayerQnNoTV = findViewById(R.id.noOfQnTV);
        twoPlayerQnNoP1B = findViewById(R.id.noOfQnP1Button);
        twoPlayerQnNoP5B = findViewById(R.id.noOfQnP5Button);

        easyIonsB = findViewById(R.id.difficultyEasyButton);
        normalIonsB = findViewById(R.id.difficultyNormalButton);
        hardIonsB = findViewById(R.id.difficultyHardButton);

        // Must come before the listeners below are attached, because each of them calls
        // writeToFile on this object.
        fileObj.setContext(this);

        highscoreNoMistakesTV.setText(SavingInfo.highScoreNoMistakes + "");
        // Always prints three decimal places, so 1.5 shows as "1.500/s" and 2 shows as "2.000/s".
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        highscoreTimedTV.setText(decimalFormat.format(SavingInfo.highScoreTimed) + "/s");
        totalFormulasFormedTV.setText(SavingInfo.qnCompleted + "");

        // Any nonzero stored value shows as checked, while the listener below only ever stores 0
        // or 1.
        if (SavingInfo.showIonCharge == 0) {
            ionChargeTB.setChecked(false);
        }
        else {
            ionChargeTB.setChecked(true);
        }
        // Attached after setChecked above, so setting the initial state plays no sound and does
        // not save again.
        ionChargeTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                playSound(R.raw.button_click);
                if (isChecked) {
                    SavingInfo.showIonCharge = 1;
                }
                else {
                    SavingInfo.showIonCharge = 0;
                }
                fileObj.writeToFile();
            }
        });

        // Shows the stored timer value before any of the four buttons is pressed.
        timedPracTimerTV.setText(SavingInfo.timerTimedPrac + "");
        timedPracTimerM5B.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                // Subtracts 5 but never goes below 1: 12 becomes 7, and any value of 6 or less
                // becomes 1.
                if (SavingInfo.timerTimedPrac > 6) {
                    SavingInfo.timerTimedPrac -= 5;
                }
                else {
                    SavingInfo.timerTimedPrac = 1;
                }
                timedPracTimerTV.setText(SavingInfo.timerTimedPrac + "");
                fileObj.writeToFile();
            }
        });
        timedPracTimerM1B.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                // Subtracts 1 but never goes below 1: 3 becomes 2, while 2 and 1 both become 1.
                if (SavingInfo.timerTimedPrac > 2) {
                    SavingInfo.timerTimedPrac--;
                }
                else {
                    SavingInfo.timerTimedPrac = 1;
                }
                timedPracTimerTV.setText(SavingInfo.timerTimedPrac + "");
                fileObj.writeToFile();
            }
        });
        timedPracTimerP1B.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                // Adds with no upper bound, as the +5 button below also does.
                SavingInfo.timerTimedPrac++;
                timedPracTimerTV.setText(SavingInfo.timerTimedPrac + "");
                fileObj.writeToFile();
            }
        });
        timedPracTimerP5B.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                SavingInfo.timerTimedPrac += 5;
                timedPracTimerTV.setText(SavingInfo.timerTimedPrac + "");
                fileObj.writeToFile();
            }
        });

        // Shows the stored question count; the four buttons below use the same rules as the timer
        // buttons above.
        twoPlayerQnNoTV.setText(SavingInfo.qnNo2Play + "");
        twoPlayerQnNoM5B.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                // Same floor as the timer: 9 becomes 4, and any value of 6 or less becomes 1.
                if (SavingInfo.qnNo2Play > 6) {
                    SavingInfo.qnNo2Play -= 5;
                }
                else {
                    SavingInfo.qnNo2Play = 1;
                }
                twoPlayerQnNoTV.setText(SavingInfo.qnNo2Play + "");
                fileObj.writeToFile();
            }
        });
        twoPlayerQnNoM1B.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                // 3 becomes 2, while 2 and 1 both become 1, so the count stays at least 1.
                if (SavingInfo.qnNo2Play > 2) {
                    SavingInfo.qnNo2Play--;
                }
                else {
                    SavingInfo.qnNo2Play = 1;
                }
                twoPlayerQnNoTV.setText(SavingInfo.qnNo2Play + "");
                fileObj.writeToFile();
            }
        });
        twoPlayerQnNoP1B.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                // Adds with no upper bound.
                SavingInfo.qnNo2Play++;
                twoPlayerQnNoTV.setText(SavingInfo.qnNo2Play + "");
                fileObj.writeToFile();
            }
        });
        twoPlayerQnNoP5B.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                SavingInfo.qnNo2Play += 5;
                twoPlayerQnNoTV.setText(SavingInfo.qnNo2Play + "");
                fileObj.writeToFile();
            }
        });

        // Marks the saved difficulty with larger bold text. A value other than 0, 1 or 2 matches
        // no case, so no button is marked until one is clicked.
        switch (SavingInfo.difficulty) {

            case 0:             // easy
                easyIonsB.setTextSize(22);
                easyIonsB.setTypeface(null, Typeface.BOLD);
                break;

           case 1:             //normal
               normalIonsB.setTextSize(22);
               normalIonsB.setTypeface(null, Typeface.BOLD);
               break;

            case 2:             //hard
                hardIonsB.setTextSize(22);
                hardIonsB.setTypeface(null, Typeface.BOLD);
                break;
        }
        // Each difficulty button saves its own value first, then sets itself to size 22 bold and
        // the other two to size 16 normal. After any click, exactly one of the three is marked.
        easyIonsB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                SavingInfo.difficulty = 0;
                fileObj.writeToFile();
                easyIonsB.setTextSize(22);
                easyIonsB.setTypeface(null, Typeface.BOLD);
                normalIonsB.setTextSize(16);
                normalIonsB.setTypeface(null, Typeface.NORMAL);
                hardIonsB.setTextSize(16);
                hardIonsB.setTypeface(null, Typeface.NORMAL);
            }
        });
        normalIonsB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                SavingInfo.difficulty = 1;
                fileObj.writeToFile();
                easyIonsB.setTextSize(16);
                easyIonsB.setTypeface(null, Typeface.NORMAL);
                normalIonsB.setTextSize(22);
                normalIonsB.setTypeface(null, Typeface.BOLD);
                hardIonsB.setTextSize(16);
                hardIonsB.setTypeface(null, Typeface.NORMAL);
            }
        });
        hardIonsB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playSound(R.raw.button_click);
                SavingInfo.difficulty = 2;
                fileObj.writeToFile();
                easyIonsB.setTextSize(16);
                easyIonsB.setTypeface(null, Typeface.NORMAL);
                normalIonsB.setTextSize(16);
                normalIonsB.setTypeface(null, Typeface.NORMAL);
                hardIonsB.setTextSize(22);
                hardIonsB.setTypeface(null, Typeface.BOLD);
            }
        });
    }

    /**
     * Creates a new MediaPlayer for every click, so quick repeated clicks can play sounds that
     * overlap.
     */
    public void playSound(int sound) {
        mp = MediaPlayer.create(this, sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // This parameter hides the mp field. Resetting and releasing it frees the player
                // that just finished, even if the field already points to a newer one.
                mp.reset();
                mp.release();
            }
        });
        mp.start();
    }
}
