/*
 * Click listener for a channel-invite row's join control: it logs a warning, then passes the row's
 * message and the channel's minAge to the row's clickListener.onProgress.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ChannelInfo;

final class JoinClickHandler implements View.OnClickListener {
    final ChannelInviteMessageItem row;
    final ChannelInfo contact;

    JoinClickHandler(ChannelInviteMessageItem row, ChannelInfo contact) {
        this.row = row;
        this.contact = contact;                        
    }
    
    @Override
    public final void onClick(View v) {
        BbmLog.logWarningMessage("Join Clicked", ChannelInviteMessageItem.class);
        row.clickListener.onProgress(row.message,contact.minAge);
        
    }

}
