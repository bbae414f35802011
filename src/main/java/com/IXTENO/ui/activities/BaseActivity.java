/*
 * Forwards the Android lifecycle of a support FragmentActivity to a list of registered callbacks,
 * and redirects browsable VIEW intents to OpenInBbmActivity when that activity matches them. The
 * constructor registers an NfcBeamSetup, so every subclass starts with that listener. Each
 * lifecycle override first calls the superclass and then notifies the listeners in the order they
 * were registered. onPause and onResume also stop and start the event tracker's app timer, and
 * onResume marks the message model visible.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.ui.lifecycle.ActivityLifecycleCallbacks;
import com.IXTENO.ui.lifecycle.ActivityLifecycleRegistry;
import com.IXTENO.util.IntegrityChecker;

import java.util.ArrayList;
import java.util.List;

/**
 FragmentActivity which notifies listeners of its lifecycle
 */
public abstract class BaseActivity extends android.support.v4.app.FragmentActivity implements ActivityLifecycleRegistry {

    /**
     * Every override below reads this list, and insertion order is notification order. It holds no
     * duplicates because addCallback checks contains before adding.
     */
    protected final ArrayList<ActivityLifecycleCallbacks> listeners = new ArrayList<ActivityLifecycleCallbacks>();

    public BaseActivity() {
        // This runs during construction, before onCreate, so the listener receives the first
        // onActivityCreated like any later one.
        addCallback(new NfcBeamSetup());
    }

    @Override
    public final void addCallback(ActivityLifecycleCallbacks callback) {
        // contains compares with equals, so adding an equal callback twice leaves one entry, which
        // is notified once per event.
        if (listeners.contains(callback) == false) {
            listeners.add(callback);
        }
    }

    @Override
    public final void removeCallback(ActivityLifecycleCallbacks callback) {
        // Removing a callback that was never added leaves the list unchanged. Calling this from
        // inside a callback while a for-each loop below is iterating would throw
        // ConcurrentModificationException from the ArrayList iterator.
        listeners.remove(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate and before any listener is notified, so the check
        // precedes every onActivityCreated call.
        IntegrityChecker.verifyChecksum(getPackageName());

        for (ActivityLifecycleCallbacks callback : listeners) {
            callback.onActivityCreated(this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Android calls onRestoreInstanceState only when there is saved state, so listeners get a
        // non-null bundle here.
        for (ActivityLifecycleCallbacks callback : listeners) {
            callback.onActivityCreatedWithState(this, savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        for (ActivityLifecycleCallbacks callback : listeners) {
            // super.onSaveInstanceState has already written its entries, so listeners add to the
            // same bundle after the framework.
            callback.onActivitySaveState(this, outState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (ActivityLifecycleCallbacks callback : listeners) {
            // Only requestCode and resultCode reach the listeners; the result data Intent is not
            // passed on.
            callback.onActivityResult(this, requestCode, resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityLifecycleCallbacks callback : listeners) {
            callback.onAppBackground();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (ActivityLifecycleCallbacks callback : listeners) {
            callback.onAppExit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        for (ActivityLifecycleCallbacks callback : listeners) {
            callback.onAppForeground();
        }

        // This is paired with startAppTimer in onResume, so the timer counts only while the
        // activity is resumed.
        Alaska.getEventTracker().stopAppTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        for (ActivityLifecycleCallbacks callback : listeners) {
            callback.onActivityStarted(this);
        }

        Alaska.getEventTracker().startAppTimer();
        // This runs after the timer starts and after every listener has been notified.
        Alaska.getMessageModel().setVisible();
    }

    @Override
    protected void onStop() {
        super.onStop();

        for (ActivityLifecycleCallbacks callback : listeners) {
            callback.onActivityPaused(this);
        }
    }

    @Override
    public void finish() {
        super.finish();

        for (ActivityLifecycleCallbacks callback : listeners) {
            callback.onActivityResumed(this);
        }
    }

    // Browsable VIEW intents that OpenInBbmActivity handles are sent to it directly
    @Override
    public void startActivity(Intent intent) {
        // TextUtils.equals accepts a null action, so an intent without an action skips the lookup
        // and is started unchanged.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)) {
            final PackageManager packageManager = getPackageManager();
            // Without a PackageManager the intent cannot be resolved, so it is started exactly as
            // given.
            if (packageManager == null) {
                super.startActivity(intent);
                return;
            }

            // GET_RESOLVED_FILTER fills ResolveInfo.filter, which the loop checks. Without that
            // flag filter would be null and no intent would be redirected.
            final List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            final String openInBbmActivityName = OpenInBbmActivity.class.getName();
            for (ResolveInfo info : infos) {
                final ActivityInfo activityInfo = info.activityInfo;
                final IntentFilter filter = info.filter;
                // All three conditions must hold: the matched filter declares VIEW, it declares
                // BROWSABLE, and the resolved activity is OpenInBbmActivity.
                if (filter != null
                        && filter.hasAction(Intent.ACTION_VIEW)
                        && filter.hasCategory(Intent.CATEGORY_BROWSABLE)
                        && openInBbmActivityName.equals(activityInfo.name)) {
                    // setClass makes the intent explicit for this app's OpenInBbmActivity, and the
                    // break stops at the first match.
                    intent.setClass(this, OpenInBbmActivity.class);
                    break;
                }
            }
        }
        // Every intent reaches this call, whether or not it was redirected.
        super.startActivity(intent);
    }
}
