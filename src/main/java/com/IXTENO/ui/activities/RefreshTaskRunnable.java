/*
 * Runs on the handler the refresh task posts to and updates the group conversation's writing
 * status through the task's activity.
 */
package com.IXTENO.ui.activities;

final class RefreshTaskRunnable implements Runnable {
    final GroupConversationRefreshTask task;

    RefreshTaskRunnable(GroupConversationRefreshTask groupConversationRefreshTask) {
        this.task = groupConversationRefreshTask;
    }

    @Override
    public final void run() {
        this.task.activity.updateWritingStatus();
    }
}
