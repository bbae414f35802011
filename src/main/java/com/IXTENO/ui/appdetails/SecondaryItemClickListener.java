package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.model.RecentUpdate;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.UpdateViewHelper;

/**
 * Click listener to respond to the user selecting an item in the secondary list.
 */
final class SecondaryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Instantiate a new secondary click listener reference.
     */
    SecondaryItemClickListener(UpdatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos,
            long trueId) {
        // Every item in this list is treated as an update: the payload is cast to RecentUpdate
        // with no type check.
        FeedItem item = (FeedItem)owner.channelFeed.getItem(pos);
        RecentUpdate update = (RecentUpdate)item.data;
        UpdateViewHelper.openUpdateTarget(update, owner.activity, owner.context);
    }

    /** The Updates Fragment that owns this object. */
    final UpdatesFragment owner;
}
