/*
 * Runs from the adapter's handler. It clears loadingMore so a later refresh can be posted, then
 * tells the adapter its whole data set changed.
 */
package com.IXTENO.ui.messages;

final class RefreshRunnable implements Runnable {

    final ConversationAdapter adapter;

    RefreshRunnable(final ConversationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public final void run() {
        this.adapter.loadingMore = false;
        this.adapter.notifyDataSetChanged();
    }

}
