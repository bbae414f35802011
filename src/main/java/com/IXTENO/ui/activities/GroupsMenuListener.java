/*
 * Slide-menu listener for the groups screen. Add-group and join-group first slide the menu shut,
 * then compare the count from sectionChangeListener with the activity's maxGroupCount. At or above
 * the limit, a max-limit message is shown on the groups root view. Below it, NewGroupActivity is
 * started or the barcode invite is opened. Other ids go to the shared handler.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class GroupsMenuListener implements OnSlideMenuItemSelectedListener
{
    final MainActivity activity;
    
    GroupsMenuListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final SlidingMenuItemData data, final int position)
    {
        final int id = data.position;
        Intent localIntent;
        switch (id) {
        default:
            MainActivity.handleCommonSlideMenuItemClick(this.activity, id);
            return;

        case R.id.slide_menu_item_groups_add_group:
        	this.activity.slidingMenuHelper.slidingMenu.showContent(true);
            // The test is >=, so with a limit of 10 a count of 10 already blocks a new group, and
            // the message shows that count.
            if (this.activity.sectionChangeListener.getValue().intValue() >= this.activity.maxGroupCount) {
            	GroupActivityUtils.showMaxLimitMessage(this.activity,
            			this.activity.findViewById(R.id.groups_fragment_root), this.activity.sectionChangeListener.getValue().intValue());
            }
            else {
                localIntent = new Intent(this.activity, NewGroupActivity.class);
                MainActivity mainActivity = this.activity;
                mainActivity.startActivity(localIntent);
            }
            return;

        case R.id.slide_menu_item_groups_join_group:
        	this.activity.slidingMenuHelper.slidingMenu.showContent(true);
            // Joining is held to the same limit as adding, because a joined group also counts
            // toward it.
            if (this.activity.sectionChangeListener.getValue().intValue() >= this.activity.maxGroupCount) {
            	GroupActivityUtils.showMaxLimitMessage(this.activity, this.activity.findViewById(R.id.groups_fragment_root), 
            			this.activity.sectionChangeListener.getValue().intValue());
            }
            else{
            	MainActivity.openBarcodeInvite(this.activity);
            }
            return;
        }
    }
}
