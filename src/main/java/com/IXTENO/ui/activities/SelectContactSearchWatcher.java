/*
 * Reacts to each edit of the contact search text: refilters the list, shows or hides both cancel
 * controls, updates selectionEnabled and padding, and recomputes searchActive, which the adapter
 * and item click listener read for the PIN-chat row.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.IXTENO.invite.InviteManager;

final class SelectContactSearchWatcher
    implements TextWatcher
{
    final SelectContactActivity activity;

    SelectContactSearchWatcher(SelectContactActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * All the work happens in onTextChanged; this and beforeTextChanged are empty.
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
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        activity.filterContacts(String.valueOf(charsequence));
        activity.searchCancelButton.setVisibility(charsequence.length() <= 0 ? View.GONE : View.VISIBLE);
        activity.searchCancelMark.setVisibility(charsequence.length() <= 0 ? View.GONE : View.VISIBLE);
        activity.selectionEnabled = activity.searchBox.getText().length() > 0;
        SelectContactActivity.setSearchCancelPadding(activity, activity.selectionEnabled);
        String query = activity.searchBox.getText().toString().trim();
        // The user's own PIN never counts as a PIN to chat with
        if (query.equalsIgnoreCase(activity.dataStore.getPersonalMessage()))
        {
            activity.searchActive = false;
            return;
        } else
        {
            // searchActive comes from InviteManager.isHexPin on the trimmed query, so surrounding
            // spaces do not stop a PIN from being recognised.
            activity.searchActive = InviteManager.isHexPin(query);
            return;
        }
    }
}
