/*
 * Shows an incoming call with one contact and rings or vibrates, according to the ringer mode,
 * while the window has focus. The user answers or declines through a slide bar and buttons.
 * onCreate registers a CallUiStateListener with CallManager and wires the views. onResume starts
 * two monitors and the hint animations, onPause stops them, and window focus starts and stops the
 * ringing. If the screen is paused after gaining focus and the call was never marked answered, the
 * call is declined and the activity finishes.
 */
package com.IXTENO.ui.voice.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.BbmLog;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.call.CallManager;
import com.IXTENO.call.CallUiListener;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.voice.IncomingCallAnswerBar;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;

public class IncomingCallActivity extends Activity {
/**
 * Both monitors are started in onResume and stopped in onPause.
 */
private final ObservableMonitor incomingCallListener = new CallStateUpdater(this);
private final ObservableMonitor answerBarListener = new CallStateChecker(this);
private final int defaultFlags = 0;
ImageView acceptIconView;
ImageView acceptIconWhite;
ImageView acceptRing;
ImageView acceptRingWhite;
ClipDrawable acceptRingClip;
/**
 * Twelve alpha animators played together that fade the three green and three red hint arrows in
 * and out in a wave.
 */
private AnimatorSet arrowAnimations;
int answerBarMidpoint;
IncomingCallAnswerBar answerBar;
ImageButton acceptButton;
ImageButton rejectButton;
String callUri = null;
BbmdsModel contactRepository;
/**
 * Set by markAnswered; while still false, onPause declines the call.
 */
boolean answered = false;
View acceptedGradient;
View declinedGradient;
ImageView defaultAvatarHead;
ImageView defaultAvatarShoulders;
InlineImageTextView displayNameView;
final CallUiStateListener callStateListener = new CallUiStateListener(this);
TextView callTypeText;
TextView callTypeAcceptText;
ImageView backgroundView;
private ImageView callTypeIconView;
TextView callTypeDeclineText;
ImageView sliderBackground;
ImageView declineIconView;
ImageView rejectIconWhite;
ImageView rejectRing;
ImageView rejectRingWhite;
ClipDrawable rejectRingClip;
/**
 * Set on the first focus gain and never cleared here, so a pause before the window ever had focus
 * does not decline the call.
 */
private boolean windowFocused = false;
/**
 * Set by answerCall; once true, later focus gains no longer start the ringtone or vibration.
 */
private boolean ringerSilenced = false;
/**
 * Non-null only while a ringtone was started in ringing mode; stopRinging releases and clears it.
 */
private MediaPlayer ringtonePlayer = null;
private Vibrator vibrator;
private ImageButton muteButton;
/**
 * With repeat index 0, Vibrator waits 1000 ms, vibrates 1000 ms and loops from the start until
 * cancelled.
 */
private final long[] vibrationPattern = {1000L, 1000L};
LinearLayout hintArrows;

/**
 * Given a single value, ObjectAnimator animates alpha from the view's current alpha to toAlpha,
 * over 100 ms with no delay.
 */
static Animator createFadeAnimator(View target, float toAlpha) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", new float[]{toAlpha});
    animator.setInterpolator(new DecelerateInterpolator(1.0f));
    animator.setStartDelay(0L);
    animator.setDuration(100L);
    return animator;
}

/**
 * Always returns true after setting answered, so onPause no longer declines the call.
 */
