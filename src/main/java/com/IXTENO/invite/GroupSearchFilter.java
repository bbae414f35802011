/*
 * Keeps only the items whose ItemFilter.matches accepts the fragment's current search text,
 * reading that text anew on every match call.
 */
package com.IXTENO.invite;

import com.IXTENO.conversation.FilteredList;
import com.IXTENO.async.Value;

final class GroupSearchFilter extends FilteredList
{
    final AddContactsFragment fragment;

    GroupSearchFilter(AddContactsFragment fragment, Value model)
    {

        super(model);
        this.fragment = fragment;
    }

    @Override
    protected boolean matches(Object value)
    {
        ItemFilter st = (ItemFilter)value;
        String search = fragment.searchText.getValue();
        return st.matches(search);
    }
}
