package com.IXTENO.util;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.FlagChannelCommand;
import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Confirm button of the report channel dialog: reports (flags) the channel, then closes the dialog.
 */
final class ChannelActionClickListener implements View.OnClickListener
{
    final String channelUri;
    final InfoDialog dialog;

    ChannelActionClickListener(final String channelUri, final InfoDialog dialog) {
        this.channelUri = channelUri;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        ((DataStore)Alaska.getMessageModel()).evict(new FlagChannelCommand(this.channelUri));
        this.dialog.dismiss();
    }
}
