/*
 * Shows the one-player menu, where each of three buttons plays a click sound and opens its game
 * mode: NoMistakes, TimedPractice or Freeplay.
 */
package com.priratia.chemformulaandroid;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class OnePlayer extends Activity {
    Button noMistakesB, timedPracticeB, freeplayB;
    MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_player);

        noMistakesB = findViewById(R.id.noMistakesButton);
        timedPracticeB = findViewById(R.id.timedPracticeButton);
        freeplayB = findViewById(R.id.freePlayButton);

        // Each mode is started on top of this menu without finishing it, so leaving a mode returns
        // here.
        noMistakesB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.button_click);
                startActivity(new Intent(OnePlayer.this, NoMistakes.class));
            }
        });
        timedPracticeB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.button_click);
                startActivity(new Intent(OnePlayer.this, TimedPractice.class));
            }
        });
        freeplayB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(R.raw.button_click);
                startActivity(new Intent(OnePlayer.this, Freeplay.class));
            }
        });
    }
    /**
     * Creates a fresh MediaPlayer per click and frees it when the sound completes, so quick taps
     * can overlap sounds; mp holds only the newest player.
     */
    public void playSound(int sound) {
        mp = MediaPlayer.create(OnePlayer.this, sound);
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
