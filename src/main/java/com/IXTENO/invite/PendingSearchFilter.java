/*
 * Filters pending-invitation ItemFilters against the fragment's search text. The text is fetched
 * on every matches call, so each pass uses the latest text.
 */
package com.IXTENO.invite;

import com.IXTENO.conversation.FilteredList;
import com.IXTENO.async.Value;

final class PendingSearchFilter extends FilteredList
{
    final AddContactsFragment fragment;

    PendingSearchFilter(AddContactsFragment fragment, Value model)
    {

        super(model);
        this.fragment = fragment;
    }

    @Override
    protected boolean matches(Object value)
    {
        ItemFilter st = (ItemFilter) value;
        String search = fragment.searchText.getValue();
        return st.matches(search);
    }
}
