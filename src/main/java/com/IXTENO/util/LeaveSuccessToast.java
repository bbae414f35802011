/*
 * Runnable posted when leaving succeeds; it fills leave_channel_success with the channel's display
 * name and shows it as a toast.
 */
package com.IXTENO.util;

import com.IXTENO.R;

final class LeaveSuccessToast implements Runnable {

    final LeaveChannelCallback owner;
    final int messageRes;

    LeaveSuccessToast(final LeaveChannelCallback aOwner) {
        owner = aOwner;
        messageRes = R.string.leave_channel_success;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(owner.activity, String.format(owner.activity.getString(messageRes), owner.channel.displayName));
    }
}
