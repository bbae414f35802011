/*
 * Marks a recipient tag as selected. The grid item at the clicked position is cast to a string and
 * stored in messageValue, which InviteTagAdapter compares against each recipient to decide which
 * tag is shown as activated.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.BbmLog;

/**
 * Selects the clicked item of the recipient grid
 */
final class BroadcastGridItemClickListener implements AdapterView.OnItemClickListener {

    final BroadcastActivity activity;

    BroadcastGridItemClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BbmLog.logGestureEvent("mGridOnItemClickListener onItemClick", BroadcastActivity.class);
        Object item = activity.gridAdapter.getItem(position);
        activity.messageValue.set((String) item);
    }
}
