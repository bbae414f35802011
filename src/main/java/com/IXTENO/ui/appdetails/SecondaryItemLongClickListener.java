package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.util.FeedItem;
import com.IXTENO.util.PendingActionTask;

/**
 * Long click listener to respond to the user selecting an item in the secondary list.
 */
final class SecondaryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Instantiate a new secondary long click listener reference.
     */
    SecondaryItemLongClickListener(UpdatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Only one PendingActionTask at a time. While one is active, the long click leaves
        // lastItem and the task unchanged.
        if (owner.pendingFetch == null || !owner.pendingFetch.active) {
            owner.lastItem = (FeedItem)owner.channelFeed.getItem(position);
            owner.pendingFetch = new PendingActionTask(owner.context, owner.activity, owner,
                    owner.lastItem);
            owner.pendingFetch.start();
        }
        // Always true, so every long click on this list is consumed.
        return true;
    }

    /** The Updates Fragment that owns this object. */
    final UpdatesFragment owner;
}
