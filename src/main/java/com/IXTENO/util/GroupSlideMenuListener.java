/*
 * Handles group slide-menu selections. The typed MainActivity field closes the menu without a
 * cast, and the open-groups item starts GroupLobbyActivity for the group's uri with a
 * fade-and-scale transition.
 */
package com.IXTENO.util;

import android.content.Context;
import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.ui.activities.GroupLobbyActivity;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

/**
 * Group slide menu. Its only handled item opens GroupLobbyActivity for the group; any other item
 * just closes the menu.
 */
final class GroupSlideMenuListener implements OnSlideMenuItemSelectedListener
{
  final MainActivity activity;
  
  final GroupSettings groupItem;
  
  final Context context;
  
  GroupSlideMenuListener(MainActivity activity, GroupSettings groupItem, Context context)
  {
    super();
    
    this.activity = activity;
    this.groupItem = groupItem;
    this.context = context;
  }

  @Override
  public final void onItemSelected(SlidingMenuItemData menu, int index)
  {
    this.activity.slidingMenuHelper.slidingMenu.showContent(true);
    
    switch (menu.position)
    {
      case R.id.slide_menu_item_groups_open_groups:
        Intent intent = new Intent(this.activity, GroupLobbyActivity.class);

        // GroupLobbyActivity receives the group under the groupUri extra key.
        intent.putExtra("groupUri", this.groupItem.uri);

        // The launch goes through the stored context, while the transition is applied on the
        // activity.
        this.context.startActivity(intent);
        
        // overridePendingTransition is called right after startActivity so that it applies to this
        // launch.
        this.activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
        
        break;

      default:
        break;
    }
  }
}
