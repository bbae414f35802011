/*
 * Shared click handler for the three channel tab icons. It matches the clicked view by identity,
 * logs a gesture event and selects the matching slide menu item id on the segmented control.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

final class ChannelTabClickListener implements View.OnClickListener {
    final ChannelsSegmentedControl segmentedControl;

    ChannelTabClickListener(ChannelsSegmentedControl segmentedControl) {
        this.segmentedControl = segmentedControl;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.segmentedControl.discoverIcon) {
            BbmLog.logGestureEvent("Discover Clicked", ChannelsSegmentedControl.class);
            this.segmentedControl.selectOption(R.id.slide_menu_item_main_discover_channels);
        } else if (view == this.segmentedControl.myChannelsIcon) {
            BbmLog.logGestureEvent("MyChannels Clicked", ChannelsSegmentedControl.class);
            this.segmentedControl.selectOption(R.id.slide_menu_item_main_my_channels);
        } else if (view == this.segmentedControl.notificationsIcon) {
            BbmLog.logGestureEvent("Notificaitons Clicked", ChannelsSegmentedControl.class);
            this.segmentedControl.selectOption(R.id.slide_menu_item_main_channel_notifications);
        }
    }
}
