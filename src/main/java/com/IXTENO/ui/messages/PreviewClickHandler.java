/*
 * Click listener for a channel-invite row's preview control: it logs a warning and passes the
 * row's message to the row's clickListener.onStarted.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;

final class PreviewClickHandler implements View.OnClickListener {
    final ChannelInviteMessageItem row;

    PreviewClickHandler(ChannelInviteMessageItem row) {
        this.row = row;
    }
    
    @Override
    public final void onClick(View v) {
        BbmLog.logWarningMessage("Preview Clicked", ChannelInviteMessageItem.class);
        row.clickListener.onStarted(row.message);
        
    }
}
