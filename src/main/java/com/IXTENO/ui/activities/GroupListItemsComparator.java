/*
 * Orders a list's items for the current filterIndex: by due date, by compareItems alone, by
 * category or by free-text assignee, the last two case-insensitively, with compareItems breaking
 * ties.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.SortedListModel;
import com.IXTENO.group.Task;

final class GroupListItemsComparator extends SortedListModel
{
	final GroupListItemsActivity activity;

    GroupListItemsComparator(Value value, GroupListItemsActivity activity)
    {
        super(value);
        this.activity = activity;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        int j = 1;
        Task first = (Task)obj;
        Task second = (Task)obj1;
        if(activity.filterIndex == 0)
        {
            // Earlier date first; with dates 0 and 500 the result is -1, so items without a date
            // sort ahead of dated ones.
            if(first.dueDate <= second.dueDate)
                j = first.dueDate < second.dueDate ? -1 : GroupListItemsActivity.compareItems(first, second);
        } else
        if(activity.filterIndex == 1)
            j = GroupListItemsActivity.compareItems(first, second);
        else
        if(activity.filterIndex == 2)
        {
            if((j = first.category.compareToIgnoreCase(second.category)) == 0)
                j = GroupListItemsActivity.compareItems(first, second);
        } else
        if(activity.filterIndex == 3)
        {
            // Uses only assignedToString; the contact URI plays no part in this order.
            if((j = first.assignedToString.compareToIgnoreCase(second.assignedToString)) == 0)
                j = GroupListItemsActivity.compareItems(first, second);
        } else
        {
            // Outside 0 to 3, every pair compares equal.
            j = 0;
        }
        return j;
    }
}
