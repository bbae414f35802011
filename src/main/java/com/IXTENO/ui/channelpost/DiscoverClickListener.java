package com.IXTENO.ui.channelpost;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ui.activities.MainActivity;

/**
 * Moves the main screen to the discover channels entry by selecting it as both tab and section.
 * The adapter's activity must be a MainActivity, or the cast throws.
 */
final class DiscoverClickListener implements View.OnClickListener {
    final UpdatesAdapter outer;

    DiscoverClickListener(UpdatesAdapter updatesAdapter) {
        outer = updatesAdapter;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) outer.activity).selectTab(R.id.slide_menu_item_main_discover_channels);
        ((MainActivity) outer.activity).selectSection(R.id.slide_menu_item_main_discover_channels);
    }
}
