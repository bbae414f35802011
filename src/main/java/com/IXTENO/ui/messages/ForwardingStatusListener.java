/*
 * Forwards received and read notifications to the adapter's selectListener as it stands at each
 * call. A null listener means the notification is ignored.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.MessageInfo;

final class ForwardingStatusListener implements MessageStatusListener {

    final ConversationAdapter adapter;

    ForwardingStatusListener(final ConversationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public final void onReceived(final MessageInfo message) {
        // Copied to a local so the check and the call see the same listener even if the field is
        // replaced in between.
        final MessageStatusListener selectListener = this.adapter.selectListener;

        if (selectListener != null) {
            selectListener.onReceived(message);
        }
    }

    @Override public final void onRead(final MessageInfo message) {
        final MessageStatusListener selectListener = this.adapter.selectListener;

        if (selectListener != null) {
            selectListener.onRead(message);
        }
    }

}
