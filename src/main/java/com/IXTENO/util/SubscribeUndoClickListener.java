/*
 * Undo button action: it cancels the toast, then unsubscribes through toggleChannelMembership with
 * doFinish false, so the icon comes back without closing the activity.
 */
package com.IXTENO.util;

import android.view.View;

final class SubscribeUndoClickListener implements View.OnClickListener {

    final SubscribeSuccessToast owner;

    SubscribeUndoClickListener(final SubscribeSuccessToast anOwner) {
        owner = anOwner;
    }

    @Override
    public void onClick(final View view) {
        ToastUtil.cancelToast();
        boolean doFinish = false;
        ChannelMembershipHelper.toggleChannelMembership(owner.owner.channel, owner.owner.view, owner.owner.activity, doFinish);
    }
}
