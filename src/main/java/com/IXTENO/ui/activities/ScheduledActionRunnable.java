/*
 * Runnable that performs DelayedActionScheduler's pending typing notification. Type 0 passes a
 * TypingNotificationCommand for the URI to the store's evict, and any other type sends a group
 * typing-started message through the client. Afterwards it records the run time and clears
 * pending, so schedule can post again.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.GroupConversationTypingStarted;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.TypingNotificationCommand;

final class ScheduledActionRunnable implements Runnable {
    final DelayedActionScheduler owner;

    ScheduledActionRunnable(DelayedActionScheduler delayedActionScheduler) {
        this.owner = delayedActionScheduler;
    }

    @Override
    public final void run() {
        this.owner.handler.removeCallbacks(this.owner.action);
        if (this.owner.delayType == 0) {
            ((DataStore) this.owner.eventBus.store).evict(new TypingNotificationCommand(this.owner.uri));
        } else {
            this.owner.eventBus.client.send(new GroupConversationTypingStarted(this.owner.uri));
        }
        this.owner.lastRunTime = System.currentTimeMillis();
        this.owner.pending = false;
    }
}
