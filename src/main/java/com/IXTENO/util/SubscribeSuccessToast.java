/*
 * Shows the subscribe-success undo toast, with the channel's display name filled into the message
 * and an undo button whose listener holds this runnable to reach the channel, icon and activity.
 */
package com.IXTENO.util;

import com.IXTENO.R;

final class SubscribeSuccessToast implements Runnable {

    final SubscribeCallback owner;

    SubscribeSuccessToast(final SubscribeCallback aOwner) {
        owner = aOwner;
    }

    @Override
    public final void run() {
        ToastUtil.showUndoToast(owner.activity, String.format(owner.activity.getString(R.string.search_subscribe_success), owner.channel.displayName), owner.activity.getString(R.string.search_subscribe_undo), new SubscribeUndoClickListener(this));
    }
}
