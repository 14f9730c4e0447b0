/*
 * Home screen with three buttons, each of which plays a click sound and then opens the one-player,
 * two-player or settings activity. On creation it also passes itself to a FileRW with setContext
 * and then calls createFile on it.
 */
package com.priratia.chemformulaandroid;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {

	MediaPlayer mp;
	Button onePlayerB, twoPlayerB, settingsB;
	FileRW fileObj = new FileRW();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		onePlayerB = findViewById(R.id.onePlayerButton);
		twoPlayerB = findViewById(R.id.twoPlayerButton);
		settingsB = findViewById(R.id.settingsButton);
		
		onePlayerB.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				playSound(R.raw.button_click);
				startActivity(new Intent(MainActivity.this, OnePlayer.class));
			}
		});
		
		twoPlayerB.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				playSound(R.raw.button_click);
				startActivity(new Intent(MainActivity.this, TwoPlayer.class));
			}
		});
		
		settingsB.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				playSound(R.raw.button_click);
				startActivity(new Intent(MainActivity.this, Settings.class));
			}
		});
		
		fileObj.setContext(this);
		fileObj.createFile();
	}
	
    /**
     * Creates a fresh MediaPlayer on each call without stopping the previous one, so quick taps
     * can overlap, and the field keeps only the latest player. The completion listener's own
     * parameter shadows the field. Each player therefore resets and releases itself when its clip
     * ends, not whichever player the field holds at that moment.
     */
    public void playSound(int sound)
    {
    	mp = MediaPlayer.create(this, sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
               public void onCompletion(MediaPlayer mp)
               {
            	   mp.reset();
            	   mp.release();
               }});
           mp.start();
    }
}
