/*
 * Long-pressing the channel phone number opens the secondary sliding menu with one copy entry and
 * routes its selection to CopyPhoneMenuListener.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

final class ChannelPhoneLongClickListener implements
        android.view.View.OnLongClickListener {
    final ChannelDetailsFragment fragment;

    ChannelPhoneLongClickListener(ChannelDetailsFragment channeldetailsfragment) {
        super();
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        SlideMenuFragment slidemenufragment = this.fragment.channelActivity.secondaryMenuFragment;
        ChannelDetailsFragment channeldetailsfragment = this.fragment;
        List<SlidingMenuItemData> arraylist = new ArrayList<>();
        arraylist
                .add(new SlidingMenuItemData(
                        R.id.slide_menu_item_channels_details_context_copy,
                        Integer.valueOf(R.drawable.ic_overflow_open_chat),
                        channeldetailsfragment
                                .getString(R.string.channel_details_copy_phone), null));
        // The shared secondary menu keeps one selection listener, so this replaces whatever an
        // earlier long press installed. The copy item id is the same for every field; only this
        // listener decides that the phone number is copied.
        slidemenufragment.itemSelectedListener = new CopyPhoneMenuListener(
                channeldetailsfragment);
        slidemenufragment.setMenuItems(arraylist, null, null);
        ToastUtil.hideKeyboard(this.fragment.channelActivity);
        this.fragment.channelActivity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
        // Consumes the long press so no ordinary click follows.
        return true;
    }
}
