/*
 * Changes the channel name field's look as focus comes and goes. It uses the normal background
 * while focused and shows the empty-name hint and background when focus leaves a blank field.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.R;
import com.IXTENO.util.StringUtil;

final class ChannelNameFocusChangeListener
    implements android.view.View.OnFocusChangeListener
{

    final NewChannelActivity activity;

    ChannelNameFocusChangeListener(NewChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus)
        {
            activity.nameField.setBackgroundResource(R.drawable.edit_background);
            // Padding is set again after each background change, because setBackgroundResource can
            // replace padding with the drawable's own.
            activity.nameField.setPadding(10, 10, 10, 10);
        } else
        {
            if(StringUtil.isBlank(activity.nameField.getText().toString()))
            {
                // Clearing the text lets the hint show in place of the blank content.
                activity.nameField.setText("");
                activity.nameField.setHint(activity.getResources().getString(R.string.empty_channel_name));
                activity.nameField.setBackgroundResource(R.drawable.edit_background_empty);
                activity.nameField.setPadding(10, 10, 10, 10);
            }
            return;
        }
    }
}
