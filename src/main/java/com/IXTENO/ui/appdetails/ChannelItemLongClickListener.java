package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.FeedItemType;
import com.IXTENO.util.PendingActionTask;

/**
 * Long click listener to respond to the user selecting an item in the primary list.
 */
final class ChannelItemLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Instantiate a new long click listener reference.
     */
    ChannelItemLongClickListener(UpdatesFragment owner) {
        this.owner = owner;
    }

    /**
     * Response to an item in the list being long-clicked.
     *
     * @param parent The Adapter view that received the click.
     * @param view The view that responded to the click.
     * @param position The position of the item in the list.
     * @param id The row id of the item that was clicked.
     * @return true if the long click was consumed, otherwise false.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {

        FeedItem item = (FeedItem)owner.allFeed.getItem(position);

        boolean returnValue = false;
        // For ads the result follows whatever populateAdMenu reports. Discover and see-all items
        // return false.
        if (item.type == FeedItemType.AD) {
            AdItem ad = (AdItem)item.data;
            returnValue = AdUtils.populateAdMenu(ad, owner.activity);

        } else if (item.type == FeedItemType.DISCOVER_CHANNELS ||
                item.type == FeedItemType.SEE_ALL_CHANNELS) {

            // The discover and see-all items have no menu, do nothing.

        } else {

            // Populate the menu items for the item selected.
            if (owner.pendingFetch == null || !owner.pendingFetch.active) {
                // Only one PendingActionTask runs at a time. While one is active, lastItem and the
                // task stay as they were and the click starts nothing.
                owner.lastItem = item;
                owner.pendingFetch = new PendingActionTask(owner.context, owner.activity, owner,
                        owner.lastItem);
                owner.pendingFetch.start();
            }
            // True even when no task was started, so every non-ad menu item consumes the long
            // click.
            returnValue = true;
        }

        return returnValue;
    }

    /** The Updates Fragment reference. */
    final UpdatesFragment owner;
}
