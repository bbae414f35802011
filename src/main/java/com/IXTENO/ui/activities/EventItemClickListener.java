/*
 * Opens the details screen for the tapped upcoming event, passing its URI as "eventUri" and the
 * events activity's group URI as "groupUri".
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;
import com.IXTENO.group.UpcomingEvent;

final class EventItemClickListener implements AdapterView.OnItemClickListener {
    final GroupEventsActivity activity;

    EventItemClickListener(GroupEventsActivity groupEventsActivity) {
        this.activity = groupEventsActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        BbmLog.logWarningMessage("eventlistview onItemClick", GroupEventsActivity.class);
        // The row position indexes the activity's adapter, whose items must be UpcomingEvent or
        // the cast throws ClassCastException.
        String str = ((UpcomingEvent) this.activity.adapter.getItem(i)).uri;
        Intent intent = new Intent(this.activity, GroupEventDetailsActivity.class);
        intent.putExtra("eventUri", str);
        intent.putExtra("groupUri", this.activity.groupUri);
        this.activity.startActivity(intent);
    }
}
