/*
 * Derives a count from the current value of contactsStore.observeGroups().
 */
package com.IXTENO.ui.activities;

import java.util.List;

import com.IXTENO.async.DerivedValue;

final class ContactCountTask extends DerivedValue
{

    ContactCountTask(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object compute()
    {
        // The value is cast to List, and its size is returned boxed as the derived result.
        return ((List)activity.contactsStore.observeGroups().getValue()).size();
    }

    final MainActivity activity;
}
