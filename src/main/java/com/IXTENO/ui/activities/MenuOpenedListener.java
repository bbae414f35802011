/*
 * Reacts to the sliding menu having opened. It first logs a gesture event tagged with
 * SlidingMenuActivity, then calls the activity's onMenuOpened hook, which is empty by default.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.slidingmenu.lib.SlidingMenu;

final class MenuOpenedListener implements SlidingMenu.OnOpenedListener {
    final SlidingMenuActivity activity;

    MenuOpenedListener(SlidingMenuActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onOpened() {
      BbmLog.logGestureEvent("Sliding menu Opened", SlidingMenuActivity.class);
      activity.onMenuOpened();
    }
  }
