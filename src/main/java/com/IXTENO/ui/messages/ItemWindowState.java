/*
 * Holds the per-row state that a list row shares with the adapter: how the row is bound, how its
 * MessageItem is loaded, which message position it maps to, whether it sits at an edge of the
 * loaded range, and which view type it was inflated with. updatePosition keeps the position and
 * edge flags in step with the row's list position, and keeps the adapter's holders collection in
 * step with those flags.
 */
package com.IXTENO.ui.messages;

import com.IXTENO.async.DerivedValue;

public final class ItemWindowState {

    BubbleHolder binder;
    DerivedValue<MessageItem> loader;
    long position;
    boolean atStart;
    boolean atEnd;
    int viewType;
    final ConversationAdapter adapter;
    boolean pending = false;

    public ItemWindowState(final ConversationAdapter conversationAdapter) {
        this.adapter = conversationAdapter;
    }

    // recomputes the message position and edge flags for a list position; edge items are tracked by the adapter
    public final void updatePosition(final int windowPosition) {
        // List position 1 maps to rangeStart. For example, rangeStart 100 and windowPosition 3
        // give message position 102.
        final long newPosition = this.adapter.rangeStart + windowPosition - 1; // messagePosition
        final boolean newAtStart = windowPosition <= 1;
        // Window position 0 counts as both start and end.
        final boolean newAtEnd = newPosition == this.adapter.rangeEnd || windowPosition <= 0;

        if (newPosition != this.position || newAtStart != this.atStart || newAtEnd != this.atEnd) {
            final boolean needsEndRemoval = this.atStart || this.atEnd;
            final boolean needsEndAdd = newAtStart || newAtEnd;
            this.position = newPosition;
            this.atStart = newAtStart;
            this.atEnd = newAtEnd;
            // Invalidating the loader makes the next read rebuild the MessageItem for the new
            // position and its neighbours.
            this.loader.invalidate();

            // The state is removed from holders only when it was at an edge and no longer is. A
            // state still at an edge is added again below.
            if (!(!needsEndRemoval || needsEndAdd)) {
                this.adapter.holders.remove(this);
            }

            if (needsEndAdd) {
                this.adapter.holders.add(this);
            }
        }
    }

}
