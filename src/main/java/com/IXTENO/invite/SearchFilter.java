package com.IXTENO.invite;

import com.IXTENO.conversation.FilteredList;
import com.IXTENO.async.Value;

/**
 * Filter the items so that only what matches the search string is displayed
 */
final class SearchFilter extends FilteredList
{
    final AddContactsFragment fragment;

    SearchFilter(AddContactsFragment fragment, Value model)
    {

        super(model);
        this.fragment = fragment;
    }

    @Override
    protected boolean matches(Object value)
    {
        // The fragment's search text is read for every item, so each pass tests against the text
        // as it is at that moment.
        ItemFilter st = (ItemFilter)value;
        String search = fragment.searchText.getValue();
        return st.matches(search);
    }
}
