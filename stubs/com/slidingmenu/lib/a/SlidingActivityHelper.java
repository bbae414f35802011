// Stand-in for the helper of the app's SlidingMenu fork (not served) that joins an activity to
// its SlidingMenu.
package com.slidingmenu.lib.a;

import com.slidingmenu.lib.SlidingMenu;

/** Holds the activity's SlidingMenu. */
public final class SlidingActivityHelper {
    public final SlidingMenu slidingMenu;

    SlidingActivityHelper(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }
}
