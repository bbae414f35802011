package com.IXTENO.util;

import android.os.Handler;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.appdetails.UpdatesFragment;

/**
 * Bottom-item click in the group context menu. It closes the menu, then mutes the group's updates
 * after 300 ms through GroupMuteRunnable.
 */
final class GroupMenuClickListener implements View.OnClickListener
{
  final MainActivity activity;
  
  final GroupSettings groupItem;
  
  GroupMenuClickListener(MainActivity activity, GroupSettings groupItem)
  {
    super();
    
    this.activity = activity;
    this.groupItem = groupItem;
  }

  @Override
  public final void onClick(View view)
  {
    BbmLog.logGestureEvent("GroupContextSlideMenu BottomItem Clicked", UpdatesFragment.class);

    this.activity.slidingMenuHelper.slidingMenu.showContent(true);
    
    new Handler().postDelayed(new GroupMuteRunnable(this), 300L);
  }
}
