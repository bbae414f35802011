package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.R;
import com.IXTENO.ads.AdItem;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.UpdateViewHelper;

/**
 * Click listener to respond to the user selecting an item in the tertiary list.
 */
final class TertiaryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Instantiate a new tertiary click listener reference.
     */
    TertiaryItemClickListener(UpdatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos,
            long trueId) {
        FeedItem item = (FeedItem)owner.followFeed.getItem(pos);
        // Uses the same ItemTypeMaps codes as the primary list. Updates and group updates (codes 1
        // and 2) fall to the default case and do nothing here.
        switch (ItemTypeMaps.itemTypeOrder[item.type - 1]) {
        case 3:
            // Channel post.
            ChannelPost comment2 = (ChannelPost)item.data;
            UpdateViewHelper.openPostSource(comment2, owner.activity);
            break;
        case 4:
            // Ad.
            AdItem ad = (AdItem)item.data;
            UpdateViewHelper.openSponsoredAd(ad, owner.activity, owner.context);
            break;
        case 7:
            // Featured channel.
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
