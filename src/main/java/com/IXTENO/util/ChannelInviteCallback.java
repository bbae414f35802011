/*
 * Handles the reply to the owned-channel removal sent by ChannelInviteClickListener. On removal it
 * returns to MainActivity, and on error it shows the given string resource as a short toast.
 */
package com.IXTENO.util;

import android.content.Intent;
import android.widget.Toast;

import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.channelrequest.ChannelRequestHandler;

final class ChannelInviteCallback extends ChannelRequestHandler
{
    final ChannelInviteClickListener inviteClick;
    
    ChannelInviteCallback(final ChannelInviteClickListener inviteClick) {
        this.inviteClick = inviteClick;
    }
    
    @Override
    public final void onRemoved() {
        if (this.inviteClick.finishOnSuccess) {
            final Intent intent = new Intent(this.inviteClick.activity, MainActivity.class);
            this.inviteClick.activity.startActivity(intent);
            // Any other host activity closes so the user lands on MainActivity, while a
            // MainActivity host is left open.
            if (!(this.inviteClick.activity instanceof MainActivity)) {
                this.inviteClick.activity.finish();
            }
        }
    }
    
    @Override
    public final void onError(final int messageResId) {
        ToastUtil.showToast(this.inviteClick.activity, this.inviteClick.activity.getString(messageResId), Toast.LENGTH_SHORT);
    }
}
