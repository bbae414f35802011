/*
 * Builds and opens the secondary slide menu for a long-pressed post. It highlights the pressed
 * text view and stores the post in the adapter's selectedPost, where the menu and bottom-item
 * listeners read it. It then fills the menu with items chosen by the viewer's role in the channel.
 * The adapter's refresh later restores the background of the highlighted view.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

import java.util.ArrayList;
import java.util.List;

final class PostLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChannelPostAdapter adapter;

    public PostLongClickListener(ChannelPostAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onItemLongClick(AdapterView<?> l, View v, int pos, long id) {
        BbmLog.logGestureEvent("long click on channel post", ChannelPostAdapter.class);
        // Only a text view gets highlighted; for any other view, selectedView keeps whatever an
        // earlier long press set.
        if (v instanceof TextView) {
            adapter.selectedView = (TextView) v;
            adapter.selectedView.setBackgroundColor(adapter.activity.getResources().getColor(R.color.channel_post_long_pressed_color));
        }
        if (adapter.selectedView instanceof LinkifyTextView && !((LinkifyTextView)adapter.selectedView).spanClicked) {
            ((LinkifyTextView)adapter.selectedView).setSpanClicked(true);
        }
        adapter.selectedPost = (ChannelPost) adapter.getItem(pos);

        // initialize menu items
        SlideMenuFragment menu = adapter.activity.secondaryMenuFragment;
        List<SlidingMenuItemData> items = new ArrayList<SlidingMenuItemData>();
        items.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_copy_post, R.drawable.ic_overflow_copy_chat, adapter.activity.getString(R.string.channel_post_secondary_slidemenu_copy_post), null));
        if (!adapter.channel.isPrivate || adapter.channel.isOwner) {
            // Repost is offered for non-private channels and to the channel owner.
            items.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_repost, R.drawable.ic_repost, adapter.activity.getString(R.string.channel_post_secondary_slidemenu_repost), null));
            // Share is added only inside the repost branch, so a private channel offers it to its
            // owner but never to a subscriber.
            if (adapter.channel.isSubscriber || adapter.channel.isOwner) {
                items.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_share_post, R.drawable.ic_overflow_share, adapter.activity.getString(R.string.channel_post_secondary_slidemenu_share_post), null));
            }
        }
        SlidingMenuItemData bottomMenuItem;
        // Non-owners get either report or remove-complaint, depending on whether the post is
        // flagged, and each option comes with its own click listener; owners get delete instead.
        if (!adapter.channel.isOwner) {
            if (adapter.selectedPost.flagged) {
                bottomMenuItem = new SlidingMenuItemData(R.id.slide_menu_item_channels_remove_report_post, R.drawable.ic_report, adapter.activity.getString(R.string.channel_post_secondary_slidemenu_remove_complaint), null);
                menu.setBottomItemClickListener(new RemoveComplaintListener(adapter));
            } else {
                bottomMenuItem = new SlidingMenuItemData(R.id.slide_menu_item_channels_report_post, R.drawable.ic_report, adapter.activity.getString(R.string.channel_post_secondary_slidemenu_report_post),null);
                menu.setBottomItemClickListener(new ReportPostListener(adapter));
            }

            // In a blocked channel the report item is hidden and locked, although its listener is
            // still set.
            if (adapter.channel.isBlocked) {
                bottomMenuItem.setVisible(false);
                bottomMenuItem.setLocked(true);
            }
        } else {
            bottomMenuItem = new SlidingMenuItemData(R.drawable.ic_overflow_delete, adapter.activity.getResources().getString(R.string.delete_post), null);
            menu.setBottomItemClickListener(new DeletePostListener(adapter));
        }

        SlidingMenuItemData headerMenuItem = new SlidingMenuItemData(null, adapter.selectedPost.title, null);
        // The adapter's shared menuListener receives taps on the top items, so they reach
        // MenuActionListener.
        menu.itemSelectedListener = adapter.menuListener;
        menu.setMenuItems(items, headerMenuItem, bottomMenuItem);

        adapter.activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
        // Returning true consumes the long press, so the list does not also report a normal click
        // for it.
        return true;
    }
}
