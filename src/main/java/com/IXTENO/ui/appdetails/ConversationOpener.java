/*
 * Runs as a listener on the future that GroupMembersFragment.openConversation creates. When that
 * future completes, its String result is passed as the "conversation_uri" extra to start
 * ConversationActivity.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.activities.ConversationActivity;
import com.google.common.util.concurrent.ListenableFuture;

final class ConversationOpener implements Runnable
{
    final GroupMembersFragment owner;
    final ListenableFuture future;

    ConversationOpener(GroupMembersFragment fragment, ListenableFuture conversationFuture)
    {
    	owner = fragment;
    	future = conversationFuture;
    }

    @Override
    public final void run()
    {
        try
        {
            // This runs only after the future has completed, so get() returns at once. A failed
            // future, a bad cast or an error starting the activity goes to the catch, where it is
            // only logged.
            final String open = (String) future.get();
            final Intent i = new Intent(owner.getActivity(), ConversationActivity.class);
            i.putExtra("conversation_uri", open);
            owner.startActivity(i);
            BbmLog.logPerformance("open", "Conversation");
        }
        catch (Exception e)
        {
            BbmLog.logError(e);
        }
    }
}
