/*
 * Rebuilds the invite screen's category choices each time the monitor evaluates, and skips all of
 * it for group invites. When the contacts loader's isLoaded() reports false, it clears
 * contactCache and refills it, mapping each display label to its NamedEntry. It then hands the
 * labels, in loader order, to categoryAdapter. Afterwards it restarts pinStateListener if that
 * listener is active.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.NamedEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CategoryListLoader extends ObservableMonitor
{

    CategoryListLoader(InviteActivity activity)
    {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        if (!activity.isGroupInvite)
        {
            ArrayList arraylist = new ArrayList();
            LoadableList loadablelist = InviteActivity.getContactsLoader(activity);
            if (!loadablelist.isLoaded())
            {
                activity.contactCache.clear();
                // The default category id is the global "defaultCategory" entry, read as an int
                // from its value field.
                long defaultCategory = activity.appContainer.store.getGlobal("defaultCategory").json.optInt("value");
                NamedEntry namedentry;
                for (Iterator iterator = ((List)loadablelist.getValue()).iterator(); iterator.hasNext();)
                {
                    namedentry = (NamedEntry)iterator.next();
                    // The default category is listed under the "Contacts" label
                    if (namedentry.id == defaultCategory)
                    {
                        activity.contactCache.put(activity.getString(R.string.contacts), namedentry);
                        arraylist.add(activity.getString(R.string.contacts));
                    } else
                    {
                        // Names are map keys, so when two entries share a name, contactCache keeps
                        // only the later one while both labels stay in the list.
                        activity.contactCache.put(namedentry.name, namedentry);
                        arraylist.add(namedentry.name);
                    }
                }

                activity.categoryAdapter.replaceItems(arraylist);
                // An out-of-range selection, for example -1, or 5 with three labels, is reset to
                // the first label.
                if (activity.categoryAdapter.selectedPosition < 0 || activity.categoryAdapter.selectedPosition >= activity.categoryAdapter.getCount())
                {
                    activity.categoryAdapter.selectedPosition = 0;
                }
            }
            if (activity.pinStateListener.active)
            {
                activity.pinStateListener.start();
            }
        }
    }

    final InviteActivity activity;
}
