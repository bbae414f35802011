package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ConversationNameFormatter;

final class SlidingMenuItemListener implements OnSlideMenuItemSelectedListener {
    final GroupPictureActivity activity;

    SlidingMenuItemListener(GroupPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData itemData, int groupIndex) {
        // position holds a resource id here. Only the group-settings item reacts: the
        // sliding menu is closed before settings open.
        switch (itemData.position) {
            default: {
                break;
            }
            case R.id.slide_menu_item_groups_settings: {
                // Group setting

                activity.slidingMenuHelper.slidingMenu.showContent(true);
                ConversationNameFormatter.openGroupSettings(activity, activity.groupUri);
            }
        }
    }
}
