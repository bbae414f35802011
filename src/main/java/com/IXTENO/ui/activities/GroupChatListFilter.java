/*
 * Keeps only conversations whose groupUri equals the activity's groupUri. compareTo returning 0
 * makes the match exact and case-sensitive.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.FilteredList;
import com.IXTENO.group.Conversation;

final class GroupChatListFilter extends FilteredList
{

    GroupChatListFilter(GroupChatListActivity activity, Value value)
    {
        super(value);
        this.activity = activity;
    }

    @Override
    protected final boolean matches(Object item)
    {
        return ((Conversation)item).groupUri.compareTo(activity.groupUri) == 0;
    }

    final GroupChatListActivity activity;
}
