/*
 * Returns the tapped conversation to the caller: reads it from the adapter by position and
 * finishes with RESULT_OK and an Intent carrying the group uri and the conversation uri.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.group.Conversation;

final class SelectGroupDiscussionItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final SelectGroupDiscussionActivity activity;

    SelectGroupDiscussionItemClickListener(SelectGroupDiscussionActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        Conversation conversation = (Conversation)activity.adapter.getItem(position);
        Intent intent = new Intent();
        // The group uri comes from the activity, not from the conversation.
        intent.putExtra("com.IXTENO.group_uri", activity.groupUri);
        intent.putExtra("com.IXTENO.group_conversation_uri", conversation.uri);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
