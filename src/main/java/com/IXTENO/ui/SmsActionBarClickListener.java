/*
 * Routes the SMS action bar's back and send clicks to tabs 0 and 1, logging each click first;
 * other views are ignored.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;

final class SmsActionBarClickListener implements View.OnClickListener {
    final SmsActionBarView actionBarView;
    
    SmsActionBarClickListener(SmsActionBarView view)
    {
        actionBarView = view;
    }
    
    @Override
    public final void onClick(View view)
    {
        // Buttons are matched by identity with the bar's fields.
        if(view == actionBarView.backButton)
        {
            BbmLog.logGestureEvent("Back clicked", SmsActionBarView.class);
            actionBarView.selectTab(0);
        } else
        if(view == actionBarView.sendButton)
        {
            BbmLog.logGestureEvent("Send clicked", SmsActionBarView.class);
            actionBarView.selectTab(1);
        }
    }
}
