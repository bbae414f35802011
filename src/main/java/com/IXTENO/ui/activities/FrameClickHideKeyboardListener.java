/*
 * Hides the soft keyboard when the upload screen's image frame is clicked, using the caption
 * field's window token.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.IXTENO.BbmLog;

final class FrameClickHideKeyboardListener
    implements android.view.View.OnClickListener
{

    final GroupPictureUploadActivity activity;
    final InputMethodManager inputMethodManager;

    FrameClickHideKeyboardListener(GroupPictureUploadActivity activity, InputMethodManager inputMethodManager)
    {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mGroupImageFrame Clicked", GroupPictureUploadActivity.class);
        // With flags set to 0, the keyboard is hidden whether it was shown implicitly or
        // explicitly.
        inputMethodManager.hideSoftInputFromWindow(activity.captionEditText.getWindowToken(), 0);
    }
}
