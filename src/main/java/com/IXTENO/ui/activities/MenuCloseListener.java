/*
 * Passes the sliding menu's close request to the activity's onMenuCloseRequest hook, which does
 * nothing unless a subclass overrides it.
 */
package com.IXTENO.ui.activities;

import com.slidingmenu.lib.SlidingMenu;

final class MenuCloseListener implements SlidingMenu.OnCloseListener {
    final SlidingMenuActivity activity;

    MenuCloseListener(SlidingMenuActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onClose() {
      activity.onMenuCloseRequest();
    }
  }
