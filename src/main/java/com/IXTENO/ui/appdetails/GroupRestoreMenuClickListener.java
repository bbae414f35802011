/*
 * Handles the bottom item of a pending group's sliding context menu. It closes the menu when the
 * hosting activity is a live MainActivity, then after a short delay runs RestoreStatusRunnable,
 * which sends the request for this restore status.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupRestoreStatus;
import com.IXTENO.ui.activities.MainActivity;

final class GroupRestoreMenuClickListener implements android.view.View.OnClickListener {
    final GroupsFragment fragment;
    final GroupRestoreStatus rs;

    GroupRestoreMenuClickListener(GroupsFragment fragment, GroupRestoreStatus rs) {
        this.fragment = fragment;
        this.rs = rs;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("createGroupRestoreContextSlideMenu BottomItem Clicked", GroupsFragment.class);
        Activity curActivity = fragment.getActivity();
        // The activity can be null or finishing once the fragment is detached, and only
        // MainActivity has the sliding menu, so those cases skip closing it.
        if (curActivity != null && !curActivity.isFinishing() && curActivity instanceof MainActivity) {
            ((MainActivity) curActivity).slidingMenuHelper.slidingMenu.showContent(true);
        }
        // The Handler is bound to the calling thread, so the runnable runs 300 ms later on the UI
        // thread, after the menu has started to close.
        new Handler().postDelayed(new RestoreStatusRunnable(this), 300);
    }
}
