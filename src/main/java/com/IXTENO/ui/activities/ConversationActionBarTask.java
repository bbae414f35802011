/*
 * Chooses which action bar a conversation screen shows and stores it in pendingProfileResultHolder
 * each time evaluate runs. The first true source wins: recallAllowedSource gives a contact bar,
 * groupFlagSource a group bar built as ShareProgressListener, and channelFlagSource a bar from
 * createTitleBar unless the channel is blocked. The inner contact bar sends its callbacks back to
 * the activity to set the title, open the profile or a tip, or open the viewer.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ActionBarGroupView;
import com.IXTENO.ui.ActionBarProgressHelper;
import com.IXTENO.ui.ContactActionBar;
import com.IXTENO.ui.ChannelActionBarController;
import com.IXTENO.ui.widget.TechTipPopup;

final class ConversationActionBarTask extends ObservableMonitor {
    final ConversationActivity update;

    ConversationActionBarTask(ConversationActivity s) {
        super((byte) 0);
        this.update = s;
    }

    @Override
    protected void evaluate() {
        // Read first so the branches can check the class of the current bar before building a new
        // one.
        com.google.common.base.Optional currentView = (com.google.common.base.Optional) this.update.pendingProfileResultHolder.getValue();
        if (this.update.recallAllowedSource.getValue().booleanValue()) {
            // A contact bar is built only when no bar is present or the present one is of another
            // class.
            if (!currentView.isPresent() || ((ActionBarProgressHelper) currentView.get()).getClass() != TitleUpdateListener.class) {
                this.update.pendingProfileResultHolder.set(com.google.common.base.Optional.of(new TitleUpdateListener(this.update.getApplicationContext(), this.update.getActionBar(), this.update.conversationUri)));
            }
        } else if (this.update.groupFlagSource.getValue().booleanValue()) {
            if (!currentView.isPresent() || ((ActionBarProgressHelper) currentView.get()).getClass() != ActionBarGroupView.class) {
                this.update.pendingProfileResultHolder.set(com.google.common.base.Optional.of(new ShareProgressListener(this, this.update.getApplicationContext(), this.update.getActionBar(), this.update.conversationUri)));
            }
        } else if (this.update.channelFlagSource.getValue().booleanValue() && !this.update.alaskaService.getChannel(this.update.conversationInfoSource.getValue().channelUri).isBlocked && (!currentView.isPresent() || ((ActionBarProgressHelper) currentView.get()).getClass() != ChannelActionBarController.class)) {
            this.update.pendingProfileResultHolder.set(com.google.common.base.Optional.of(ConversationActivity.createTitleBar(this.update)));
        }
    }

    /**
     * The contact bar of a one-to-one chat. It is an inner class because the bar's first update
     * runs in ContactActionBar's constructor and already reaches the activity.
     */
    final class TitleUpdateListener extends ContactActionBar {
        TitleUpdateListener(Context context, ActionBar actionBar, String uri) {
            super(context, actionBar, uri);
        }

        /**
         * The status message is shown as the activity's title rather than inside the bar.
         */
        @Override
        public void setStatusMessage(String status) {
            update.setTitle(status);
        }

        /**
         * A tap on the contact: while recallTipShownSource is true, the profile is not opened; a tip
         * popup anchored on the decor view is shown instead.
         */
        @Override
        public void setTitle(String title) {
            if (update.recallTipShownSource.getValue().booleanValue()) {
                View decorView = update.getWindow().getDecorView();
                new TechTipPopup(update, R.layout.view_tech_tip_outer_circle_profile_tap).showAtView(decorView);
            } else {
                ConversationActivity.openProfile(update, title);
            }
        }

        /**
         * The text callback opens the viewer for that text instead of displaying it in the bar.
         */
        @Override
        public void setStatusText(String text) {
            ConversationActivity.openBrirotoViewer(update, text);
        }
    }
}
