/*
 * Text watcher that forwards each finished edit to the add contacts fragment's search text, if
 * that fragment is currently found; only afterTextChanged does anything.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.invite.AddContactsFragment;

final class SearchFilterTextWatcher
    implements TextWatcher
{
    final MainActivity mainActivity;

    SearchFilterTextWatcher(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        com.google.common.base.Optional optional = mainActivity.findFragment(AddContactsFragment.class);
        // When the fragment is absent the edit is dropped, so text typed before the fragment
        // appears never reaches it.
        if(optional.isPresent())
        {
            AddContactsFragment addcontactsfragment = (AddContactsFragment)optional.get();
            // The editable is copied to a String because the editable keeps changing as the user
            // types.
            String text = editable.toString();
            addcontactsfragment.searchText.set(text);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
    }
}
