/*
 * Decides what leaving the event details screen does. It compares each editable field with the
 * stored calendar event and shows the discard dialog if anything differs; otherwise it finishes
 * the activity. It returns false without acting while the event is still in the MAYBE sync state.
 */
package com.IXTENO.ui.activities;

import java.util.Date;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.group.CalendarEvent;
import com.IXTENO.util.TriState;

final class EventChangeCheckTask extends AutoMonitor {
    final GroupEventDetailsActivity activity;

    EventChangeCheckTask(GroupEventDetailsActivity groupEventDetailsActivity) {
        this.activity = groupEventDetailsActivity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        boolean handled;
        boolean changed = false;
        CalendarEvent event = this.activity.service.getCalendarAppointment(this.activity.eventUri, this.activity.groupUri);
        if (event.syncState != TriState.MAYBE) {
            // Stored times are in seconds, so a start of 1700000000 becomes 1700000000000 ms.
            Date startDate = new Date(event.start * 1000L);
            Date endDate = new Date(event.end * 1000L);
            // The picker shows an all-day event's end one day before the stored end
            if (event.allDayEvent) {
                // 86400000 ms is one day, so a stored end of 172800 s compares as 86400000 ms.
                endDate = new Date(endDate.getTime() - 86400000L);
            }
            // Checks run in order and stop at the first difference. Text fields are trimmed, so
            // trailing spaces alone don't count as a change.
            if (!this.activity.subjectField.getText().toString().trim().equals(event.subject)) {
                changed = true;
            } else if (!this.activity.locationField.getText().toString().trim().equals(event.location)) {
                changed = true;
            } else if (!this.activity.notesField.getText().toString().trim().equals(this.activity.service.getCalendarAppointment(event.parentUri, this.activity.groupUri).notes)) {
                changed = true;
            } else if (this.activity.alldaySwitch.isChecked() != event.allDayEvent) {
                changed = true;
            } else if (!this.activity.startTimePicker.getDate().equals(startDate)) {
                changed = true;
            } else if (!this.activity.finishTimePicker.getDate().equals(endDate)) {
                changed = true;
            }
            if (changed) {
                GroupEventDetailsActivity.showDiscardDialog(this.activity);
            } else {
                this.activity.finish();
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
