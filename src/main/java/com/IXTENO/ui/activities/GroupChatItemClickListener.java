/*
 * Handles taps on the group chat list. It reads the tapped Conversation through the list view and
 * acts according to the activity's forResult flag.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.group.Conversation;

final class GroupChatItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    GroupChatItemClickListener(GroupChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        Conversation conversation = (Conversation)activity.chatListView.getItemAtPosition(position);
        // Started for a result, a tap returns the chosen conversation uri on the launching intent
        // with RESULT_OK and closes. Otherwise it opens that conversation.
        if (!activity.forResult)
        {
            Intent intent = new Intent(activity, GroupConversationActivity.class);
            intent.putExtra("groupConversationUri", conversation.uri);
            // The group uri is passed along with the conversation uri, so the conversation screen
            // receives both.
            intent.putExtra("groupUri", activity.groupUri);
            activity.startActivity(intent);
            return;
        } else
        {
            // Reusing the launching intent keeps every extra the caller supplied in the returned
            // result.
            Intent intent = activity.getIntent();
            intent.putExtra("groupConversationUri", conversation.uri);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
    }

    final GroupChatListActivity activity;
}
