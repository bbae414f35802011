/*
 * Click handler for the quick chat button that logs the tap and opens the chat picker through the
 * main activity's static helper.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class QuickChatClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity mainActivity;

    QuickChatClickListener(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mQuickChatButton Clicked", MainActivity.class);
        MainActivity.openChatPicker(mainActivity);
    }
}
