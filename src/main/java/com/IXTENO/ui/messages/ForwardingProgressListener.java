/*
 * Passes start and progress events to the adapter's replyListener, which is read again for each
 * event. When that field is null the event is dropped.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.model.MessageInfo;

final class ForwardingProgressListener implements MessageActionListener {

    final ConversationAdapter adapter;

    ForwardingProgressListener(final ConversationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public final void onProgress(final MessageInfo message, final long progress) {
        final MessageActionListener replyListener = this.adapter.replyListener;

        if (replyListener != null) {
            // The progress value is handed on unchanged, with no scaling or clamping.
            replyListener.onProgress(message, progress);
        }
    }

    @Override public final void onStarted(final MessageInfo message) {
        final MessageActionListener replyListener = this.adapter.replyListener;

        if (replyListener != null) {
            replyListener.onStarted(message);
        }
    }

}
