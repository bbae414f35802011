/*
 * Starts the contact action bar's profile updater on each click.
 */
package com.IXTENO.ui;

import android.view.View;

final class StartListener implements View.OnClickListener {
    final ContactActionBar panel;

    StartListener(ContactActionBar actionBar) {
        panel = actionBar;
    }

    @Override
    public final void onClick(View view) {
        panel.profileUpdater.start();
    }
}
