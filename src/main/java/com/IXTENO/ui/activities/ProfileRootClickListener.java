/*
 * Clears input state when the profile root view is clicked. It hides the keyboard and emoticon
 * picker, asks the root layout for focus, then calls hideKeyboard again with true.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class ProfileRootClickListener
    implements android.view.View.OnClickListener
{
    final ProfileActivity activity;

    ProfileRootClickListener(ProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mRootView Clicked", ProfileActivity.class);
        ToastUtil.hideKeyboard(activity);
        activity.hideEmoticonPicker();
        activity.rootLayout.requestFocus();
        ToastUtil.hideKeyboard(activity, true);
    }
}
