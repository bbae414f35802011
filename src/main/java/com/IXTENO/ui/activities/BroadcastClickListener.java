/*
 * Handles the broadcast screen's buttons, told apart by view id. The negative header button closes
 * the screen, and the positive one sends the typed message to the current recipients. The add
 * button opens contact selection with the current recipients excluded. If reading the recipients
 * throws ObserverCancellationException, the action is dropped silently and the screen stays open.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;

/**
 * Click listener for broadcast buttons
 */
final class BroadcastClickListener implements View.OnClickListener {

    final BroadcastActivity activity;

    BroadcastClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mOnClickListener Clicked: " + view.getId(), BroadcastActivity.class);
        switch (view.getId()) {
            case (R.id.header_action_bar_negative_button):
                activity.finish();
                break;
            case (R.id.header_action_bar_positive_button):
                try {
                    // One list feeds both the send and the toast's plural count, so the count
                    // always matches the recipients sent to; for example, 3 recipients select the
                    // plural form for 3 and print 3.
                    ArrayList<String> recipientList = activity.getRecipients();
                    activity.dataManager.sendBroadcast(activity.messageField.getText()
                            .toString(), recipientList);
                    String doneMessage = activity.getResources().getQuantityString(
                            R.plurals.broadcast_activity_done, recipientList.size(),
                            recipientList.size());

                    ToastUtil.showToast(activity, doneMessage);
                    activity.finish();
                } catch (ObserverCancellationException e) {
                    // Ignored
                }
                break;
            case R.id.broadcast_contact_add:
                try {
                    ArrayList<String> excludedContacts = activity.getRecipients();

                    Intent intent = new Intent(activity, SelectContactActivity.class);
                    // Current recipients are passed as exclusions so they can't be picked twice.
                    // The picked contacts return to this activity under request code 0.
                    intent.putStringArrayListExtra("com.IXTENO.excludedcontacts",
                            excludedContacts);
                    intent.putExtra("com.IXTENO.selectall", true);
                    intent.putExtra("com.IXTENO.showphonecontacts", false);
                    intent.putExtra("com.IXTENO.showifbusy", true);
                    activity.startActivityForResult(intent, 0);
                } catch (ObserverCancellationException e) {
                    // Ignored
                }
                break;
            default:
                break;
        }
    }

}
