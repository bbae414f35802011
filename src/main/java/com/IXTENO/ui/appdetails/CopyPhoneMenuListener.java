/*
 * Handles a pick from the phone long-press menu. It returns the sliding menu to the content and,
 * for the copy entry, copies the channel's phone number via ChannelHelper.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.R;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.CopyField;

final class CopyPhoneMenuListener implements OnSlideMenuItemSelectedListener {
    final ChannelDetailsFragment fragment;

    CopyPhoneMenuListener(ChannelDetailsFragment channeldetailsfragment) {
        super();
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata,
            int i) {
        // Content is shown again for every selection, before the item is checked.
        this.fragment.channelActivity.slidingMenuHelper.slidingMenu.showContent(true);
        switch (slidingmenuitemdata.position) {
        // Any other item only closes the menu.
        default:
            break;

        case R.id.slide_menu_item_channels_details_context_copy:
            ChannelHelper
                    .copyField(this.fragment.channelUri,
                            this.fragment.channelActivity, CopyField.PHONE);
            break;
        }
    }
}
