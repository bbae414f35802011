/*
 * Key listener on the channel search field that logs every key event and starts the search action
 * when Enter is released.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.View;

import com.IXTENO.BbmLog;

final class SearchEnterKeyListener implements View.OnKeyListener
{
    final SearchResultsChannelsActivity activity;

    SearchEnterKeyListener(final SearchResultsChannelsActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onKey(final View view, final int keyCode, final KeyEvent event)
    {
        BbmLog.logGestureEvent("mOnKeyListener onKey", SearchResultsChannelsActivity.class);
        // Acting only on ACTION_UP runs the search once per press instead of also on key-down.
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            // If the event is a key-up event on the "enter" button
            if (keyCode == KeyEvent.KEYCODE_ENTER)
            {
                SearchResultsChannelsActivity.handleSearchAction(activity);
            }
        }

        // Returning false leaves every key, Enter included, to the field's normal handling.
        return false;
    }
}
