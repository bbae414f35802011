/*
 * Keeps the password screen's positive button enabled only while the password field holds at least
 * four characters, rechecking after every edit.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.BbmLog;

final class GroupAdminPasswordTextWatcher
    implements TextWatcher
{

    GroupAdminPasswordTextWatcher(GroupAdminPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        BbmLog.logGestureEvent("password field afterTextChanged", GroupAdminPasswordActivity.class);
        // For example, three characters disable the button and typing a fourth enables it. The
        // confirm field plays no part in this check.
        activity.headerBar.setPositiveButtonEnabled(activity.passwordField.length() >= 4);
    }

    /**
     * Only afterTextChanged does work; this and onTextChanged are empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
    }

    final GroupAdminPasswordActivity activity;
}
