package com.IXTENO.util;

import android.app.Activity;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.ChannelRemoveOwnedRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Closes the dialog and sends a request removing the owned channel, under the caller's cookie
 * (message), which the reply handler is registered for.
 */
final class ChannelInviteClickListener implements View.OnClickListener
{
    final Activity activity;
    final String channelId;
    final InfoDialog dialog;
    final boolean finishOnSuccess = true;
    final String message;
    
    ChannelInviteClickListener(final InfoDialog dialog, final String channelId, final String message, final Activity activity) {
        this.dialog = dialog;
        this.channelId = channelId;
        this.message = message;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // Dismissed before the request goes out, so it cannot be clicked twice.
        this.dialog.dismiss();
        final ChannelRemoveOwnedRequest request = NoOpRequest.channelRemoveOwned(this.channelId);
        request.withCookie(this.message);
        // The handler is registered for the request's cookie before the send.
        new ChannelInviteCallback(this).subscribe(this.message, this.activity);
        ((DataStore)Alaska.getMessageModel()).evict(request);
    }
}
