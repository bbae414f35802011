/*
 * Handles item selection in a group's sliding menu. It acts only when the selected item's position
 * field equals the view-profile menu id: it closes the menu and opens the group profile activity
 * for the captured group. Any other selection is ignored.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.ui.activities.GroupProfileActivity;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class GroupProfileMenuListener implements OnSlideMenuItemSelectedListener {
    final GroupsFragment fragment;
    final MainActivity activity;
    final GroupSettings group;

    GroupProfileMenuListener(GroupsFragment fragment, MainActivity activity, GroupSettings group){
        this.fragment = fragment;
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData sliderItem, int position) {
        // The position field holds a menu item resource id here and is compared against R.id
        // values.
        switch (sliderItem.position) {
        case R.id.slide_menu_item_groups_view_profile:
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            Intent intent = new Intent(activity, GroupProfileActivity.class);
            // The group is passed by its uri under the "groupUri" key, the same key the list uses
            // when opening a group lobby.
            intent.putExtra("groupUri", group.uri);
            fragment.startActivity(intent);
            break;
        }
    }
}
