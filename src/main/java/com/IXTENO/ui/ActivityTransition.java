/*
 * Lifecycle hook that picks an activity's open and return animation pairs from two mode fields.
 * onActivityCreated settles the enter mode and applies its pair. It forces both modes to FOOTER
 * when the layout has a footer action bar and no enter mode was preset. Each later resume applies
 * the exit mode's pair instead.
 */
package com.IXTENO.ui;

import android.app.Activity;

import com.IXTENO.R;
import com.IXTENO.ui.lifecycle.ActivityLifecycleAdapter;

public final class ActivityTransition extends ActivityLifecycleAdapter {
    /**
     * Public so a caller can preset a mode before the activity is created; zero means unset and
     * falls back to SendMode.DEFAULT.
     */
    public int enterTransition;
    public int exitTransition;
    private boolean justCreated;

    @Override
    public final void onActivityCreated(Activity activity) {
        this.justCreated = true;
        if (activity.findViewById(R.id.footer_action_bar) != null && this.enterTransition == 0) {
            this.exitTransition = SendMode.FOOTER;
            this.enterTransition = SendMode.FOOTER;
        }
        if (this.enterTransition == 0) {
            this.enterTransition = SendMode.DEFAULT;
        }
        // The mode value is mapped to its animation case through the switch table.
        switch (SendModeSwitchMap.VALUES[this.enterTransition - 1]) {
            // Table entries 1, 2 and 3 select the bottom-up with zoom-out pair, the
            // slide-in-from-right pair, and no animation; any other entry leaves the system
            // default.
            case 1:
                activity.overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
                return;
            case 2:
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_static);
                return;
            case 3:
                activity.overridePendingTransition(0, 0);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // The first resume after create keeps the enter pair chosen there.
        if (this.justCreated) {
            this.justCreated = false;
            return;
        }
        if (this.exitTransition == 0) {
            this.exitTransition = SendMode.DEFAULT;
        }
        // The table is indexed with the mode minus one, so after the zero fallback the exit mode
        // must be at least 1 and inside the table.
        switch (SendModeSwitchMap.VALUES[this.exitTransition - 1]) {
            case 1:
                activity.overridePendingTransition(R.anim.zoom_in, R.anim.up_to_bottom);
                return;
            case 2:
                activity.overridePendingTransition(R.anim.slide_static, R.anim.slide_out_to_right);
                return;
            case 3:
                activity.overridePendingTransition(0, 0);
                return;
            default:
                return;
        }
    }
}
