/*
 * Gives every lifecycle callback an empty body, so a subclass overrides only the events it cares
 * about and inherits no-ops for the rest.
 */
package com.IXTENO.ui.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * A convenience adapter class implementing {@link ActivityLifecycleCallbacks}, where all
 * methods are empty implementations.
 */
public class ActivityLifecycleAdapter implements ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onAppBackground() {

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onAppForeground() {

    }

    /**
     * requestCode and resultCode are ignored here; a subclass overrides this to act on a result.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode) {

    }

    /**
     * Neither state-bundle method reads or writes the bundle by default.
     */
    @Override
    public void onActivityCreatedWithState(Activity activity, Bundle state) {

    }

    @Override
    public void onActivitySaveState(Activity activity, Bundle activityState) {

    }

}
