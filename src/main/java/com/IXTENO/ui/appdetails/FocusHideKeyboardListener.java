/*
 * Hides the soft keyboard on every focus change of the view it is attached to, whether focus is
 * gained or lost.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.util.ToastUtil;

final class FocusHideKeyboardListener
    implements android.view.View.OnFocusChangeListener
{

    final ChannelDetailsFragment fragment;

    FocusHideKeyboardListener(ChannelDetailsFragment channeldetailsfragment)
    {
        super();
        fragment = channeldetailsfragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        ToastUtil.hideKeyboard(fragment.channelActivity);
    }
}
