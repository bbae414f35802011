/*
 * Finishes the event details activity on click, skipping the backListener start that the negative
 * button and the footer reset use.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final GroupEventDetailsActivity activity;

    CloseClickListener(GroupEventDetailsActivity groupEventDetailsActivity) {
        this.activity = groupEventDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
