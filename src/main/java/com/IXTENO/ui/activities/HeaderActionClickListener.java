/*
 * Click handler for the invite screen's header positive button. It logs the tap and starts the
 * activity's pinErrorListener, and does nothing else.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class HeaderActionClickListener
    implements android.view.View.OnClickListener
{

    HeaderActionClickListener(InviteActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar onPositive button Clicked", InviteActivity.class);
        activity.pinErrorListener.start();
    }

    final InviteActivity activity;
}
