/*
 * Opens StoreHomeActivity from the group conversation's cart button, logging the tap first; the
 * store screen is started for a result that comes back to the activity under request code 2.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.IXTENO.BbmLog;

final class GroupCartClickListener implements OnClickListener {
    final GroupConversationActivity activity;

    GroupCartClickListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        BbmLog.logGestureEvent("clicked on cart", GroupConversationActivity.class);

        final Intent intent = new Intent(activity, StoreHomeActivity.class);
        activity.startActivityForResult(intent, 2);
    }
}
