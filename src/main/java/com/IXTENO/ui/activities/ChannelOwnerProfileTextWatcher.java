/*
 * Text watcher that enables the header action bar's positive button only while the user name field
 * holds non-blank text.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.util.StringUtil;

final class ChannelOwnerProfileTextWatcher
    implements TextWatcher
{
    final ChannelOwnerProfileActivity activity;

    ChannelOwnerProfileTextWatcher(ChannelOwnerProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * Only onTextChanged acts; this callback and beforeTextChanged do nothing.
     */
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
        boolean hasName;
        // The check always reads the user name field, whichever field this watcher is attached to.
        // A blank name therefore keeps the button disabled after every change.
        if (!StringUtil.isBlank(activity.userNameField.getText().toString()))
        {
            hasName = true;
        } else
        {
            hasName = false;
        }
        activity.headerActionBar.setPositiveButtonEnabled(hasName);
    }
}
