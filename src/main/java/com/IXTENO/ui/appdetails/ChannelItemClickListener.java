package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.R;
import com.IXTENO.ads.AdItem;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.UpdateViewHelper;

/**
 * Click listener to respond to the user selecting an item in the primary list.
 */
final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Instantiate a new click listener reference.
     */
    ChannelItemClickListener(UpdatesFragment owner) {
        this.owner = owner;
    }

    /**
     * The case numbers are the sequential codes from ItemTypeMaps, not FeedItemType values.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos,
            long trueId) {

        FeedItem item = (FeedItem)owner.allFeed.getItem(pos);
        // FeedItemType values start at 1, hence the minus one. A type with no entry in the table
        // maps to 0 and falls to the default case.
        switch (ItemTypeMaps.itemTypeOrder[item.type - 1]) {
        case 1:
            // Update.
            RecentUpdate update = (RecentUpdate)item.data;
            UpdateViewHelper.openUpdateTarget(update, owner.activity, owner.context);
            break;
        case 3:
            // Channel post.
            ChannelPost comment = (ChannelPost)item.data;
            UpdateViewHelper.openPostSource(comment, owner.activity);
            break;
        case 2:
            // Group update.
            GroupUpdate groupUpdate = (GroupUpdate)item.data;
            String groupUri = item.groupUri;
            // A group update is not opened here. pendingItem must be set before
            // sponsoredMonitor is started.
            owner.pendingItem = new FeedItem(groupUpdate, groupUri);
            owner.sponsoredMonitor.start();
            break;
        case 4:
            // Ad.
            AdItem ad = (AdItem)item.data;
            UpdateViewHelper.openSponsoredAd(ad, owner.activity, owner.context);
            break;
        case 5:
            // Discover channels.
            owner.activity.selectTab(R.id.slide_menu_item_main_discover_channels);
            owner.activity.selectSection(R.id.slide_menu_item_main_discover_channels);
            break;
        case 6:
            // See all channels.
            owner.activity.selectTab(R.id.slide_menu_item_main_discover_channels);
            owner.activity.selectSection(R.id.slide_menu_item_main_discover_channels);
            break;
        default:
            // Nothing to do.
        }
    }

    /** The Updates Fragment that owns this object. */
    final UpdatesFragment owner;
}
