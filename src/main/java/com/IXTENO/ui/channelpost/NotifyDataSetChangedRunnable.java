/*
 * Clears the adapter's loadingFlag and then notifies observers, so the flag is already false
 * during the refresh.
 */
package com.IXTENO.ui.channelpost;

final class NotifyDataSetChangedRunnable implements Runnable {
    final ConversationAdapter adapter;

    NotifyDataSetChangedRunnable(ConversationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.loadingFlag = false;
        adapter.notifyDataSetChanged();
    }
}
