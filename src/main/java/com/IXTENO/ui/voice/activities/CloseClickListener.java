/*
 * Closes the in-call screen by finishing its activity when the attached view is clicked.
 */
package com.IXTENO.ui.voice.activities;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final InCallActivity activity;

    CloseClickListener(InCallActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
