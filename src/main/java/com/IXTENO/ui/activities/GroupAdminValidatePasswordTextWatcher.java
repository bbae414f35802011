/*
 * Enables the validation screen's positive button whenever the password field is non-empty,
 * rechecking after each edit.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.BbmLog;

final class GroupAdminValidatePasswordTextWatcher
    implements TextWatcher
{

    GroupAdminValidatePasswordTextWatcher(GroupAdminValidatePasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        BbmLog.logGestureEvent("password field afterTextChanged", GroupAdminPasswordActivity.class);
        // Unlike the set-password screen, there is no four-character minimum, so one character
        // allows a submit. An emptied field disables the button again.
        activity.headerBar.setPositiveButtonEnabled(activity.passwordField.length() > 0);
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

    final GroupAdminValidatePasswordActivity activity;
}
