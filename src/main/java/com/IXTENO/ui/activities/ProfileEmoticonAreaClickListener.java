package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class ProfileEmoticonAreaClickListener
    implements android.view.View.OnClickListener
{
    final ProfileActivity activity;

    ProfileEmoticonAreaClickListener(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mEmoticonButtonArea Clicked", ProfileActivity.class);
        // Hides the soft keyboard, then makes the same setFooterHidden(false) call as the keyboard
        // area click, but leaves the emoticon picker as it is.
        ToastUtil.hideKeyboard(activity);
        ProfileActivity.setFooterHidden(activity, false);
    }
}
