/*
 * Shows the channels intro overlay until the user lifts a finger. It then opens MainActivity,
 * stores show_channels_intro_screen as false in the default shared preferences, and finishes.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.IXTENO.R;

/**
 * Displays an introduction overlay modal for the channels feature and allows users to tap to go back to the main application.
 */
public class ChannelIntroActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_intro_overlay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            // Only ACTION_UP triggers this. apply writes the preference asynchronously, and every
            // event still reaches super.onTouchEvent.
            case MotionEvent.ACTION_UP: {
                startActivity(new Intent(this, MainActivity.class));
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("show_channels_intro_screen", false);
                editor.apply();
                finish();
            }
        }
        return super.onTouchEvent(event);
    }
}
