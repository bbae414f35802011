/*
 * Click handler for the channel action bar's custom view: it logs a gesture event, then hands the
 * click to the owning controller's abstract onActionBarClicked.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class ActionBarClickListener implements View.OnClickListener {
    final ChannelActionBarController owner;

    ActionBarClickListener(ChannelActionBarController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("ActionBar Clicked", ChannelActionBarController.class);
        this.owner.onActionBarClicked();
   }
}
