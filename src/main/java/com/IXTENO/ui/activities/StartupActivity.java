/*
 * Shows a splash screen with a centered logo and a progress spinner below it, starts the app's
 * background service and then hands off to MainActivity. On each resume before launch has run, a
 * connected network records the first display time, posts a two-second delayed task and calls
 * finishStartup. Without a connection it shows a dialog and listens for connectivity broadcasts
 * until the next pause. finishStartup is guarded by the launching flag, which clearLaunching
 * resets, and hasBeenLaunched with firstDisplayTime survive recreation through the saved instance
 * state.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.IntegrityChecker;

public class StartupActivity extends Activity {
    /**
     * Non-null once the no-network dialog is built, so onResume builds only one;
     * clearNetworkDialog drops the reference.
     */
    AlertDialog networkDialog;
    ProgressBar spinner;

    /**
     * Elapsed-realtime value of the first connected display; 0 means not yet recorded, and
     * restoring it keeps recreation from resetting it.
     */
    long firstDisplayTime;

    boolean launching;

    /**
     * Once true, onResume skips both the network check and the launch, including after recreation.
     */
    private boolean hasBeenLaunched;

    private BroadcastReceiver connectivityReceiver = new StartupReceiver(this);

    /**
     * Keeps the delay runnable from being posted twice between a resume and the next pause, which
     * clears it.
     */
    private boolean delayScheduled;

    private Runnable launchDelayRunnable = new StartupShowProgressTask(this);

    /**
     * Tracks registration so the receiver is registered once and unregistered only while
     * registered, since unregistering an unregistered receiver throws.
     */
    private boolean receiverRegistered;

    /**
     * Only drops the reference without dismissing the dialog, and always returns null.
     */
    static AlertDialog clearNetworkDialog(StartupActivity activity) {
        activity.networkDialog = null;
        return null;
    }

    /**
     * Resets launching so finishStartup may run again; always returns false.
     */
    static boolean clearLaunching(StartupActivity activity) {
        activity.launching = false;
        return false;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys must match those in onSaveInstanceState exactly; the default of 0 leaves the
        // display time unrecorded.
        firstDisplayTime = savedInstanceState.getLong("actiivtyFirstDisplayTime", 0);
        hasBeenLaunched = savedInstanceState.getBoolean("hasBeenLaunchedBefore", false);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("actiivtyFirstDisplayTime", firstDisplayTime);
        outState.putBoolean("hasBeenLaunchedBefore", hasBeenLaunched);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A splash that is not the root of its task closes at once without building any view.
        if (!isTaskRoot()) {
            BbmLog.logInfoMessage("Non-root StartupActivity detected");
            finish();
            return;
        }

        final RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.splash_logo);
        // Id 1 is what the spinner's BELOW rule refers to, placing it under the logo.
        logo.setId(1);
        logo.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout's TRUE value for a rule that takes no anchor.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layout.addView(logo, params);

        final Context spinnerContext = new ContextThemeWrapper(this, R.style.AppSplashProgressBar);
        spinner = new ProgressBar(spinnerContext);
        spinner.setVisibility(View.INVISIBLE);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        params.addRule(RelativeLayout.BELOW, 1);
        final int spinnerTopMargin = (int) getResources().getDimension(R.dimen.setup_spinner_top_margin);
        params.topMargin = spinnerTopMargin;
        layout.addView(spinner, params);

        setContentView(layout);
    }

    @Override
    protected void onResume() {
        BbmLog.logDebugMessage("StartupActivity: Resuming");
        super.onResume();

        Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInSplash);
        IntegrityChecker.verifyChecksum(getPackageName());

        // The spinner is hidden on every resume, so the visibility test below is always true and
        // only delayScheduled decides whether to post.
        spinner.setVisibility(View.INVISIBLE);
        if (!hasBeenLaunched) {
            if (isNetworkConnected()) {
                if (firstDisplayTime == 0) {
                    firstDisplayTime = SystemClock.elapsedRealtime();
                }

                boolean isInvisible = View.INVISIBLE == spinner.getVisibility();
                if (!delayScheduled && isInvisible) {
                    delayScheduled = true;
                    // StartupShowProgressTask runs after 2000 ms unless onPause removes it first.
                    spinner.postDelayed(launchDelayRunnable, 2000L);
                }

                finishStartup();
            } else {
                // The dialog's OK and Settings buttons share one click listener, and cancelling
                // goes to a separate listener.
                if (networkDialog == null) {
                    final DialogInterface.OnClickListener clickListener = new StartupDialogClickListener(this);
                    final Context ctx = new ContextThemeWrapper(this, R.style.AppSplashDialog);
                    final DialogInterface.OnCancelListener cancelListener = new StartupDialogCancelListener(this);

                    networkDialog = new AlertDialog.Builder(ctx).setMessage(R.string.network_settings_dialog_text)
                            .setOnCancelListener(cancelListener).setPositiveButton(R.string.ok, clickListener)
                            .setNegativeButton(R.string.settings, clickListener).create();
                    networkDialog.show();
                }

                if (!receiverRegistered) {
                    // register broadcast listener for connectivity changes
                    final IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(connectivityReceiver, filter);
                    receiverRegistered = true;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInSplash);
        super.onPause();
        // Clearing the flag and removing the callback together let the next resume post a fresh
        // delay.
        delayScheduled = false;
        spinner.removeCallbacks(launchDelayRunnable);
        unregisterConnectivityReceiver();
    }

    final boolean isNetworkConnected() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    final void finishStartup() {
        // The guard keeps repeated resumes from binding and starting the service twice; after it
        // passes, hasBeenLaunched also blocks later resumes.
        if (launching) {
            return;
        }
        launching = true;
        hasBeenLaunched = true;

        final Alaska app = (Alaska) getApplication();
        app.bindBbmService();
        app.startBbmService();
        app.disconnectIfNeeded();

        // The service is bound, started and checked for disconnection before the setup condition
        // is monitored.
        AutoMonitor.start(new StartupSetupCondition(this));
    }

    final void launchMainActivity() {
        BbmLog.logInfoMessage("Launching MainActivity from StartupActivity", getClass());

        final Intent i = new Intent(this, MainActivity.class);
        // NO_ANIMATION suppresses MainActivity's own opening animation, and
        // overridePendingTransition after finish applies the fade pair instead.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 0, only result code 202 continues to MainActivity, with the first-launch
        // overlay over it, since setup has just been gone through. Any other result closes the
        // splash.
        if (requestCode == 0) {
            if (resultCode == 202) {
                launchMainActivity();
                startActivity(new Intent(this, FirstLaunchOverlayActivity.class));
            } else {
                finish();
            }
        }
    }

    final void unregisterConnectivityReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(connectivityReceiver);
        }
    }
}
