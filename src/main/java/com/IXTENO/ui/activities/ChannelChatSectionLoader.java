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

    ChannelChatSectionLoader(ChannelChatListActivity channelchatlistactivity)
    {
        super();
        activity = channelchatlistactivity;
    }

    /**
     * Groups this channel's conversations into section 0 (not recent) and section 1 (recent
     * posts). Empty sections are left out.
     */
    protected final List computeValues()
    {
        ArrayList arraylist = new ArrayList();
        // While conversations are pending, an empty list is returned.
        if(!activity.syncManager.getConversations().isLoaded())
        {
            Section section = new Section(Integer.valueOf(0));
            Section section2 = new Section(Integer.valueOf(1));
            List list = (List)activity.syncManager.getConversations().getValue();
            for(int i = 0; i < list.size(); i++)
            {
                Conversation conversation1 = (Conversation)list.get(i);
                if(!conversation1.isChannel || !conversation1.channelUri.equals(activity.getChannelUri()))
                    continue;
                String s = null;
                if(conversation1.participants != null && conversation1.participants.size() > 0)
                    s = conversation1.participants.get(0);
                // Participant state is keyed as first participant, a pipe, then the conversation
                // URI, e.g. "p1|c1". With no participants the flag is false.
                boolean flag = s != null && activity.syncManager.getTypingUserDetails((new StringBuilder()).append(s).append("|").append(conversation1.conversationUri).toString()) == TriState.YES;
                ChannelInfo channelinfo = activity.syncManager.getChannel(conversation1.channelUri);
                ChannelEntry channelentry = new ChannelEntry(conversation1, channelinfo, flag);
                if(!ChannelHelper.isRecentPost(conversation1))
                    section.items.add(channelentry);
                else
                    section2.items.add(channelentry);
            }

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
