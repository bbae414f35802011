/*
 * Closes the sliding menu when its root view is clicked by asking the host activity's sliding menu
 * to show the content; the host must be a SlidingMenuActivity.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.SlidingMenuActivity;

final class SlideMenuRootClickListener implements View.OnClickListener {
    final SlideMenuFragment fragment;

    SlideMenuRootClickListener(SlideMenuFragment slideMenuFragment) {
        fragment = slideMenuFragment;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("Root Clicked", SlideMenuFragment.class);
        ((SlidingMenuActivity) fragment.getActivity()).slidingMenuHelper.slidingMenu.showContent(true);
    }
}
