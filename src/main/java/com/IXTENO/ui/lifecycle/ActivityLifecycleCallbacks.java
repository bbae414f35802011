/*
 * Declares hooks for per-activity lifecycle steps (created with and without saved state, started,
 * resumed, paused, result and save-state) plus app-wide foreground, background and exit events; no
 * order among them is fixed here.
 */
package com.IXTENO.ui.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityLifecycleCallbacks {

    public abstract void onActivityStarted(Activity activity);

    public abstract void onActivityResumed(Activity activity);

    public abstract void onAppForeground();

    public abstract void onActivityPaused(Activity activity);

    public abstract void onAppBackground();

    public abstract void onAppExit();

    public abstract void onActivityCreated(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode);

    public abstract void onActivityCreatedWithState(Activity activity, Bundle activityState);

    public abstract void onActivitySaveState(Activity activity, Bundle activityState);

}
