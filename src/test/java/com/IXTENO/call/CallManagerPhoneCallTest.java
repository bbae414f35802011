/*
 * Drives the shared CallManager from a Robolectric application: it sets the telephony call state
 * through ShadowTelephonyManager and feeds call callbacks in directly. The first test reads the
 * call service's last call info to see how an incoming call was ended. The second captures each
 * MediaPlayer shadow as it is created, so it can follow the ringback player's state.
 */
package com.IXTENO.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.rim.bbm.BbmMediaCallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * CallManager follows the phone's cellular calls through its CallStateListener: while one is off
 * the hook an incoming BBM call is refused at once; a ringing cellular call does not count. The
 * ringback it loops while a call dials stops when that call ends.
 */
@RunWith(RobolectricTestRunner.class)
public class CallManagerPhoneCallTest {

    @Test
    public void incomingCallIsRefusedOnlyWhileACellularCallIsOffTheHook() {
        Application app = RuntimeEnvironment.getApplication();
        CallManager manager = CallManager.getInstance(app);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class));

        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Setting the shadow's call state informs the registered listeners, so phoneListener sees
        // each state as soon as it is set.
        assertFalse(manager.phoneListener.isInCall());

        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(manager.phoneListener.isInCall());
        BbmMediaCallService.CallData call = new BbmMediaCallService.CallData();
        call.callID = 7;
        manager.onIncomingCall(7, call);
        BbmMediaCallService.CallResultDetails ended = new BbmMediaCallService.CallResultDetails();
        // The last call info records the refused call's id as the string "7" and the result code 4
        // that this path sets.
        BbmMediaCallService.getInstance().getLastCallInfo(ended);
        assertEquals("7", ended.callID);
        assertEquals(4, ended.callResult);

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(manager.phoneListener.isInCall());
    }

    /** The ringback that loops while an outgoing call dials stops when the call ends. */
    @Test
    public void ringbackStopsWhenTheDialledCallEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallManager manager = CallManager.getInstance(app);
        // The ringtone uri is registered with a 1000 ms duration and no preparation delay, because
        // ShadowMediaPlayer needs media info for a data source before a player on it can be
        // prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(CallManager.outgoingRingtoneUri)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // The listener sees every player created from here on, so players.get(0) is the first one
        // created for the call.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        BbmMediaCallService.CallData call = new BbmMediaCallService.CallData();
        // State 5 is the state after which the ringback must be STARTED, and state 0 the one after
        // which its player is in END, the state of a released player.
        call.callState = 5;
        manager.onCallStateChange(8, call);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        call.callState = 0;
        manager.onCallStateChange(8, call);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
