/*
 * Runs the screen for a call in progress with one contact, found by the user_uri extra or saved
 * state. While the activity is resumed, two monitors refresh the header and the mute, speaker and
 * proximity controls. A CallStateListener, registered with CallManager from onResume until
 * onDestroy, handles connection, clearing and the closing rating prompt. Button clicks go to small
 * listener classes that act on CallManager, and the monitors reflect each change back into the
 * views.
 */
package com.IXTENO.ui.voice.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.call.CallManager;
import com.IXTENO.call.CallUiListener;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.activities.BaseActivity;
import com.IXTENO.util.ProximityBrightnessController;
import com.IXTENO.util.Toggleable;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.WakeLockFactory;
import com.IXTENO.util.WakeLockHolder;

public class InCallActivity extends BaseActivity {
/**
 * Set in onCreate and saved in onSaveInstanceState; CallStatusUpdater looks the contact up by it.
 */
String userUri;
BbmdsModel contactRepository;

private final ObservableMonitor callStatusUpdater = new CallStatusUpdater(this);
private final ObservableMonitor controlsUpdater = new CallControlsUpdater(this);

ObservingImageView avatarView;

TextView titleText;

TextView subtitleText;

ImageButton muteButton;
ImageButton speakerButton;

/**
 * Null when neither a wake lock nor a sensor could be had; every user of it shown here checks for
 * null first.
 */
Toggleable proximityController;

/**
 * Set by CallStateListener.onCallConnected and read when a rating is requested.
 */
boolean callConnected;

private final CallUiListener callStateListener = new CallStateListener(this);

@Override
public void onCreate(Bundle savedInstanceState) {
    // Added before super.onCreate so the window can show over the lock screen and switch the
    // screen on when the call screen opens.
    getWindow().addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_in_call);
    this.contactRepository = Alaska.getMessageModel();
    Intent intent = getIntent();
    // Saved state wins over the intent, so a recreated activity keeps the contact it was showing.
    if (savedInstanceState == null || !savedInstanceState.containsKey("user_uri")) {
        this.userUri = intent.getStringExtra("user_uri");
    } else {
        this.userUri = savedInstanceState.getString("user_uri");
    }
    // The views and listeners are set up only when finishIfFalse returns false for a non-null,
    // non-empty userUri.
    if (!ToastUtil.finishIfFalse(this, this.userUri != null && !this.userUri.isEmpty(), "InCallActivity invoked without user uri")) {
        ImageButton endCallButton = (ImageButton) findViewById(R.id.end_call);
        this.muteButton = (ImageButton) findViewById(R.id.call_screen_mute);
        this.speakerButton = (ImageButton) findViewById(R.id.call_screen_speaker);
        this.titleText = (TextView) findViewById(R.id.call_title);
        this.subtitleText = (TextView) findViewById(R.id.call_subtitle);
        this.avatarView = (ObservingImageView) findViewById(R.id.caller_avatar_view);
        ImageButton startMeetingButton = (ImageButton) findViewById(R.id.call_screen_upgrade_to_meeting);
        // Prefer a proximity wake lock; fall back to the proximity sensor when none is available.
        WakeLock wakeLock = WakeLockFactory.createWakeLock((PowerManager) getSystemService(Context.POWER_SERVICE));
        if (wakeLock != null) {
            this.proximityController = new WakeLockHolder(wakeLock);
        } else {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                // Asks for the default sensor of type 8; a device without one leaves proximity
                // control off.
                Sensor proximitySensor = sensorManager.getDefaultSensor(8);
                if (proximitySensor != null) {
                    this.proximityController = new ProximityBrightnessController(this, sensorManager, proximitySensor);
                } else {
                    this.proximityController = null;
                }
            } else {
                this.proximityController = null;
            }
        }
        this.muteButton.setOnClickListener(new MuteClickListener(this));
        this.speakerButton.setOnClickListener(new SpeakerClickListener(this));
        startMeetingButton.setOnClickListener(new StartMeetingClickListener(this));
        endCallButton.setOnClickListener(new EndCallClickListener(this));
        ((ImageButton) findViewById(R.id.in_call_minimize_button)).setOnClickListener(new CloseClickListener(this));
    }
}

@Override
public void onDestroy() {
    CallManager.getInstance(this).clearUiListener(this.callStateListener);
    // The other window flags added in onCreate stay set.
    getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onDestroy();
}

@Override
protected void onResume() {
    super.onResume();
    // Both monitors run only between onResume and onPause.
    this.callStatusUpdater.start();
    this.controlsUpdater.start();
    // Registered on every resume but cleared only in onDestroy, so callbacks keep arriving while
    // the activity is paused.
    CallManager.getInstance(this).setUiListener(this.callStateListener);
}

@Override
protected void onPause() {
    this.callStatusUpdater.stop();
    this.controlsUpdater.stop();
    // Stops proximity handling while the screen is hidden; CallControlsUpdater.evaluate is where
    // it is started again.
    if (this.proximityController != null) {
        this.proximityController.stop();
    }
    super.onPause();
}

@Override
public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back first in onCreate when the activity is recreated.
    outState.putString("user_uri", this.userUri);
}
}
