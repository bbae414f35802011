/*
 * Close handler that finishes ChannelPickerActivity without setting a result, unlike the
 * item-click listener, which sets RESULT_FIRST_USER first.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ChannelPickerCloseListener
    implements android.view.View.OnClickListener
{
    final ChannelPickerActivity activity;

    ChannelPickerCloseListener(ChannelPickerActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
