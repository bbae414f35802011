/*
 * Click handler that closes AddChannelPostActivity by finishing it, whichever view was clicked.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class AddChannelPostFinishListener implements View.OnClickListener {
    final AddChannelPostActivity activity;

    AddChannelPostFinishListener(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
