package com.IXTENO.ui.activities;

import android.widget.Toast;
import com.IXTENO.ui.channelrequest.ChannelSubscribeHandler;
import com.IXTENO.util.ToastUtil;

final class SocialInvitationLinkCallback extends ChannelSubscribeHandler {
    final SocialInvitationTask owner;

    SocialInvitationLinkCallback(SocialInvitationTask socialInvitationTask, String str) {
        super(str);
        this.owner = socialInvitationTask;
    }

    @Override // com.IXTENO.ui.channelrequest.ChannelSubscribeHandler
    public final void onSubscribeError(int i) {
        // The error code is used as a string resource id and shown as a short toast. A
        // successful subscription does nothing.
        ToastUtil.showToast(this.owner.owner.activity.getApplicationContext(), this.owner.owner.activity.getString(i), Toast.LENGTH_SHORT);
    }

    @Override // com.IXTENO.ui.channelrequest.ChannelSubscribeHandler
    public final void onSubscribed() {
    }
}
