/*
 * Re-evaluates one list row when the data it observes changes. It reads the row's ItemWindowState
 * from the view tag, loads the current MessageItem, and compares the view type the adapter would
 * pick now with the one the row was built for. A match rebinds the row in place with the current
 * settings value. A mismatch asks for a full adapter refresh so the row can be rebuilt with the
 * right layout.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;

final class ItemTagUpdater extends ObservableMonitor {

    final ConversationAdapter adapter;
    final View tag;

    ItemTagUpdater(final ConversationAdapter adapter, final View tag) {
        super((byte) 0);
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override public final void evaluate() {
        // The view's tag must already hold an ItemWindowState with its loader set, or this cast or
        // the getValue call fails.
        final ItemWindowState viewTag = (ItemWindowState) this.tag.getTag();
        final MessageItem messageItem = viewTag.loader.getValue();
        final int viewType = this.adapter.viewTypeFor(messageItem.data, messageItem.showHeader);

        if (viewTag.viewType != viewType) {
            // While the adapter is still setting up tags, a mismatch is only logged and no refresh
            // is requested.
            if (this.adapter.initializingTag) {
                BbmLog.logErrorMessage("Incorrect item type found!", new Object[0]);
                BbmLog.logErrorMessage("MessagesDelegateAdapter", new Object[]{"===>" + viewTag.viewType});
            } else if (!viewTag.pending) {
                // pending stops this row from requesting again until an evaluation with a matching
                // type clears it.
                viewTag.pending = true;
                final ConversationAdapter conversationAdapter = this.adapter;
                // post a single refresh until it has run
                if (!conversationAdapter.loadingMore) {
                    conversationAdapter.loadingMore = true;
                    conversationAdapter.handler.post(conversationAdapter.refreshTask);
                }
            }
        } else {
            viewTag.pending = false;
            if (viewTag.binder != null) {
                viewTag.binder.bindMessage(messageItem, this.adapter.settingsObservable.getValue().booleanValue());
            }
        }
    }

}
