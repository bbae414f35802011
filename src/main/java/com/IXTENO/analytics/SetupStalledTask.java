/*
 * Sends the one-time SetupStalled analytics event for a new account setup whose loading has run
 * too long. LoginTrackingTask posts this runnable on the SetupTimingTracker handler when loading
 * begins and removes it when loading ends. It therefore fires only while setup is still loading or
 * pending, and it reuses the timing counters that LoginTrackingTask keeps in the tracker.
 */
package com.IXTENO.analytics;

import android.os.SystemClock;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.SetupStateError;

import org.json.JSONException;
import org.json.JSONObject;

final class SetupStalledTask implements Runnable
{
    final SetupTimingTracker tracker;

    SetupStalledTask(final SetupTimingTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public final void run()
    {
        // The flag limits the report to at most one per tracker; LoginTrackingTask also stops
        // scheduling this check once the flag is set.
        if (! tracker.setupStalledReported)
        {
            final long now = SystemClock.elapsedRealtime();
            final long setupDuration = now - tracker.setupStartTime;
            final long loadingTotal = tracker.loadingTotal;
            // Counts the loading stretch still under way plus the earlier finished stretches; e.g.
            // loadingTotal 30000 ms with loading restarted 90000 ms ago gives 120000 ms.
            final long loadingDuration = now - tracker.loadingStartTime + loadingTotal;
            final UsageTracker usageTracker = Alaska.getEventTracker();
            final boolean newAccount = SetupTimingTracker.hasBbmdn();
            // Integer division truncates to whole seconds, so 119999 ms reports 119.
            final long setupDurationSecs = setupDuration / 1000;
            final long loadingTotalSecs = loadingDuration / 1000;

            try
            {
                final JSONObject data = new JSONObject();
                // Unlike the sign-up and sign-in report, this payload carries NewAccount, taken
                // from whether a bbmdn is assigned.
                data.put(AnalyticsAttribute.NewAccount.toString(), newAccount);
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
                data.put(AnalyticsAttribute.LastBbidError.toString(), Integer.toString(usageTracker.lastStatus));
                data.put(AnalyticsAttribute.NumberOfBbmCoreErrors.toString(), usageTracker.setupErrorCount);
                // A null account state is reported as NoError rather than left out.
                final SetupStateError setupError = usageTracker.accountState == null ? SetupStateError.NoError : usageTracker.accountState;
                data.put(AnalyticsAttribute.LastBbmCoreError.toString(), setupError.name());
                data.put(AnalyticsAttribute.NumberOfAddFriends.toString(), usageTracker.peopleYouKnowShown);
                data.put(AnalyticsAttribute.NumberOfInviteFriends.toString(), usageTracker.inviteCount);
                data.put(AnalyticsAttribute.NumberOfSentAddFriends.toString(), usageTracker.subscriptionCount);
                data.put(AnalyticsAttribute.NumberOfSentInviteFriends.toString(), usageTracker.inviteClicks);
                data.put(AnalyticsAttribute.DeviceSwitchCancelCount.toString(), usageTracker.deviceSwitchRetryClicks);
                data.put(AnalyticsAttribute.DeviceSwitchContinueCount.toString(), usageTracker.deviceSwitchSendClicks);
                data.put(AnalyticsAttribute.AllowContactUpload.toString(), Alaska.getSettings().isIcebergUploadAllowed());

                // Report the stalled setup
                usageTracker.trackEvent(AnalyticsEvent.SetupStalled, data);
                BbmLog.logMixpanelReport(data, usageTracker.currentSessionId);
            }
            catch (final JSONException jsonException)
            {
                BbmLog.logErrorWithException(jsonException, "EventTracker.trackSetupStalled()", new Object[0]);
            }

            // Set after the try, so a JSON failure still counts as the one report and no retry
            // follows.
            tracker.setupStalledReported = true;
        }
    }
}
