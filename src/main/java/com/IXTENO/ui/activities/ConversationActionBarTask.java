package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.Conversation;
import com.IXTENO.ui.ActionBarGroupView;
import com.IXTENO.ui.ActionBarProgressHelper;
import com.IXTENO.ui.ContactActionBar;
import com.IXTENO.ui.ChannelActionBarController;

final class ConversationActionBarTask extends ObservableMonitor {
    final ConversationActivity update;

    ConversationActionBarTask(ConversationActivity s) {
        super((byte) 0);
        this.update = s;
    }

    @Override
    protected void evaluate() {
        // An absent value means no action bar has been set yet.
        com.google.common.base.Optional currentView = (com.google.common.base.Optional) this.update.pendingProfileResultHolder.getValue();
        if (this.update.recallAllowedSource.getValue().booleanValue()) {
            // The order sets priority: recall-allowed beats group, and group beats channel. A bar
            // is replaced only when the current one is absent or of another class.
            if (!currentView.isPresent() || ((ActionBarProgressHelper) currentView.get()).getClass() != ContactActionBar.class) {
                this.update.pendingProfileResultHolder.set(com.google.common.base.Optional.of(new TitleUpdateListener(this, this.update.getApplicationContext(), this.update.getActionBar(), this.update.conversationUri)));
            }
        } else if (this.update.groupFlagSource.getValue().booleanValue()) {
            if (!currentView.isPresent() || ((ActionBarProgressHelper) currentView.get()).getClass() != ActionBarGroupView.class) {
                this.update.pendingProfileResultHolder.set(com.google.common.base.Optional.of(new ShareProgressListener(this, this.update.getApplicationContext(), this.update.getActionBar(), this.update.conversationUri)));
            }
        } else if (this.update.channelFlagSource.getValue().booleanValue() && !this.update.alaskaService.getChannel(((Conversation) this.update.conversationInfoSource.getValue()).channelUri).isBlocked && (!currentView.isPresent() || ((ActionBarProgressHelper) currentView.get()).getClass() != ChannelActionBarController.class)) {
            this.update.pendingProfileResultHolder.set(com.google.common.base.Optional.of(ConversationActivity.createTitleBar(this.update)));
        }
    }
}
