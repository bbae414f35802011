/*
 * Clicking the browse button logs the click and asks the main activity to switch its slide menu to
 * the discover-channels section.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

final class BrowseButtonListener implements View.OnClickListener {
    final ChannelsFragment fragment;
    BrowseButtonListener(ChannelsFragment this$0) {
        fragment = this$0;
    }
    @Override
    public final void onClick(View v) {
        BbmLog.logWarningMessage("browseButton Clicked", ChannelsFragment.class);
        fragment.mainActivity.selectSection(R.id.slide_menu_item_main_discover_channels);
    }
}
