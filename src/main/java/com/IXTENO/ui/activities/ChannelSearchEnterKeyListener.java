/*
 * Forwards Enter key releases from the channel search field to MainActivity.searchChannels, and
 * logs every key event it receives.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Runs the channel search when the Enter key is released.
 */
final class ChannelSearchEnterKeyListener
    implements android.view.View.OnKeyListener
{

    ChannelSearchEnterKeyListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
        BbmLog.logGestureEvent("mOnKeyListener onKey", MainActivity.class);
        // Enter key released
        if (keyevent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER)
        {
            MainActivity.searchChannels(activity);
        }
        // Returns false, so the event is never consumed and the view still handles each key
        // itself, including the press that precedes the release.
        return false;
    }

    final MainActivity activity;
}
