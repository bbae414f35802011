/*
 * Finishes ProtectedStateActivity on click, with no logging and no result.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ProtectedStateCloseListener implements View.OnClickListener {
    final ProtectedStateActivity activity;

    ProtectedStateCloseListener(ProtectedStateActivity protectedStateActivity) {
        this.activity = protectedStateActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
