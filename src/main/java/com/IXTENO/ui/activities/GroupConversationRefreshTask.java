/*
 * Timer task that moves work off the timer's background thread by posting a RefreshTaskRunnable to
 * the activity's uiHandler, where the writing status is updated.
 */
package com.IXTENO.ui.activities;

import java.util.TimerTask;

final class GroupConversationRefreshTask extends TimerTask {
    final GroupConversationActivity activity;

    GroupConversationRefreshTask(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void run() {
        this.activity.uiHandler.post(new RefreshTaskRunnable(this));
    }
}
