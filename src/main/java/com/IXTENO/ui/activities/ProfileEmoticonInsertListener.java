/*
 * Inserts a selected emoticon into whichever profile text field has focus, either the display name
 * or the mood field. It then hides the emoticon picker.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.EditText;

import com.IXTENO.R;
import com.IXTENO.ui.EmoticonPicker;
import com.IXTENO.ui.SendEditText;

final class ProfileEmoticonInsertListener
    implements com.IXTENO.ui.StringListener
{
    final ProfileActivity activity;

    ProfileEmoticonInsertListener(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSelected(String s)
    {
        // The mood field is looked up on every selection so it can be compared with the currently
        // focused view.
        SendEditText moodText = (SendEditText)activity.findViewById(R.id.own_profile_mood);
        View focused = activity.getCurrentFocus();
        // When focus is not on an EditText, nothing is inserted and the picker state is left
        // alone.
        if ((focused instanceof EditText))
        {
            if (focused == activity.nameOptional.get())
            {
                EmoticonPicker.insertEmoticonText(activity.nameOptional.get(), s);
            } else
            if (focused == moodText)
            {
                EmoticonPicker.insertEmoticonText(moodText, s);
            }
            // Any focused EditText gets setEmoticonPickerShown(false), even one other than these two fields.
            ProfileActivity.setEmoticonPickerShown(activity, false);
        }
    }
}
