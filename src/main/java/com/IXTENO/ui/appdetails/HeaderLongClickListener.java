/*
 * Handles long presses on grid section headers by storing the pressed header's id in the
 * fragment's selectedItemId, the value CategoryMenuTask reads, and starting the fragment's
 * pauseTask.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.MainActivity;

final class HeaderLongClickListener implements com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView.OnHeaderLongClickListener {
    final ContactsFragment fragment;

    HeaderLongClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onHeaderLongClick(AdapterView<?> parent, View view, long itemId) {
        com.slidingmenu.lib.a.a activity = (MainActivity) this.fragment.getActivity();
        // A press is acted on only when there is no activity or its sliding menu is not showing.
        if (activity == null || !activity.slidingMenuHelper.slidingMenu.isMenuShowing()) {
            BbmLog.logGestureEvent("onHeaderLongClick", ContactsFragment.class);
            this.fragment.selectedItemId = itemId;
            this.fragment.pauseTask.start();
        }
        // Returning true reports the long press as handled in every case, including when it is
        // ignored.
        return true;
    }
}
