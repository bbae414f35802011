/*
 * Slides an activity in from the right over a static exit when it is created; on each resume it
 * sets no enter animation (0) and a slide out to the right.
 */
package com.IXTENO.ui;

import android.app.Activity;

import com.IXTENO.R;
import com.IXTENO.ui.lifecycle.ActivityLifecycleAdapter;

public final class SlideTransition extends ActivityLifecycleAdapter {    
    @Override
    public final void onActivityCreated(Activity activity)
    {
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_static);
    }
    
    @Override
    public final void onActivityResumed(Activity activity)
    {
        activity.overridePendingTransition(0, R.anim.slide_out_to_right);
    }
}
