package com.IXTENO.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.IXTENO.async.ObservableField;

/**
 * Follows the phone's cellular call state. inCall is true while a cellular call is off the hook
 * (dialing, active or on hold), so monitors that read it run again when such a call starts or ends.
 */
public final class CallStateListener extends PhoneStateListener {

    /** Starts false: no cellular call is assumed until the first state report says otherwise. */
    public final ObservableField<Boolean> inCall = new ObservableField<Boolean>(false);

    @Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        // A ringing call that has not been answered does not count.
        inCall.setValue(state == TelephonyManager.CALL_STATE_OFFHOOK);
    }

    public final boolean isInCall() {
        return inCall.getValue();
    }
}
