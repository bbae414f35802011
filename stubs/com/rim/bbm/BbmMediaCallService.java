/*
 * Stand-in for com.rim.bbm.BbmMediaCallService, the JNI wrapper of the native voice-call engine
 * (libbbmmedia.so), which is not in this tree. A plain stand-in that lets the app's code run: it
 * starts and stops, keeps the listener and settings it is given, and remembers how the last call
 * it was told to end ended. A call it places (makeCall) is dialed and stays dialing until the
 * other side answers, which only a test does (peerAnswered); a call comes in only when a test, as
 * the other side, calls receiveCall. The listener hears of each call, of its answer and of its
 * end: a call that was answered reports the rating state before it is idle.
 */
package com.rim.bbm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class BbmMediaCallService {
    private static BbmMediaCallService instance;

    private IMediaCallListener listener;
    private boolean started;
    private final Map<Integer, Boolean> settings = new HashMap<Integer, Boolean>();
    private final CallResultDetails lastCall = new CallResultDetails();
    private final Map<Integer, CallData> calls = new HashMap<Integer, CallData>();
    private int nextCallId = 1;

    /** The call states the listener hears (CallData.callState). */
    static final int CALL_TERMINATED = 0;
    static final int CALL_INCOMING = 1;
    static final int CALL_IN_PROGRESS = 3;
    static final int CALL_DIALING = 5;
    static final int CALL_RATING = 7;

    /** The state of one call as the engine reports it to the listener. */
    public static final class CallData {
        public int callID;
        public int callState;
        public int audioState;
        public int failureReason;
        public boolean rateCall;
        public String peerAddress;
    }

    /** How the last call ended, read after it for the rating prompt. */
    public static final class CallResultDetails {
        public String callID = "";
        public int callResult;
    }

    public interface IMediaCallListener {
        void onIncomingCall(int callId, CallData callData);

        void onCallStateChange(int callId, CallData callData);

        void onMediaStateChange(int callId, CallData callData);

        void onBluetoothEnabled(boolean enabled);
    }

    private BbmMediaCallService() {
    }

    public static synchronized BbmMediaCallService getInstance() {
        if (instance == null) {
            instance = new BbmMediaCallService();
        }
        return instance;
    }

    public synchronized boolean start(IMediaCallListener listener, String logPath, Context context) {
        this.listener = listener;
        started = true;
        return true;
    }

    public synchronized boolean stop() {
        listener = null;
        calls.clear();
        boolean wasStarted = started;
        started = false;
        return wasStarted;
    }

    public synchronized void setSetting(int setting, boolean enabled) {
        settings.put(setting, enabled);
    }

    /** A service is enabled while the engine runs and no setting has turned it off. */
    public synchronized boolean isServiceEnabled(int service) {
        Boolean setting = settings.get(service);
        return started && (setting == null || setting);
    }

    /**
     * The other side's call: a peer, named by its address (its pin), calls this device. Only a
     * test calls this; nothing in the app does. The listener hears of the incoming call. Returns
     * the call's id, or -1 while the engine is stopped.
     */
    public int receiveCall(String peerAddress) {
        CallData call = new CallData();
        IMediaCallListener target;
        synchronized (this) {
            if (!started || listener == null) {
                return -1;
            }
            call.callID = nextCallId++;
            call.callState = CALL_INCOMING;
            call.peerAddress = peerAddress;
            calls.put(call.callID, call);
            target = listener;
        }
        target.onIncomingCall(call.callID, copy(call));
        return call.callID;
    }

    /**
     * Places a call to a peer, named by its address (its pin): the call is dialing, and the
     * listener hears so. Returns the call's id, or -1 while the engine is stopped.
     */
    public int makeCall(String peerAddress) {
        int callId;
        synchronized (this) {
            if (!started || listener == null) {
                return -1;
            }
            CallData call = new CallData();
            call.callID = callId = nextCallId++;
            call.peerAddress = peerAddress;
            calls.put(callId, call);
        }
        report(callId, CALL_DIALING);
        return callId;
    }

    /**
     * The other side answers a call this device placed: it is in progress. Only a test calls
     * this, as the other side.
     */
    public void peerAnswered(int callId) {
        CallData call;
        synchronized (this) {
            call = calls.get(callId);
        }
        if (call != null && call.callState == CALL_DIALING) {
            report(callId, CALL_IN_PROGRESS);
        }
    }

    /**
     * Ends the call for the given reason, which getLastCallInfo reports; the listener hears that
     * a call it knows of is terminated, after the rating state when the call was answered.
     */
    public void endCall(int callId, int reason) {
        boolean answered;
        synchronized (this) {
            lastCall.callID = Integer.toString(callId);
            lastCall.callResult = reason;
            CallData call = calls.get(callId);
            answered = call != null && call.callState == CALL_IN_PROGRESS;
        }
        if (answered) {
            report(callId, CALL_RATING);
        }
        report(callId, CALL_TERMINATED);
    }

    /** Answers an incoming call: it is in progress, and the listener hears so. */
    public void answerCall(int callId, boolean video) {
        report(callId, CALL_IN_PROGRESS);
    }

    /** Moves a known call to the state and tells the listener; a terminated call is forgotten. */
    private void report(int callId, int state) {
        CallData call;
        IMediaCallListener target;
        synchronized (this) {
            call = state == CALL_TERMINATED ? calls.remove(callId) : calls.get(callId);
            if (call == null) {
                return;
            }
            call.callState = state;
            call = copy(call);
            target = listener;
        }
        if (target != null) {
            target.onCallStateChange(callId, call);
        }
    }

    private static CallData copy(CallData call) {
        CallData copy = new CallData();
        copy.callID = call.callID;
        copy.callState = call.callState;
        copy.audioState = call.audioState;
        copy.failureReason = call.failureReason;
        copy.rateCall = call.rateCall;
        copy.peerAddress = call.peerAddress;
        return copy;
    }

    public void muteAudio(int callId, boolean muted) {
    }

    public void enableSpeakerphone(int callId, boolean on) {
    }

    public synchronized void getLastCallInfo(CallResultDetails details) {
        details.callID = lastCall.callID;
        details.callResult = lastCall.callResult;
    }
}
