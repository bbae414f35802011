/*
 * Keeps a BroadcastActivity's emoticon area in step with the focus of the view this listener is
 * attached to.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.util.ToastUtil;

final class BroadcastFocusChangeListener
    implements android.view.View.OnFocusChangeListener
{

    final BroadcastActivity activity;

    BroadcastFocusChangeListener(BroadcastActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if (!hasFocus)
        {
            // Losing focus closes the picker, then sets the area to GONE.
            activity.hideEmoticonPicker();
            activity.emoticonArea.setVisibility(View.GONE);
        } else
        {
            // Gaining focus shows the area, then calls ToastUtil.hideKeyboard.
            activity.emoticonArea.setVisibility(View.VISIBLE);
            ToastUtil.hideKeyboard(activity);
        }
    }
}
