package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class ProfileKeyboardAreaClickListener
    implements android.view.View.OnClickListener
{
    final ProfileActivity activity;

    ProfileKeyboardAreaClickListener(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mKeyboardButtonArea Clicked", ProfileActivity.class);
        // Hides the emoticon picker, then makes the same setFooterHidden(false) call as the emoticon
        // area click.
        activity.hideEmoticonPicker();
        ProfileActivity.setFooterHidden(activity, false);
    }
}
