/*
 * Derives the conversation list for one group by filtering the group store's conversations on
 * groupUri; SelectGroupDiscussionAdapter uses it as its data source.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.group.Conversation;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.async.LoadableList;

import java.util.ArrayList;
import java.util.List;

final class SelectGroupDiscussionLoader extends DerivedList<Conversation>
{

    final SelectGroupDiscussionActivity activity;

    @Override
    protected final List<Conversation> computeValues()
    {
        // A new list is built on each call, kept in the store's order, and returned empty when
        // nothing matches.
        ArrayList<Conversation> arraylist = new ArrayList<>();
        LoadableList loadablelist = activity.groupStore.observeConversations();
        if (!loadablelist.isLoaded())
        {
            for (int i = 0; i < loadablelist.size(); i++)
            {
                Conversation conversation = (Conversation)((List)loadablelist.getValue()).get(i);
                // equals is called on the activity's groupUri, so a conversation with a null
                // groupUri simply does not match.
                if (activity.groupUri.equals(conversation.groupUri))
                {
                    arraylist.add(conversation);
                }
            }

        }
        return arraylist;
    }

    SelectGroupDiscussionLoader(SelectGroupDiscussionActivity activity)
    {
        super();
        this.activity = activity;
    }
}
