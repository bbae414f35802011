/*
 * Keeps the upload screen in step with the caption field. Each change enables the positive button
 * only when the caption is non-empty and copies the text into the activity's caption field.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class TitleTextWatcher
    implements TextWatcher
{

    final GroupPictureUploadActivity activity;

    TitleTextWatcher(GroupPictureUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        boolean hasCaption;
        // Reads the field itself rather than charsequence. For example, deleting the last
        // character gives length 0 and disables the button.
        if(activity.captionEditText.length() > 0)
        {
            hasCaption = true;
        } else
        {
            hasCaption = false;
        }
        activity.headerActionBar.setPositiveButtonEnabled(hasCaption);
        activity.caption = activity.captionEditText.getText().toString();
    }
}
