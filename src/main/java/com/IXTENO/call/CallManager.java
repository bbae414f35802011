/*
 * Singleton that keeps the app's single media call in observable fields and drives it through the
 * media call service. User actions such as makeCall, answerCall, declineCall and hangUp change
 * local state and ask the service to act. The service answers through the IMediaCallListener
 * callbacks, which move callState between 0 idle, 1 incoming, 2 calling, 3 answered and 4
 * connected, play the ringback and disconnect tones, run the duration timer and notify the weakly
 * held UI listener. A monitor started in the constructor ends the media call when the phone
 * listener reports a cellular call, and resetCallState returns every field to idle.
 */
package com.IXTENO.call;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableField;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.CallStateListener;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;
import com.rim.bbm.BbmMediaCallService;
import com.rim.bbm.BbmMediaCallService.CallData;
import com.rim.bbm.BbmMediaCallService.IMediaCallListener;

import java.io.File;
import java.lang.ref.WeakReference;

public final class CallManager implements IMediaCallListener {
  // URIs for phone ringtone files
  public static final String outgoingRingtoneUri =
      "file://" + Environment.getExternalStorageDirectory() + File.separator
          + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_outgoing_call.wav";
  /**
   * The end-call tone is played once when a call ends; the outgoing tone above is looped while the
   * service reports state 5.
   */
  public static final String incomingRingtoneUri =
      "file://" + Environment.getExternalStorageDirectory() + File.separator
          + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_incoming_call.wav";
  public static final String endCallRingtoneUri =
      "file://" + Environment.getExternalStorageDirectory() + File.separator
          + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_end_call.wav";

  // Managed state variables
  // Call states: 0 idle, 1 incoming, 3 answered, 4 connected
  public ObservableField<Integer> callState = new ObservableField<Integer>(0);
  /**
   * Milliseconds since callStartTime, refreshed by CallTimerTask once a call connects and set back
   * to 0 by resetCallState.
   */
  ObservableField<Long> callDuration = new ObservableField<Long>(0L);
  public ObservableField<String> peerUri = new ObservableField<String>();
  ObservableField<Boolean> muted = new ObservableField<Boolean>(false);
  private ObservableField<Boolean> speakerOn = new ObservableField<Boolean>(false);
  public ObservableField<Boolean> bluetoothOn = new ObservableField<Boolean>(false);
  /**
   * Held weakly so the manager does not keep a closed call screen alive; get() returns null once
   * the screen is collected or cleared.
   */
  private WeakReference<CallUiListener> uiListener = new WeakReference<CallUiListener>(null);

  /**
   * The value -1 means no call; hangUp, declineCall, setMuted and setSpeakerphone check it before
   * calling the service.
   */
  public int callId = -1;

  /**
   * Wall-clock start of the connected call, set when the state becomes 4; the timer subtracts it
   * from the current time.
   */
  public long callStartTime = 0L;

  /**
   * Created lazily by getInstance and never reset in this class.
   */
  private static CallManager instance = null;

  // Service callbacks
  public Optional<BbmMediaCallService> service = Optional.absent();
  public CallStateListener phoneListener = null;

  // Audio and timer playback
  private MediaPlayer ringPlayer = null;
  /**
   * When set at the state 7 report, the disconnect tone is skipped and the speaker is turned off
   * at once; the flag is cleared after each such report.
   */
  public boolean speakerDisabled;
  
  // Ends the current call once a cellular call becomes active
  private final ObservableMonitor endCallTask;
  /**
   * Created in the constructor, so timer ticks run on the constructing thread's looper.
   */
  Handler handler;
  private Runnable timerTask;

  public Context context;

