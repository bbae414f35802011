/*
 * Inserts the emoticon chosen in the picker into whichever profile text field has focus, either
 * the display name or the mood field, and then closes the picker.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.EditText;

import com.IXTENO.R;
import com.IXTENO.ui.EmoticonPicker;
import com.IXTENO.ui.SendEditText;
import com.IXTENO.ui.StringListener;

final class MoodEmoticonListener implements StringListener {
    final OwnProfileActivity activity;

    MoodEmoticonListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onSelected(String emoticon) {
        // The mood field is looked up by id on every selection rather than being kept in a field.
        SendEditText sendEditText = (SendEditText) this.activity.findViewById(R.id.own_profile_mood);
        View currentFocus = this.activity.getCurrentFocus();
        // If focus is not on an EditText, nothing is inserted and the picker stays open. A focused
        // EditText that is neither field gets no text but still closes the picker.
        if (currentFocus instanceof EditText) {
            if (currentFocus == this.activity.nameInput.get()) {
                EmoticonPicker.insertEmoticonText(this.activity.nameInput.get(), emoticon);
            } else if (currentFocus == sendEditText) {
                EmoticonPicker.insertEmoticonText(sendEditText, emoticon);
            }
            // The picker closes after insertion, so each selection inserts one emoticon.
            OwnProfileActivity.toggleEmoticonPicker(this.activity, false);
        }
    }
}
