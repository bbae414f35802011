/*
 * Reacts to the sliding menu having closed. It first logs a gesture event tagged with
 * SlidingMenuActivity, then calls the activity's onMenuClosed hook, which is empty by default.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.slidingmenu.lib.SlidingMenu;

final class MenuClosedListener implements SlidingMenu.OnClosedListener {
    final SlidingMenuActivity activity;

    MenuClosedListener(SlidingMenuActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onClosed() {
      BbmLog.logGestureEvent("Sliding menu closed", SlidingMenuActivity.class);
      activity.onMenuClosed();
    }
  }
