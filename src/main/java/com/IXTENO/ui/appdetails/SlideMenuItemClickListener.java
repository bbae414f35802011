/*
 * Turns a list row click into a menu selection: visible items go to the fragment's main listener,
 * and other items go to the secondary one if it is set.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class SlideMenuItemClickListener implements AdapterView.OnItemClickListener {
    final SlideMenuFragment fragment;

    SlideMenuItemClickListener(SlideMenuFragment slideMenuFragment) {
        fragment = slideMenuFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.listView != null) {
            // Removes the header offset; with one header, a click at list position 3 becomes
            // adapter index 2, and header or footer rows fall outside 0 to count - 1 and are
            // ignored.
            position -= fragment.listView.getHeaderViewsCount();
            if (position >= 0 && position < fragment.adapter.getCount()) {
                SlidingMenuItemData slidingMenuItemData = (SlidingMenuItemData) fragment.adapter.getItem(position);
                if (slidingMenuItemData.isVisible()) {
                    // The adapter index, not the list position, is passed on.
                    fragment.itemSelectedListener.onItemSelected((SlidingMenuItemData) fragment.adapter.getItem(position), position);
                } else if (fragment.secondaryItemSelectedListener != null) {
                    fragment.secondaryItemSelectedListener.onItemSelected((SlidingMenuItemData) fragment.adapter.getItem(position), position);
                }
            }
        }
    }
}
