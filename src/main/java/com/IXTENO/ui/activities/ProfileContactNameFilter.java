/*
 * Narrows a list value to the MediaLink items whose uri equals the given name, ignoring case. The
 * activity field is not read in this class.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.conversation.FilteredList;
import com.IXTENO.async.Value;
import com.IXTENO.model.MediaLink;

final class ProfileContactNameFilter extends FilteredList
{
    final ProfileActivity activity;
    final String name;

    ProfileContactNameFilter(ProfileActivity activity, Value value, String s)
    {
        super(value);
        this.activity = activity;
        name = s;
    }

    @Override
    protected final boolean matches(Object item)
    {
        return ((MediaLink)item).uri.equalsIgnoreCase(name);
    }
}
