/*
 * Runnable posted when leaving fails; it shows the given string resource as a long toast in the
 * callback's activity.
 */
package com.IXTENO.util;

import android.widget.Toast;

final class LeaveErrorToast implements Runnable {

    final LeaveChannelCallback owner;
    final int messageRes;

    LeaveErrorToast(final LeaveChannelCallback aOwner, final int resId) {
        owner = aOwner;
        messageRes = resId;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(owner.activity, owner.activity.getString(messageRes), Toast.LENGTH_LONG);
    }
}
