/*
 * Relays message added, updated and removed events to whatever listener the adapter holds in
 * mediaListener at the moment of each event. Because of this, the adapter can swap or clear that
 * listener without registering this object again.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.MessageInfo;

final class ForwardingMessageListener implements MessageEventListener {

    final ConversationAdapter adapter;

    ForwardingMessageListener(final ConversationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public final void onAdded(final MessageInfo message) {
        // Read into a local once so the null check and the call use the same reference. With no
        // listener set, the event is dropped.
        final MessageEventListener mediaListener = this.adapter.mediaListener;

        if (mediaListener != null) {
            mediaListener.onAdded(message);
        }
    }

    @Override public final void onUpdated(final MessageInfo message) {
        final MessageEventListener mediaListener = this.adapter.mediaListener;

        if (mediaListener != null) {
            mediaListener.onUpdated(message);
        }
    }

    @Override public final void onRemoved(final MessageInfo message) {
        final MessageEventListener mediaListener = this.adapter.mediaListener;

        if (mediaListener != null) {
            mediaListener.onRemoved(message);
        }
    }

}
