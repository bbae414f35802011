/*
 * Click handler that logs a cart gesture and then opens StoreHomeActivity from the conversation
 * screen.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class CartClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    CartClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("clicked on cart", ConversationActivity.class);
        Intent intent = new Intent(this.activity, StoreHomeActivity.class);
        // Starting for a result means the store's result comes back to this activity tagged with
        // request code 10.
        this.activity.startActivityForResult(intent, 10);
    }
}