static boolean markAnswered(IncomingCallActivity activity) {
    activity.answered = true;
    return true;
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CallManager callManager = CallManager.getInstance(this);
    // The listener is registered before the state check, and finish() does not end this method, so
    // the setup below still runs when the state is not 1.
    callManager.setUiListener(this.callStateListener);
    if (callManager.getCallState() != 1) {
        finish();
    }
    getWindow().addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_KEEP_SCREEN_ON);
    this.contactRepository = Alaska.getMessageModel();
    Intent intent = getIntent();
    // The intent extra wins; saved state is used only when the extra is missing.
    this.callUri = intent.getStringExtra("com.IXTENO.voice.incoming.useruri");
    if (this.callUri == null && savedInstanceState != null) {
        this.callUri = savedInstanceState.getString("com.IXTENO.voice.incoming.useruri");
    }
    // Views and listeners are wired only when finishIfFalse returns false for a non-null,
    // non-empty callUri; otherwise none of the setup below runs.
    if (!ToastUtil.finishIfFalse(this, this.callUri != null && !this.callUri.isEmpty(), "No URI specified in Intent")) {
        setContentView(R.layout.activity_incoming_call);
        this.acceptedGradient = findViewById(R.id.incoming_call_accepted_gradient);
        this.declinedGradient = findViewById(R.id.incoming_call_declined_gradient);
        this.displayNameView = (InlineImageTextView) findViewById(R.id.incomingCallDisplayName);
        this.callTypeIconView = (ImageView) findViewById(R.id.incomingCallTypeIcon);
        this.acceptIconView = (ImageView) findViewById(R.id.callTypeAcceptIcon);
        this.declineIconView = (ImageView) findViewById(R.id.callTypeDeclineIcon);
        this.callTypeText = (TextView) findViewById(R.id.incomingCallTypeText);
        this.callTypeAcceptText = (TextView) findViewById(R.id.callTypeAcceptText);
        this.callTypeDeclineText = (TextView) findViewById(R.id.callTypeDeclineText);
        this.muteButton = (ImageButton) findViewById(R.id.muteButton);
        this.acceptButton = (ImageButton) findViewById(R.id.acceptIcon);
        this.rejectButton = (ImageButton) findViewById(R.id.rejectIcon);
        this.backgroundView = (ImageView) findViewById(R.id.incomingCallBackground);
        this.defaultAvatarHead = (ImageView) findViewById(R.id.incomingCallDefaultAvatarHead);
        this.defaultAvatarShoulders = (ImageView) findViewById(R.id.incomingCallDefaultAvatarShoulders);
        this.sliderBackground = (ImageView) findViewById(R.id.sliderBackground);
        this.acceptIconWhite = (ImageView) findViewById(R.id.acceptIconWhite);
        this.acceptRing = (ImageView) findViewById(R.id.acceptRing);
        this.acceptRingWhite = (ImageView) findViewById(R.id.acceptRingWhite);
        this.rejectRing = (ImageView) findViewById(R.id.rejectRing);
        this.rejectRingWhite = (ImageView) findViewById(R.id.rejectRingWhite);
        this.rejectIconWhite = (ImageView) findViewById(R.id.rejectIconWhite);
        this.hintArrows = (LinearLayout) findViewById(R.id.hintArrows);
        this.answerBar = (IncomingCallAnswerBar) findViewById(R.id.temporary_gradient_control);
        this.answerBarMidpoint = getResources().getInteger(R.integer.incoming_call_answerbar_midpoint);
        this.muteButton.setOnClickListener(new AnswerClickListener(this));
        this.acceptButton.setOnClickListener(new AnswerBarLeftClickListener(this));
        this.acceptButton.setSoundEffectsEnabled(false);
        this.rejectButton.setOnClickListener(new AnswerBarRightClickListener(this));
        this.rejectButton.setSoundEffectsEnabled(false);
        this.acceptRingClip = (ClipDrawable) this.acceptRing.getDrawable();
        // ClipDrawable levels run from 0 to 10000, so 5000 shows half of each of the four ring
        // images.
        this.acceptRingClip.setLevel(5000);
        this.rejectRingClip = (ClipDrawable) this.rejectRing.getDrawable();
        this.rejectRingClip.setLevel(5000);
        ClipDrawable acceptRingWhiteClip = (ClipDrawable) this.acceptRingWhite.getDrawable();
        acceptRingWhiteClip.setLevel(5000);
        ClipDrawable rejectRingWhiteClip = (ClipDrawable) this.rejectRingWhite.getDrawable();
        rejectRingWhiteClip.setLevel(5000);
        ImageView greenArrows1 = (ImageView) findViewById(R.id.greenArrow1);
        ImageView greenArrows2 = (ImageView) findViewById(R.id.greenArrow2);
        ImageView greenArrows3 = (ImageView) findViewById(R.id.greenArrow3);
        ImageView redArrows1 = (ImageView) findViewById(R.id.redArrow1);
        ImageView redArrows2 = (ImageView) findViewById(R.id.redArrow2);
        ImageView redArrows3 = (ImageView) findViewById(R.id.redArrow3);
        Collection<Animator> animators = new ArrayList<Animator>();
        // Each arrow fades in over 400 ms and then out over 600 ms, offset by 200 ms per arrow:
        // arrow 1 runs from 0 to 1000 ms, arrow 2 from 200 to 1200 ms and arrow 3 from 400 to 1400
        // ms, green and red side by side.
        animators.add(IncomingCallActivity.createArrowAnimator(greenArrows1, 0, 400, 0.0f, 1.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(greenArrows1, 400, 600, 1.0f, 0.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(redArrows1, 0, 400, 0.0f, 1.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(redArrows1, 400, 600, 1.0f, 0.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(greenArrows2, 200, 400, 0.0f, 1.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(greenArrows2, 600, 600, 1.0f, 0.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(redArrows2, 200, 400, 0.0f, 1.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(redArrows2, 600, 600, 1.0f, 0.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(greenArrows3, 400, 400, 0.0f, 1.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(greenArrows3, 800, 600, 1.0f, 0.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(redArrows3, 400, 400, 0.0f, 1.0f));
        animators.add(IncomingCallActivity.createArrowAnimator(redArrows3, 800, 600, 1.0f, 0.0f));
        this.arrowAnimations = new AnimatorSet();
        // The set waits 1000 ms before the wave begins.
        this.arrowAnimations.setStartDelay(1000);
        this.arrowAnimations.playTogether(animators);
        this.arrowAnimations.addListener(new LoopingAnimatorListener(this));
        this.answerBar.setAnswerBarListener(new IncomingCallListener(this, (byte) 0));
    }
}

@Override
public void onStop() {
    BbmLog.logLifecycle("onStop", getClass());
    super.onStop();
}

@Override
public void onWindowFocusChanged(boolean hasFocus) {
    BbmLog.logLifecycle("onWindowFocusChanged", getClass());
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
        this.windowFocused = true;
        if (this.ringerSilenced) {
            return;
        }
        // Any mode other than silent or vibrate rings. Mute is disabled when
        // there is nothing to silence.
        int ringerMode = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            this.muteButton.setEnabled(false);
        } else if (AudioManager.RINGER_MODE_VIBRATE == ringerMode) {
            this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (this.vibrator == null || !this.vibrator.hasVibrator()) {
                this.muteButton.setEnabled(false);
            } else {
                // Repeats the pattern from index 0 until stopRinging cancels it.
                this.vibrator.vibrate(this.vibrationPattern, 0);
            }
        } else {
            try {
                // A new player is made on each focus gain; losing focus releases it through
                // stopRinging, so players do not pile up.
                this.ringtonePlayer = new MediaPlayer();
                // The ring stream, so the ringer volume applies.
                this.ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
                this.ringtonePlayer.setDataSource(this, Uri.parse(CallManager.incomingRingtoneUri));
                this.ringtonePlayer.setLooping(true);
                // prepare() loads synchronously, so start() can follow at once; looping keeps it
                // ringing until stopped.
                this.ringtonePlayer.prepare();
                this.ringtonePlayer.start();
            } catch (Exception ex) {
                BbmLog.logErrorWithException(ex, "Error playing incoming call ringtone", new Object[0]);
                // Releases a player that failed partway and clears the field so stopRinging skips
                // it.
                if (this.ringtonePlayer != null) {
                    this.ringtonePlayer.release();
                }
                this.ringtonePlayer = null;
            }
        }
    } else {
        // Losing focus stops the ring and vibration; they start again on the next focus gain
        // unless answerCall has run.
        stopRinging();
    }
}

@Override
public void onDestroy() {
    BbmLog.logLifecycle("onDestroy", getClass());
    CallManager callManager = CallManager.getInstance(this);
    // Unregisters the listener set in onCreate and stops any ringing that is left.
    callManager.clearUiListener(this.callStateListener);
    stopRinging();
    super.onDestroy();
}

@Override
public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Nothing is written when callUri is null, so onCreate then has no saved fallback.
    if (this.callUri != null) {
        outState.putString("com.IXTENO.voice.incoming.useruri", this.callUri);
    }
}

@Override
protected void onResume() {
    BbmLog.logLifecycle("onResume", getClass());
    super.onResume();
    this.incomingCallListener.start();
    this.answerBarListener.start();
    // The hint arrows and the bar's idle animation run only while the bar is neither accepted nor
    // rejected.
    if (!this.answerBar.accepted && !this.answerBar.rejected) {
        this.arrowAnimations.start();
    }
    IncomingCallAnswerBar bar = this.answerBar;
    if (!bar.accepted && !bar.rejected) {
        bar.idleAnimator.start();
    }
}

@Override
protected void onPause() {
    BbmLog.logLifecycle("onPause", getClass());
    this.incomingCallListener.stop();
    this.answerBarListener.stop();
    IncomingCallAnswerBar bar = this.answerBar;
    // end() jumps each animator to its final value, so nothing keeps animating while paused.
    bar.idleAnimator.end();
    bar.hintRightAnimator.end();
    bar.hintLeftAnimator.end();
    this.arrowAnimations.end();
    // Leaving the screen without answering declines the call.
    if (!this.answered && this.windowFocused) {
        // Runs only when the window has had focus and answered is false; finish is skipped if the
        // activity is already finishing.
        CallManager.getInstance(this).declineCall();
        if (!isFinishing()) {
            finish();
        }
    }
    super.onPause();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
        // Volume keys silence the ringer.
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_MUTE:
            // The key is consumed even when the event is cancelled, so super.onKeyDown never sees
            // these three keys.
            if (!event.isCanceled()) {
                answerCall();
            }
            return true;
        default:
            return super.onKeyDown(keyCode, event);
    }
}

/**
 * Marks ringerSilenced so focus changes no longer ring, stops the current ring and vibration,
 * disables the mute button and sets speakerDisabled on the CallManager.
 */
final void answerCall() {
    this.ringerSilenced = true;
    stopRinging();
    this.muteButton.setEnabled(false);
    CallManager.getInstance(this).speakerDisabled = true;
}

final void stopRinging() {
    // Stops the player only if it is playing, then resets and releases it; both fields end up
    // null, so calling this again does nothing.
    if (this.ringtonePlayer != null) {
        if (this.ringtonePlayer.isPlaying()) {
            this.ringtonePlayer.stop();
        }
        this.ringtonePlayer.reset();
        this.ringtonePlayer.release();
    }
    // The vibrator field is set only in vibrate mode.
    if (this.vibrator != null && this.vibrator.hasVibrator()) {
        this.vibrator.cancel();
    }
    this.ringtonePlayer = null;
    this.vibrator = null;
}

/**
 * Unlike createFadeAnimator, sets both the start and end alpha and takes its own delay and
 * duration in ms.
 */
private static Animator createArrowAnimator(View target, int startDelay, int duration, float fromAlpha, float toAlpha) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", new float[]{fromAlpha, toAlpha});
    animator.setInterpolator(new DecelerateInterpolator(1.0f));
    animator.setStartDelay((long) startDelay);
    animator.setDuration((long) duration);
    return animator;
}
}
