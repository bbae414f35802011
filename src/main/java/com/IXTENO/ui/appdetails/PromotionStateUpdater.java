/*
 * Reacts to the message model's connection status: the filter selector is hidden when status is
 * STATUS_NOT_ALLOWED and shown otherwise. When status is STATUS_DISABLED, it also reads two stored
 * timestamps and writes the timestamps and a show-promotion flag to the default shared
 * preferences. This limits the promotion to a sixty-day window, showing it at most once every
 * three days.
 */
package com.IXTENO.ui.appdetails;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ServiceStatus;

/**
 * Monitor that updates the filter visibility and the channel promotion state.
 */
final class PromotionStateUpdater extends ObservableMonitor {
    /**
     * Instantiate a new promotion state updater.
     */
    PromotionStateUpdater(UpdatesFragment owner) {
        super((byte) 0);
        this.owner = owner;
    }

    @Override
    protected final void evaluate() {
        // Change the visibility of the items.
        ServiceStatus status = Alaska.getMessageModel().getConnectionStatus();
        owner.filterSelector.setVisibility(status == ServiceStatus.STATUS_NOT_ALLOWED ?
                View.GONE : View.VISIBLE);
        // Show the promotion card one time in 3 days.
        if (status == ServiceStatus.STATUS_DISABLED) {
            long currentTime = System.currentTimeMillis();
            long sixtyDayTimeStamp = Alaska.getSettings().getChannelSixtyDaysTimeStamp();
            long threeDayTimeStamp = Alaska.getSettings().getChannelThreeDaysTimeStamp();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                    owner.activity).edit();
            // A zero in either timestamp starts a new window: both stamps are set to now and the
            // promotion is shown.
            if (sixtyDayTimeStamp == 0 || threeDayTimeStamp == 0) {
                editor.putLong("channel_sixty_days_time_stamp",
                        currentTime);
                editor.putLong("channel_three_days_time_stamp",
                        currentTime);
                editor.putBoolean("channel_show_promotion", true);
            } else if (currentTime < sixtyDayTimeStamp + (SIXTY_DAYS /* 60 days */)) {
                // Inside the sixty-day window, the promotion shows again only after three full
                // days. For example, with the last three-day stamp at day 10, a check at day 13.5
                // shows it and restamps; a check at day 12 hides it.
                if (currentTime > threeDayTimeStamp + (THREE_DAYS /* in millis */)) {
                    editor.putLong("channel_three_days_time_stamp",
                            currentTime);
                    editor.putBoolean("channel_show_promotion", true);
                } else {
                    editor.putBoolean("channel_show_promotion", false);
                }
            } else {
                // Once sixty days have passed since the first stamp, the promotion stays hidden.
                editor.putBoolean("channel_show_promotion", false);
            }
            editor.apply();
        }
    }

    /** One day in milliseconds. */
    private static final long DAY = 1000 * 60 * 60 * 24;
    /** 3 days in milliseconds. */
    private static final long THREE_DAYS = DAY * 3;
    /** 60 days in milliseconds. */
    private static final long SIXTY_DAYS = DAY * 60;

    /** The Updates fragment reference. */
    final UpdatesFragment owner;
}
