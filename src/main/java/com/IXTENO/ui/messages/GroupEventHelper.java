/*
 * Helpers for calendar-event group updates: a test that accepts new or changed events, and a click
 * action that logs the gesture and opens the event details screen.
 */
package com.IXTENO.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.group.GroupUpdateType;
import com.IXTENO.ui.activities.GroupEventDetailsActivity;

public class GroupEventHelper {

    public static boolean isEventChange(GroupUpdateType type) {
        return type == GroupUpdateType.CalendarEventNew
                || type == GroupUpdateType.CalendarEventChange;
    }

    /**
     * Intent helper function. Builds and sends an intent to open the group event details for a specific GroupUpdate
     */
    public static void openEventDetails(Activity activity, String groupUri, GroupUpdate msg) {
        BbmLog.logGestureEvent("Clicked", GroupEventHelper.class);

        Intent intent = new Intent(activity, GroupEventDetailsActivity.class);
        // The details screen reads the group and the event from the "groupUri" and "eventUri"
        // extras.
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("eventUri", msg.calendarAppointmentUri);
        activity.startActivity(intent);
    }
}
