/*
 * Responds to a channel slide-menu selection by closing the menu through the MainActivity cast,
 * then dispatching to ChannelHelper with the post's channel uri.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.content.Context;

import com.IXTENO.R;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

/**
 * Channel slide menu with two actions: view the channel or share the post. The menu is closed for
 * every selection, including ids not handled below.
 */
final class ChannelSlideMenuListener implements OnSlideMenuItemSelectedListener
{

  final Activity activity;
  
  final Context context;
  
  final ChannelPost channelItem;
  
  ChannelSlideMenuListener(Activity activity, Context context, ChannelPost channelItem)
  {
    super();
    this.activity = activity;
    this.context = context;
    this.channelItem = channelItem;
  }

  @Override
  public final void onItemSelected(SlidingMenuItemData menu, int index)
  {
    ((MainActivity)this.activity).slidingMenuHelper.slidingMenu.showContent(true);
    
    // Dispatch is on menu.position, compared against resource ids; the index argument is not used.
    switch (menu.position)
    {
      case R.id.slide_menu_item_channels_view_channel:
        // Joins by channel uri alone, passing an absent Optional for the extra argument.
        ChannelHelper.joinChannel(this.context, this.channelItem.channelUri, com.google.common.base.Optional.absent());
        
        break;

      case R.id.slide_menu_item_channels_share_post:
        // Sharing takes the activity rather than the context, plus both the channel uri and the
        // post's own id.
        ChannelHelper.openSharedPostTask(this.activity, this.channelItem.channelUri, this.channelItem.id);
        
        break;

      default:
        break;
    }
  }
}
