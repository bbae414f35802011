/*
 * Hides the soft keyboard on any touch of the view it is attached to.
 */
package com.IXTENO.ui.appdetails;

import android.view.MotionEvent;
import android.view.View;

import com.IXTENO.util.ToastUtil;

final class TouchHideKeyboardListener
    implements android.view.View.OnTouchListener
{

    final ChannelDetailsFragment fragment;

    TouchHideKeyboardListener(ChannelDetailsFragment channeldetailsfragment)
    {
        super();
        fragment = channeldetailsfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        ToastUtil.hideKeyboard(fragment.channelActivity);
        // Returning true consumes the touch, so the view's own click and scroll handling never
        // sees it.
        return true;
    }
}
