/*
 * Hides the soft keyboard when the upload image itself is clicked, using the caption field's
 * window token.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.IXTENO.BbmLog;

final class ImageClickHideKeyboardListener
    implements android.view.View.OnClickListener
{

    final GroupPictureUploadActivity activity;
    final InputMethodManager inputMethodManager;

    ImageClickHideKeyboardListener(GroupPictureUploadActivity activity, InputMethodManager inputMethodManager)
    {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mGroupImageToUpload Clicked", GroupPictureUploadActivity.class);
        // With flags set to 0, the keyboard is hidden whether it was shown implicitly or
        // explicitly.
        inputMethodManager.hideSoftInputFromWindow(activity.captionEditText.getWindowToken(), 0);
    }
}
