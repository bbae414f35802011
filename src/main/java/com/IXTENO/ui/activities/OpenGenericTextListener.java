/*
 * Opens the generic text screen from the subscription screen; the intent is built on the
 * application context but started from the activity, so it opens in the activity's task.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.Alaska;

final class OpenGenericTextListener implements View.OnClickListener {
    final CustomPinSubscriptionActivity activity;

    OpenGenericTextListener(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent genericTextIntent = new Intent(Alaska.getInstance().getApplicationContext(), GenericTextActivity.class);
        activity.startActivity(genericTextIntent);
    }
}
