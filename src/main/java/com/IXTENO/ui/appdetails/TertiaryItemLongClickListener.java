package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.FeedItemType;
import com.IXTENO.util.PendingActionTask;

/**
 * Long click listener to respond to the user selecting an item in the tertiary list.
 */
final class TertiaryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Instantiate a new tertiary long click listener reference.
     */
    TertiaryItemLongClickListener(UpdatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position,
            long id) {
        FeedItem item = (FeedItem)owner.followFeed.getItem(position);

        boolean returnValue = false;
        // For ads the result comes from populateAdMenu. Featured and see-all items return false,
        // and everything else is consumed.
        if (item.type == FeedItemType.AD) {
            AdItem ad = (AdItem)item.data;
            returnValue = AdUtils.populateAdMenu(ad, owner.activity);

        } else if (item.type == FeedItemType.FEATURED_CHANNEL ||
                item.type == FeedItemType.SEE_ALL_CHANNELS) {
            // The featured and see-all items have no menu, do nothing.

        } else {
            // Populate the menu items for the item selected.
            if (owner.pendingFetch == null || !owner.pendingFetch.active) {
                // A new task starts only when none is active, so lastItem keeps the running task's
                // item until that task finishes.
                owner.lastItem = item;
                owner.pendingFetch = new PendingActionTask(owner.context, owner.activity, owner,
                        owner.lastItem);
                owner.pendingFetch.start();
            }
            returnValue = true;
        }

        return returnValue;
    }

    /** The Updates Fragment that owns this object. */
    final UpdatesFragment owner;
}
