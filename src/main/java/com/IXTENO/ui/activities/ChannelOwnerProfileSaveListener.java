/*
 * Save click handler. It calls saveProfile first, then hides the keyboard and finishes, so the
 * profile is saved before the screen closes.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.util.ToastUtil;

final class ChannelOwnerProfileSaveListener
    implements android.view.View.OnClickListener
{
    final ChannelOwnerProfileActivity activity;

    ChannelOwnerProfileSaveListener(ChannelOwnerProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ChannelOwnerProfileActivity.saveProfile(activity);
        ToastUtil.hideKeyboard(activity);
        activity.finish();
    }
}
