package com.IXTENO.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.rim.bbm.BbmMediaCallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * CallManager follows the phone's cellular calls through its CallStateListener: while one is off
 * the hook an incoming BBM call is refused at once; a ringing cellular call does not count.
 */
@RunWith(RobolectricTestRunner.class)
public class CallManagerPhoneCallTest {

    @Test
    public void incomingCallIsRefusedOnlyWhileACellularCallIsOffTheHook() {
        Application app = RuntimeEnvironment.getApplication();
        CallManager manager = CallManager.getInstance(app);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class));

        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(manager.phoneListener.isInCall());

        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(manager.phoneListener.isInCall());
        BbmMediaCallService.CallData call = new BbmMediaCallService.CallData();
        call.callID = 7;
        manager.onIncomingCall(7, call);
        BbmMediaCallService.CallResultDetails ended = new BbmMediaCallService.CallResultDetails();
        BbmMediaCallService.getInstance().getLastCallInfo(ended);
        assertEquals("7", ended.callID);
        assertEquals(4, ended.callResult);

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(manager.phoneListener.isInCall());
    }
}
