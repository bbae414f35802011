/*
 * Builds the sectioned list for a channel's chat screen from all conversations. computeValues
 * keeps the conversations of the current channel and wraps each in a ChannelEntry with its channel
 * info and a typing flag. It splits the entries into two sections by ChannelHelper.isRecentPost
 * and leaves out any empty section. When no entry is found, it installs the empty view on the chat
 * grid once. isLoaded reports the conversations list's own loaded state.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

import com.IXTENO.conversation.AbstractResultAdapter;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.Conversation;
import com.IXTENO.ui.Section;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.TriState;

final class ChannelChatSectionLoader extends AbstractResultAdapter
{

    final ChannelChatListActivity activity;

    ChannelChatSectionLoader(ChannelChatListActivity activity)
    {
        super();
        this.activity = activity;
    }

    protected final List computeValues()
    {
        ArrayList arraylist = new ArrayList();
        if(!activity.syncManager.getConversations().isLoaded())
        {
            // Section 0 collects entries that are not recent posts; section 1 collects the recent
            // ones.
            Section section = new Section(Integer.valueOf(0));
            Section section2 = new Section(Integer.valueOf(1));
            List list = (List)activity.syncManager.getConversations().getValue();
            for(int i = 0; i < list.size(); i++)
            {
                Conversation conversation = (Conversation)list.get(i);
                // Skips conversations that are not channel conversations, and those belonging to
                // other channels.
                if(!conversation.isChannel || !conversation.channelUri.equals(activity.getChannelUri()))
                    continue;
                String firstParticipant = null;
                if(conversation.participants != null && conversation.participants.size() > 0)
                    firstParticipant = conversation.participants.get(0);
                // Participant state is keyed as first participant, a pipe, then the conversation
                // URI, e.g. "p1|c1". With no participants typing is false.
                boolean typing = firstParticipant != null && activity.syncManager.getTypingUserDetails((new StringBuilder()).append(firstParticipant).append("|").append(conversation.conversationUri).toString()) == TriState.YES;
                // Channel info is looked up again for each matching conversation, although all of
                // them share the same channel URI.
                ChannelInfo channelinfo = activity.syncManager.getChannel(conversation.channelUri);
                ChannelEntry channelentry = new ChannelEntry(conversation, channelinfo, typing);
                if(!ChannelHelper.isRecentPost(conversation))
                    section.items.add(channelentry);
                else
                    section2.items.add(channelentry);
            }

            // Only non-empty sections are added, always 0 before 1; e.g. two recent-post entries
            // and nothing else give a single section 1.
            if(!section.items.isEmpty() || !section2.items.isEmpty())
            {
                if(!section.items.isEmpty())
                    arraylist.add(section);
                if(!section2.items.isEmpty())
                    arraylist.add(section2);
            } else
            if(activity.chatGrid.getEmptyView() == null)
            {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.chatGrid.setEmptyView(activity.emptyView);
            }
        }
        return arraylist;
    }

    public final boolean isLoaded()
    {
        return activity.syncManager.getConversations().isLoaded();
    }
}
