/*
 * Long-pressing the channel website opens the secondary sliding menu holding one copy entry, with
 * its selection handled by CopyWebsiteMenuListener.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

final class ChannelWebsiteLongClickListener implements
        android.view.View.OnLongClickListener {
    final ChannelDetailsFragment fragment;

    ChannelWebsiteLongClickListener(
            ChannelDetailsFragment channeldetailsfragment) {
        super();
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        SlideMenuFragment slidemenufragment = this.fragment.channelActivity.secondaryMenuFragment;
        ChannelDetailsFragment channeldetailsfragment = this.fragment;
        List<SlidingMenuItemData> arraylist = new ArrayList<>();
        arraylist.add(new SlidingMenuItemData(
                R.id.slide_menu_item_channels_details_context_copy,
                Integer.valueOf(R.drawable.ic_overflow_open_chat),
                channeldetailsfragment
                        .getString(R.string.channel_details_copy_website), null));
        // This replaces any earlier listener on the shared menu, so the common copy item id now
        // copies the website.
        slidemenufragment.itemSelectedListener = new CopyWebsiteMenuListener(
                channeldetailsfragment);
        slidemenufragment.setMenuItems(arraylist, null, null);
        ToastUtil.hideKeyboard(this.fragment.channelActivity);
        this.fragment.channelActivity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
        // Consuming the long press keeps an ordinary click from firing afterwards.
        return true;
    }
}
