/*
 * On every edit, sets the new-channel screen's nameEntered flag to whether the name field is
 * non-blank and then re-evaluates the positive button. Only onTextChanged does any work.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.util.StringUtil;

final class ChannelNameTextWatcher
    implements TextWatcher
{

    final NewChannelActivity activity;

    ChannelNameTextWatcher(NewChannelActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public final void afterTextChanged(Editable editable)
    {
    }

    @Override
	public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    @Override
	public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        NewChannelActivity newchannelactivity = activity;
        boolean hasName;
        // Reads the field itself rather than the charsequence argument, and any text that isBlank
        // accepts counts as no name.
        if(!StringUtil.isBlank(activity.nameField.getText().toString()))
            hasName = true;
        else
            hasName = false;
        newchannelactivity.nameEntered = hasName;
        activity.updatePositiveButton();
    }
}
