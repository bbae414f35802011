/*
 * Stand-in for com.rim.bbm.BbmMediaCallService, the JNI wrapper of the native voice-call engine
 * (libbbmmedia.so), which is not in this tree. A plain stand-in that lets the app's code run: it
 * starts and stops, keeps the listener and settings it is given, and remembers how the last call
 * it was told to end ended. It places and receives no calls, so the listener is never called.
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

    public synchronized void endCall(int callId, int reason) {
        lastCall.callID = Integer.toString(callId);
        lastCall.callResult = reason;
    }

    public void answerCall(int callId, boolean video) {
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
