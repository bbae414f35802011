/*
 * Turns a right swipe into the activity's onMenuBack, which finishes the activity by default. This
 * happens only while menu swiping is enabled.
 */
package com.IXTENO.ui.activities;

final class MenuBackListener extends GestureActions {
    final SlidingMenuActivity activity;

    MenuBackListener(SlidingMenuActivity activity) {
      super(activity, (byte) 0);
      this.activity = activity;
    }

    @Override
    public final void onSwipeRight() {
      if (activity.menuSwipeEnabled) {
        activity.onMenuBack();
      }
    }
  }
