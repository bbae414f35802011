/*
 * Adjusts the group conversation's chrome when its sliding menu opens or closes. Opening hides the
 * bars and turns off the menu's touch intercept; closing restores both.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.ToggleListener;
import com.IXTENO.util.ToastUtil;

final class SlidingMenuStateListener implements ToggleListener {
    final GroupConversationActivity activity;

    SlidingMenuStateListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onToggled(final boolean opened) {
        if (opened) {
            activity.updateBarsVisibility(false);
            activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(false);
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE: only non-tablet devices in
            // landscape hide the action bar.
            if (activity.getResources().getConfiguration().orientation == 2 &&
                    !ToastUtil.isTablet(activity)) {
                activity.getActionBar().hide();
            }
        } else {
            activity.updateBarsVisibility(true);
            activity.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(true);

            // Shown again in any landscape case, tablet or not.
            if (activity.getResources().getConfiguration().orientation == 2) {
                activity.getActionBar().show();
            }
        }
    }
}
