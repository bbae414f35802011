/*
 * Fetches store data through StoreFetcher and reschedules itself on the activity's handler. Each
 * run, unless the service is mocked, starts a fetch, records the time in shared preferences and
 * posts itself again after store_fetch_period.
 */
package com.IXTENO.ui.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.goods.fetch.StoreFetcher;
import com.IXTENO.util.Priority;
import com.IXTENO.util.SecureUrlLoader;

final class StorePollRunnable
    implements Runnable
{

    StorePollRunnable(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final void run()
    {
        // With mockService set, no fetch happens and nothing is posted again, so the polling
        // stops.
        if (!Alaska.mockService)
        {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SecureUrlLoader secureurlloader = new SecureUrlLoader(activity, activity, true, 0, Priority.MEDIUM);
            StoreFetcher.fetchStore(secureurlloader, null);
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            // store_last_fetch_time is written right after fetchStore returns.
            editor.putLong("store_last_fetch_time", System.currentTimeMillis());
            editor.apply();
            // Schedule the next poll, one week by default
            long fetchPeriod = sharedpreferences.getLong("store_fetch_period", 604800000L);
            BbmLog.logDebugMessage((new StringBuilder()).append("STORE: poll scheduled in").append(fetchPeriod).toString());
            // The delay is read again on every run, so a changed store_fetch_period takes effect
            // at the next scheduling. 604800000 ms is 7 days.
            activity.handler.postDelayed(this, fetchPeriod);
        }
    }

    final MainActivity activity;
}
