/*
 * Lists the conversations of one group for the discussion picker. The adapter builds its own data
 * source, a SelectGroupDiscussionLoader tied to the same activity, so no list is passed in. A tap
 * yields the conversation's uri.
 */
package com.IXTENO.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.R;
import com.IXTENO.group.Conversation;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.InlineImageTextView;

final class SelectGroupDiscussionAdapter extends CachedIdListAdapter
{

    final SelectGroupDiscussionActivity activity;

    @Override
    public final Object onItemClicked(Object item)
    {
        return ((Conversation)item).uri;
    }

    @Override
    public final void bindView(View view, Object item)
    {
        Conversation conversation = (Conversation)item;
        // No view holder is used; the name view is looked up by id on every bind.
        InlineImageTextView inlineimagetextview = (InlineImageTextView)view.findViewById(R.id.group_discussion_name);
        inlineimagetextview.setText(conversation.name);
    }

    @Override
    public final View newView(int position, View view, ViewGroup viewgroup)
    {
        // Inflates a new row on each call and ignores the view argument.
        return LayoutInflater.from(activity).inflate(R.layout.list_item_group_discussion_simple, viewgroup, false);
    }

    public SelectGroupDiscussionAdapter(SelectGroupDiscussionActivity selectgroupdiscussionactivity)
    {
        super(new SelectGroupDiscussionLoader(selectgroupdiscussionactivity));
        activity = selectgroupdiscussionactivity;
    }
}
