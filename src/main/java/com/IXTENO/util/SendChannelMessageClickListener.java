/*
 * On click, hands a FlagChannelPostCommand for the given channel and post to the message model's
 * evict, then closes the dialog.
 */
package com.IXTENO.util;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.FlagChannelPostCommand;
import com.IXTENO.ui.dialogs.InfoDialog;

final class SendChannelMessageClickListener implements View.OnClickListener
{
    final String channelId;
    final InfoDialog dialog;
    final String messageId;
    
    SendChannelMessageClickListener(final String channelId, final String messageId, final InfoDialog dialog) {
        this.channelId = channelId;
        this.messageId = messageId;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        ((DataStore)Alaska.getMessageModel()).evict(new FlagChannelPostCommand(this.channelId, this.messageId));
        // The dialog closes only after the command has been handed over.
        this.dialog.dismiss();
    }
}
