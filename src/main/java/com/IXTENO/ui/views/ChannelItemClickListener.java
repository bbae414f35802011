package com.IXTENO.ui.views;

import android.view.View;

import com.IXTENO.async.AutoMonitor;

/**
 * Shared click listener for channel rows; each click starts a separate monitor carrying that
 * click's position and view.
 */
public final class ChannelItemClickListener implements View.OnClickListener {
    public ChannelItemClickListener(ChannelPostAdapter p) {
        pane = p;
    }

    // Hands the join or preview action for the clicked row to a monitor
    @Override
    public void onClick(final View v) {
        // The position is read at click time and passed to the action, which looks the row up from
        // it.
        final int position = pane.listView.getPositionForView(v);

        AutoMonitor.start(new ChannelItemClickAction(this, position, v));
    }

    final ChannelPostAdapter pane;
}
