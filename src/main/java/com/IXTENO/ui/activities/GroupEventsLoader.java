/*
 * Builds the list of upcoming events for a group's events screen from the contact model's
 * LoadableList, copying its entries and sorting them with GroupEventsComparator. On the way, it
 * installs the activity's empty layout as the list's empty view, and it does this only once.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import com.IXTENO.Alaska;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.group.UpcomingEvent;
import com.IXTENO.async.LoadableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class GroupEventsLoader extends DerivedList<UpcomingEvent>
{

    final GroupEventsActivity activity;

    GroupEventsLoader(GroupEventsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final List<UpcomingEvent> computeValues()
    {
        // A fresh list is built on each call. When the copying branch does not run, the result is
        // empty.
        ArrayList<UpcomingEvent> arraylist = new ArrayList<UpcomingEvent>();
        LoadableList obj = Alaska.getContactModel().observeUpcomingEvents(activity.groupUri);
        if (!obj.isLoaded())
        {
            // The empty view is checked first, so the layout is made visible and attached only on
            // the first pass.
            if (activity.eventsList.getEmptyView() == null)
            {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.eventsList.setEmptyView(activity.emptyLayout);
            }
            int i = 0;
            while (i < obj.size()) 
            {
                arraylist.add((UpcomingEvent)obj.get(i));
                i++;
            }
            Collections.sort(arraylist, new GroupEventsComparator(this));
        }
        return arraylist;
    }
}
