/*
 * Toggles the profile emoticon picker from the keyboard button, using
 * ProfileActivity.emoticonPickerVisible to pick the new state.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class ProfileKeyboardButtonClickListener
    implements android.view.View.OnClickListener
{
    final ProfileActivity activity;

    ProfileKeyboardButtonClickListener(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mKeyboardButton Clicked", ProfileActivity.class);
        // emoticonPickerVisible is a static field, so its value is shared across all
        // ProfileActivity instances rather than held per screen.
        if (ProfileActivity.emoticonPickerVisible)
        {
            ProfileActivity.setEmoticonPickerShown(activity, false);
            return;
        } else
        {
            ProfileActivity.setEmoticonPickerShown(activity, true);
            return;
        }
    }
}
