/*
 * Maps tab bar positions to MainActivity actions. Positions 0 to 4 and 6 select sections by slide
 * menu id, and 5 selects the channel section stored in the activity. Position 7 clears that tab's
 * badge and refreshes, and 8 opens the more menu.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.analytics.StoreViewSource;
import com.IXTENO.ui.TabSelectionListener;

final class MainTabSelectionListener
    implements TabSelectionListener
{

    MainTabSelectionListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final void onTabSelected(int i)
    {
        switch (i)
        {
        // Any position outside 0 to 8 does nothing.
        default:
            return;

        case 0: // '\0'
            activity.selectSection(R.id.slide_menu_item_main_chats);
            return;

        case 1: // '\001'
            activity.selectSection(R.id.slide_menu_item_main_contacts);
            return;

        case 2: // '\002'
            activity.selectSection(R.id.slide_menu_item_main_groups);
            return;

        case 3: // '\003'
            activity.selectSection(R.id.slide_menu_item_main_updates);
            return;

        case 4: // '\004'
            activity.selectSection(R.id.slide_menu_item_main_invites);
            return;

        case 5: // '\005'
            // The channel tab id is read from the activity at selection time, so it follows
            // whatever channelTab holds then.
            activity.selectSection(activity.channelTab);
            return;

        case 6: // '\006'
            activity.selectSection(R.id.slide_menu_item_main_shop);
            // Only the shop tab records a store view, tagged with the Tab source.
            Alaska.getEventTracker().recordStoreView(StoreViewSource.Tab);
            return;

        case 7: // '\007'
            // Position 7 selects no section. Badge index 7 is the same as the tab position.
            activity.tabBar.setBadgeEnabled(7, false);
            activity.refresh();
            return;

        case 8: // '\b'
            activity.showMoreMenu();
            break;
        }
    }

    final MainActivity activity;
}
