package com.IXTENO.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver that an activity registers for the broadcasts it wants, and that hands each one on to
 * its callback as a plain change notice.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    /** Told of each broadcast; null after the owner has let go of the receiver. */
    public ConnectionCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.onConnectionChanged();
        }
    }
}
