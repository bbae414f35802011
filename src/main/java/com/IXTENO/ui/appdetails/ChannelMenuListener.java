/*
 * Handles a pick from the per-channel slide menu that ChannelsFragment builds on a long press. It
 * acts on the channel captured at construction and closes the menu afterwards.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.ChannelFavouriteRequest;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.DataStore;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;

final class ChannelMenuListener implements OnSlideMenuItemSelectedListener {
    final ChannelsFragment fragment;
    final ChannelInfo channel;
    ChannelMenuListener(ChannelsFragment this$0, ChannelInfo data) {
        fragment = this$0;
        channel = data;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData item, int index) {
        // The position field holds the R.id the menu item was built with, so the switch can test
        // it directly.
        int id = item.position;

        switch (id) {
            case R.id.slide_menu_item_channels_favorite_channel:
                // The request carries the negated flag, so a favourite channel is unmarked and any
                // other channel is marked.
                ChannelFavouriteRequest favouriteRequest =
                        new ChannelFavouriteRequest(channel.uri, !channel.isFavourite);
                ((DataStore) Alaska.getModels().store).evict(favouriteRequest);

                FavoriteFailureListener failureHandler =
                        new FavoriteFailureListener(fragment);
                // Failures arrive as a "channelFavouriteError" message, handled by a
                // FavoriteFailureListener registered with the fragment.
                Alaska.getMessageModel().channelUi.registerByName("channelFavouriteError", failureHandler, fragment);
                break;
            case R.id.slide_menu_item_channels_settings:
                ChannelHelper.openChannelSettings(fragment.context, channel.uri);
                break;
        }


        // This runs for every id, including ones with no case, so the menu always closes.
        fragment.mainActivity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
