/*
 * Handles a pick from the PIN long-press menu. It shows the content again and, for the copy entry,
 * copies the channel's PIN through ChannelHelper.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.R;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.CopyField;

final class CopyPinMenuListener implements OnSlideMenuItemSelectedListener {
    final ChannelDetailsFragment fragment;

    CopyPinMenuListener(ChannelDetailsFragment channeldetailsfragment) {
        super();
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata,
            int i) {
        // The menu closes for any selection, whatever item was picked.
        this.fragment.channelActivity.slidingMenuHelper.slidingMenu.showContent(true);
        switch (slidingmenuitemdata.position) {
        // Items other than the copy entry have no further effect.
        default:
            break;

        case R.id.slide_menu_item_channels_details_context_copy:
            ChannelHelper
                    .copyField(this.fragment.channelUri,
                            this.fragment.channelActivity, CopyField.PIN);
            break;
        }
    }
}
