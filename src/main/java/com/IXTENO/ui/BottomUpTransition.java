/*
 * Plays a bottom-to-up entrance with a zoom-out when an activity is created, and a zoom-in with an
 * up-to-bottom exit on each resume, through overridePendingTransition on the activity each
 * callback receives.
 */
package com.IXTENO.ui;

import android.app.Activity;

import com.IXTENO.R;
import com.IXTENO.ui.lifecycle.ActivityLifecycleAdapter;

public final class BottomUpTransition extends ActivityLifecycleAdapter
{
    public BottomUpTransition()
    {
    }
    
    @Override
    public final void onActivityCreated(Activity activity)
    {
        activity.overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
    }
    
    @Override
    public final void onActivityResumed(Activity activity)
    {
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.up_to_bottom);
    }
}
