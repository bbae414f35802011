package com.IXTENO.analytics;

import android.os.SystemClock;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.SetupStateError;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.nativeservice.AuthStatus;
import com.IXTENO.setup.SetupScreen;

import org.json.JSONException;
import org.json.JSONObject;

/** Tracks setup and loading time of a new account setup and reports it on reaching the main UI */
final class LoginTrackingTask extends ObservableMonitor
{
    final SetupTimingTracker tracker;

    LoginTrackingTask(final SetupTimingTracker tracker)
    {
        this.tracker = tracker;
    }

    /** Attempt a new run whenever update is called for observable object */
    @Override
    protected final void evaluate()
    {
        // Retrieve current auth status
        final AuthStatus authStatus = tracker.alaska.getListenerDelegate();
        // No account yet, so only the registration screen is watched.
        if (AuthStatus.NO_USER_ACCOUNT == authStatus)
        {
            // A new account setup starts once the BBID registration screen is shown
            final SetupScreen state = Alaska.setupManager.getActiveScreen().screen;
            if (SetupScreen.STATE_BBID_REGISTRATION == state)
            {
                tracker.newAccountSetup = true;
                // Overwritten on every evaluate while the registration screen shows, so the start
                // is the last evaluation on that screen.
                tracker.setupStartTime = SystemClock.elapsedRealtime();
            }
        }
        // Handle loading / paused set up stage based on what is track in setup model's current setup state
        else if (tracker.newAccountSetup)
        {
            // Current login setup stage
            final SetupScreen state = Alaska.setupManager.getActiveScreen().screen;

            // Capture the time once the new account setup enters the loading or pending stage
            if (SetupScreen.STATE_LOADING == state || SetupScreen.STATE_PENDING == state)
            {
                // 0 means not currently loading; this stops repeated evaluates from restarting the
                // stretch.
                if (tracker.loadingStartTime == 0L)
                {
                    tracker.loadingStartTime = SystemClock.elapsedRealtime();

                    // Unless a stall was already reported, schedule the stalled check for what remains of 120 seconds
                    if (! tracker.setupStalledReported && tracker.pauseStartTime == 0L)
                    {
                        tracker.pauseStartTime = SystemClock.elapsedRealtime();
                        // The delay is what remains of 120 s, e.g. pausedTotal 90000 gives 30000.
                        // At 120000 or more the check runs at once.
                        if (tracker.pausedTotal >= 120000L)
                        {
                            tracker.handler.post(tracker.stalledCheck);
                        }
                        else
                        {
                            tracker.handler.postDelayed(tracker.stalledCheck, 120000L - tracker.pausedTotal);
                        }
                    }
                }
            }
            else
            {
                // Leaving loading or pending cancels any scheduled stall check.
                tracker.handler.removeCallbacks(tracker.stalledCheck);

                // Loading stopped: accumulate the wait toward the stalled check
                if (tracker.pauseStartTime > 0L)
                {
                    // Despite its name, pausedTotal adds up only the time spent in loading or
                    // pending.
                    tracker.pausedTotal += SystemClock.elapsedRealtime() - tracker.pauseStartTime;
                    tracker.pauseStartTime = 0L;
                }

                // Loading stopped: accumulate the total loading time
                if (tracker.loadingStartTime > 0L)
                {
                    // Closes the current loading stretch before the main UI check below, so the
                    // final stretch is included in loadingTotal.
                    tracker.loadingTotal += SystemClock.elapsedRealtime() - tracker.loadingStartTime;
                    tracker.loadingStartTime = 0L;
                }
            }

            // Track the setup duration if app has reaches it's final stage - setup page state is set to main_ui
            if (SetupScreen.STATE_MAIN_UI == state)
            {
                tracker.handler.removeCallbacks(tracker.stalledCheck);
                // Resets the stall wait. loadingTotal and setupStalledReported are kept.
                tracker.pausedTotal = 0L;
                tracker.pauseStartTime = 0L;
                tracker.newAccountSetup = false;
                tracker.setupDuration = SystemClock.elapsedRealtime() - tracker.setupStartTime;
                final UsageTracker usageTracker = Alaska.getEventTracker();
                // A present bbmdn selects SignUpEvent; otherwise SignInEvent is reported.
                final boolean newAccount = SetupTimingTracker.hasBbmdn();
                // Integer division truncates, e.g. 119999 ms reports as 119 s.
                final long setupDurationSecs = tracker.setupDuration / 1000;
                final long loadingTotalSecs = tracker.loadingTotal / 1000;

                try
                {
                    final JSONObject data = new JSONObject();
                    data.put(AnalyticsAttribute.TotalSetupTime.toString(), setupDurationSecs);
                    data.put(AnalyticsAttribute.TotalLoadingTime.toString(), loadingTotalSecs);
                    data.put(AnalyticsAttribute.TimeInSplash.toString(), usageTracker.timeInSplash);
                    data.put(AnalyticsAttribute.TimeInLogin.toString(), usageTracker.timeInLogin);
                    data.put(AnalyticsAttribute.TimeInSettingUpBbm.toString(), usageTracker.timeInSettingUpBbm);
                    data.put(AnalyticsAttribute.TimeInFindFriendsLoading.toString(), usageTracker.timeInFindFriendsLoading);
                    data.put(AnalyticsAttribute.TimeInDeviceSwitchLoading.toString(), usageTracker.timeInDeviceSwitchLoading);
                    data.put(AnalyticsAttribute.TimeInDeviceSwitch.toString(), usageTracker.timeInDeviceSwitch);
                    data.put(AnalyticsAttribute.TimeInAddFriends.toString(), usageTracker.timeInAddFriends);
                    data.put(AnalyticsAttribute.TimeInInviteFriends.toString(), usageTracker.timeInInviteFriends);
                    data.put(AnalyticsAttribute.TimeInSetupError.toString(), usageTracker.timeInSetupError);
                    data.put(AnalyticsAttribute.NumberOfBbidErrors.toString(), usageTracker.sessionCount);
                    // The last status is reported as a string.
                    data.put(AnalyticsAttribute.LastBbidError.toString(), Integer.toString(usageTracker.lastStatus));
                    data.put(AnalyticsAttribute.NumberOfBbmCoreErrors.toString(), usageTracker.setupErrorCount);
                    // A null account state is reported as NoError.
                    final SetupStateError setupError = usageTracker.accountState == null ? SetupStateError.NoError : usageTracker.accountState;
                    data.put(AnalyticsAttribute.LastBbmCoreError.toString(), setupError.name());
                    data.put(AnalyticsAttribute.NumberOfAddFriends.toString(), usageTracker.peopleYouKnowShown);
                    data.put(AnalyticsAttribute.NumberOfInviteFriends.toString(), usageTracker.inviteCount);
                    data.put(AnalyticsAttribute.NumberOfSentAddFriends.toString(), usageTracker.subscriptionCount);
                    data.put(AnalyticsAttribute.NumberOfSentInviteFriends.toString(), usageTracker.inviteClicks);
                    data.put(AnalyticsAttribute.DeviceSwitchCancelCount.toString(), usageTracker.deviceSwitchRetryClicks);
                    data.put(AnalyticsAttribute.DeviceSwitchContinueCount.toString(), usageTracker.deviceSwitchSendClicks);
                    data.put(AnalyticsAttribute.AllowContactUpload.toString(), Alaska.getSettings().isIcebergUploadAllowed());

                    // Report sign up or sign in time
                    final AnalyticsEvent event = newAccount ? AnalyticsEvent.SignUpEvent : AnalyticsEvent.SignInEvent;
                    usageTracker.trackEvent(event, data);
                    BbmLog.logMixpanelReport(data, usageTracker.currentSessionId);
                }
                catch (final JSONException jsonException)
                {
                    // On failure nothing is tracked, but the timing state has already been reset.
                    BbmLog.logErrorWithException(jsonException, "EventTracker.trackLogin()", new Object[0]);
                }
            }
        }
    }
}