  /**
   * Registers for cellular call-state changes, starts the end-call monitor and pushes the
   * mobile-calling preference to the service.
   */
  private CallManager(Context applicationContext) {
    this.endCallTask = new CallEndTask(this);

    this.service = Optional.fromNullable(BbmMediaCallService.getInstance());
    this.context = applicationContext.getApplicationContext();

    handler = new Handler();
    phoneListener = new CallStateListener();
    TelephonyManager telephonyManager =
        (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    // phoneListener is assigned and registered before this start, because CallEndTask.evaluate
    // reads manager.phoneListener.
    endCallTask.start();

    if (service.isPresent()) {
      // Check setting to enable mobile calling
      SharedPreferences prefs =
        PreferenceManager.getDefaultSharedPreferences(this.context);
      // Setting 0 receives the allow_mobile_calls preference, which counts as true when it was
      // never stored.
      service.get().setSetting(0,
        prefs.getBoolean("allow_mobile_calls", true));
    }
  }

  /**
   * Resolves the peer's display name asynchronously. Because the listener uses the direct
   * executor, ContactLookupTask refreshes the call notification on the thread that completes the
   * future, or at once if the future is already done.
   */
  void lookupContact(final ContactProfile contact) {
    ListenableFuture<String> displayNameFuture = MessageTextFormatter.lookupUserAsync(peerUri.getValue());
    displayNameFuture.addListener(new ContactLookupTask(this, displayNameFuture, contact), MoreExecutors.directExecutor());
  }

  /**
   * Only the first caller's context is used; later arguments are ignored once the instance exists.
   */
  public static CallManager getInstance(Context applicationContext) {
    if (instance == null) {
      instance = new CallManager(applicationContext.getApplicationContext());
    }
    return instance;
  }

  public final void hangUp() {
    final int state = callState.getValue();
    // Parsed as (state is not 2, 3 or 4) or (no call id); in that case only local state is reset.
    // Example: state 1 with an id resets locally, while state 4 with id 7 asks the service to end
    // call 7 with reason 0.
    if (state != 4 && state != 2 && state != 3 || callId == -1) {
      resetCallState();
    } else {
      // Local state is not reset here; onCallStateChange resets it when the service reports state
      // 0 or 7.
      service.get().endCall(callId, 0);
      Alaska.getNotificationManager().clearAll();
    }
  }

  /**
   * Places an outgoing call to the user with the given URI, at the pin the service dials. The state
   * is calling (2) until the service reports the call connected. Places nothing, and returns
   * false, while another call is on or there is no service.
   */
  public final boolean makeCall(String uri, String pin) {
    if (callState.getValue() != 0 || !service.isPresent()) {
      return false;
    }
    peerUri.setValue(uri);
    // The peer and state 2 are set before the service dials, so isInCall is already true; a
    // returned id of -1 undoes both.
    callState.setValue(2);
    callId = service.get().makeCall(pin);
    if (callId == -1) {
      resetCallState();
      return false;
    }
    return true;
  }

  /**
   * Acts only on an incoming (state 1) call. With a known id, the service ends the call with
   * reason 1 and its later state report resets local state; without an id, local state is reset
   * here.
   */
  public final void declineCall() {
    if (callState.getValue() == 1) {
      if (callId != -1) {
        service.get().endCall(callId, 1);
        Alaska.getNotificationManager().clearAll();
      } else {
        resetCallState();
      }
    }
  }

  public final void answerCall() {
    if (callState.getValue() == 1) {
      // The state moves to 3 before the service answers; state 4 follows from the service's
      // connected or audio report.
      callState.setValue(3);
      service.get().answerCall(callId, false);
    }
  }

  public final long getCallDuration() {
    return callDuration.getValue();
  }

  public final String getPeerUri() {
    return peerUri.getValue();
  }

  /**
   * Active means calling (2) or answered (3); a connected call (4) is reported by
   * isConnectedWithContact instead.
   */
  public final boolean isActiveCallWithContact(ContactProfile contact) {
    final int state = callState.getValue();
    return (contact != null && isCurrentPeerContact(contact)
        && (state == 2 || state == 3));
  }

  public final boolean isActiveCallWithUri(String uri) {
    final int state = callState.getValue();
    return isCurrentPeer(uri) && (state == 2 || state == 3);
  }

  public final boolean isConnectedWithUri(String uri) {
    return isCurrentPeer(uri) && callState.getValue() == 4;
  }

  public final boolean isConnectedWithContact(ContactProfile contact) {
    return (contact != null && isCurrentPeerContact(contact)
        && callState.getValue() == 4);
  }

  public final boolean isInCall() {
    return callState.getValue() != 0;
  }

  public final boolean isCallServiceEnabled() {
    if (service.isPresent()) {
      return service.get().isServiceEnabled(1);
    }
    return false;
  }

  private boolean isCurrentPeer(String uri) {
    // Matches the current peer case-insensitively, and is false when no peer is set.
    return peerUri.hasValue() ? peerUri.getValue().equalsIgnoreCase(uri) : false;
  }

  private boolean isCurrentPeerContact(ContactProfile contact) {
    return contact != null && isCurrentPeer(contact.uri);
  }

  public final void setUiListener(CallUiListener listener) {
    uiListener = new WeakReference<CallUiListener>(listener);
  }

  public final void clearUiListener(CallUiListener listener) {
    CallUiListener currentListener = uiListener.get();
    // Clears only if the caller is still the registered listener, so a screen that closes late
    // does not unregister a newer one.
    if (currentListener == listener) {
      uiListener = new WeakReference<CallUiListener>(null);
    }
  }

  public final void setMuted(boolean muted) {
    this.muted.setValue(muted);
    // The local flag always changes, but the service is told only when it is present and a call id
    // is known.
    if (service.isPresent() && callId != -1) {
      service.get().muteAudio(callId, muted);
    }
    
    // If we're connected, fix up the popup call notification
    if (callState.getValue() == 4) {
      // Refreshes the call notification, which reads the new mute flag once the name lookup
      // completes.
      ContactProfile contact = Alaska.getModels().store.getUser(peerUri.getValue());
      this.muted.getValue().booleanValue();
      lookupContact(contact);
    }
  }

  public final boolean isMuted() {
    return muted.getValue();
  }

  public final boolean toggleMute() {
    setMuted(!muted.getValue());
    return muted.getValue();
  }

  /**
   * As with setMuted, the flag is stored even when the service cannot be told.
   */
  public final void setSpeakerphone(boolean on) {
    speakerOn.setValue(on);
    if (service.isPresent() && callId != -1) {
      service.get().enableSpeakerphone(callId, on);
    }
  }

  public final boolean isSpeakerOn() {
    return speakerOn.getValue();
  }

  public final int getCallState() {
    return callState.getValue();
  }

  // ===================================================================================
  // From IMediaCallListener
  // ===================================================================================

  @Override
  public final void onIncomingCall(int callId, CallData callData) {
    if (phoneListener.isInCall()) {
      // Disallow incoming call if phone is already in call
      service.get().endCall(callId, 4);
    } else {
      // Otherwise check the caller before showing the incoming call screen
      new IncomingCallHandler(this, callData).start();
    }
  }

  @Override
  public final void onCallStateChange(int callId, CallData callData) {
    // Any nonzero failure reason starts the failure handler alongside the state handling below;
    // the peer URI is read here, before a state 0 or 7 report resets it.
    if (callData.failureReason != 0) {
      String uri = peerUri.peekValue();
      new CallFailureHandler(this, callData, uri).start();
    }

    // Read once, so every case notifies the same listener, or none if the screen has gone.
    CallUiListener listener = uiListener.get();
    switch (callData.callState) {

      // Call terminated
      case 0:
        stopRingtone();
        resetCallState();
        if (listener != null) {
          listener.onCallCleared();
        }
        break;

      // Handle call in progress
      case 3:
        // The guard keeps a repeated connect report, or one already handled by audio state 2 in
        // onMediaStateChange, from resetting the start time and timer.
        if (callState.peekValue() != 4) {
          stopRingtone();
          callState.setValue(4);
          callStartTime = System.currentTimeMillis();
          ContactProfile contact = Alaska.getModels().store.getUser(peerUri.peekValue());
          muted.peekValue().booleanValue();
          lookupContact(contact);

          startTimer();
        }

        if (listener != null) {
          listener.onCallConnected();
        }
        break;

      case 4:
        if (listener != null) {
          listener.onCallAudioStarted();
        }
        break;

      // Play ringback sound on this stream
      case 5:
        // Created once per ringback. On any setup error the player is released and nulled, so a
        // later state 5 report can try again; stopRingtone releases it while it is playing.
        if (ringPlayer == null) {
          try {
            ringPlayer = new MediaPlayer();
            ringPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            ringPlayer.setDataSource(context, Uri.parse(outgoingRingtoneUri));
            ringPlayer.setLooping(true);
            ringPlayer.prepare();
            ringPlayer.start();
          } catch (Exception e) {
            BbmLog.logErrorWithException(e, "Error playing outgoing call ringtone");
            if (ringPlayer != null) {
              ringPlayer.release();
            }
            ringPlayer = null;
          }
        }

        if (listener != null) {
          listener.onCallDialing();
        }
        break;

      // Ask for a rating
      case 7:
        stopRingtone();
          // Captured before resetCallState sets the state to 0, because it decides whether a
          // disconnect tone plays and on which stream. Example: an unanswered incoming call (1)
          // plays on the ring stream, a connected call (4) on the voice-call stream, and idle (0)
          // plays nothing.
          int stateBeforeReset = callState.peekValue();
          resetCallState();
          if (listener != null) {
            listener.onRatingRequested(callData.rateCall);
          }

          // With speakerDisabled the tone is skipped and the speaker goes off now; otherwise
          // BeepCompletionListener turns it off after the tone.
          if (speakerDisabled) {
            BbmLog.logInfoMessage("Setting speaker to disabled");
            final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.setSpeakerphoneOn(false);
          } else if (stateBeforeReset != 0) {
            final MediaPlayer disconnectPlayer = new MediaPlayer();
            try {
              int streamType = (stateBeforeReset == 1) ?
                  AudioManager.STREAM_RING :  AudioManager.STREAM_VOICE_CALL;
              disconnectPlayer.setAudioStreamType(streamType);
              disconnectPlayer.setDataSource(context, Uri.parse(endCallRingtoneUri));
              disconnectPlayer.setLooping(false);
              disconnectPlayer
                  .setOnCompletionListener(new BeepCompletionListener(this, disconnectPlayer));
              disconnectPlayer.setOnPreparedListener(new BeepPreparedListener(this, disconnectPlayer));
              // Prepares asynchronously: BeepPreparedListener starts the tone, and
              // BeepCompletionListener releases the player and turns the speaker off.
              disconnectPlayer.prepareAsync();
            } catch(Exception e) {
              BbmLog.logErrorWithException(e, "Error playing disconnected beep");
              // On a setup failure the speaker is turned off here, since the completion listener
              // will not run.
              disconnectPlayer.release();
              
              BbmLog.logInfoMessage("Setting speaker to disabled");
              final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
              am.setSpeakerphoneOn(false);
            }
          }
          speakerDisabled = false;
        break;
    }
  }

  @Override
  public final void onMediaStateChange(int callId, CallData callData) {
    CallUiListener listener = uiListener.get();
    switch (callData.audioState) {
      case 2:
        // Repeats the connect steps of state 3 in onCallStateChange with the same guard, so
        // whichever report arrives first starts the timer; no UI listener is notified here.
        if (callState.peekValue() != 4) {
          stopRingtone();
          callState.setValue(4);
          callStartTime = System.currentTimeMillis();
      
          ContactProfile contact = Alaska.getModels().store.getUser(peerUri.peekValue());
          muted.peekValue().booleanValue();
          lookupContact(contact);

          startTimer();
        }

        break;
    }
  }

  @Override
  public final void onBluetoothEnabled(boolean enabled) {
    bluetoothOn.setValue(enabled);
  }

  // ===================================================================================
  // Audio and timer tasks
  // ===================================================================================

  private void startTimer() {
    // Cancelling first leaves at most one tick chain posted. The first tick runs after 500 ms, and
    // CallTimerTask then reposts itself every 1000 ms while the state is not 0.
    stopTimer();
    timerTask = new CallTimerTask(this);
    handler.postDelayed(timerTask, 500);
  }

  private void stopTimer() {
    if (timerTask != null) {
      handler.removeCallbacks(timerTask);
      timerTask = null;
    }
  }

  public final void resetCallState() {
    // Stopping the timer first keeps a posted tick from writing a duration after the reset.
    stopTimer();

    peerUri.setValue((String) null);
    callId = -1;
    callState.setValue(0);
    callDuration.setValue(0L);
    muted.setValue(false);
    speakerOn.setValue(false);

    callStartTime = 0L;

    NotificationManager nm =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Cancels the system notification with this fixed id, then clears the app's own notifications.
    nm.cancel(9000);
    
    Alaska.getNotificationManager().clearAll();
    
    CallUiListener listener = uiListener.get();
    if (listener != null) {
      listener.onCallCleared();
    }
  }

  private void stopRingtone() {
    // Only a player that is playing is stopped and released.
    if (ringPlayer != null && ringPlayer.isPlaying()) {
      ringPlayer.stop();
      ringPlayer.release();
      ringPlayer = null;
    }
  }
}
