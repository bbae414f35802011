/*
 * When the contact action bar is tapped, logs the gesture and starts the bar's presence updater.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class ContactActionBarClickListener implements View.OnClickListener {
    final ContactActionBar panel;

    ContactActionBarClickListener(ContactActionBar actionBar) {
        panel = actionBar;
    }

    @Override
    public final void onClick(View view) {
        //The Action Bar was clicked
        BbmLog.logGestureEvent("ActionBar Clicked", ContactActionBar.class);
        // The presence monitor runs each time the bar is tapped.
        panel.presenceUpdater.start();
    }
}
