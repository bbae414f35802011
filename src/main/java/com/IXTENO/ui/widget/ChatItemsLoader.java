package com.IXTENO.ui.widget;

import com.IXTENO.Alaska;
import com.IXTENO.async.Value;
import com.IXTENO.call.CallManager;
import com.IXTENO.group.GroupSettings2;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.Conversation;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.ui.activities.ChannelEntry;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Builds the ordered widget items from the local conversations and the group conversations. The
 * result holds at most 12 entries, newest first.
 */
final class ChatItemsLoader extends DerivedList<ChannelEntry>
{

    ChatItemsLoader(ChatWidgetFactory chatwidgetfactory)
    {
        super();
        owner = chatwidgetfactory;
    }

    @Override
    protected List<ChannelEntry> computeValues()
    {
        BbmdsModel bbmdsmodel = Alaska.getMessageModel();
        Value value = bbmdsmodel.getUsers();
        GroupSettings2 groupsettings2 = Alaska.getContactModel();
        com.IXTENO.async.LoadableList loadablelist = groupsettings2.observeConversations();
        List list = (List)loadablelist.getValue();
        List list1 = (List)value.getValue();
        // Sized for every conversation from both sources. It is returned empty when the branch
        // below is skipped.
        Object obj = new ArrayList(list1.size() + list.size());
        List list2;
        if (!loadablelist.isLoaded() && !bbmdsmodel.getConversations().isLoaded())
        {
            // Indices share one space: 0 to j-1 are local conversations and j to i-1 are group
            // conversations at offset j.
            int i = list.size() + list1.size();
            if (i == 0)
            {
                list2 = Collections.emptyList();
            } else
            {
                int j = list1.size();
                // Sort keys are timestamps per index. Long.MAX_VALUE puts an entry ahead of any
                // real timestamp.
                long al[] = new long[i];
                String s = CallManager.getInstance(owner.context2).getPeerUri();
                for (int k = 0; k < j; k++)
                {
                    Conversation conversation1 = (Conversation)list1.get(k);
                    // The one-to-one chat with the current call peer is listed first
                    if (s != null && !conversation1.isChannel && !conversation1.isConference && conversation1.participants != null && conversation1.participants.size() > 0 && s.equals(conversation1.participants.get(0)))
                        al[k] = Long.MAX_VALUE;
                    else
                        al[k] = ((Conversation)list1.get(k)).messageTimestamp;
                }

                // Group conversations are keyed by latestTimestamp at index l + j.
                for (int l = 0; l < list.size(); l++)
                    al[l + j] = ((com.IXTENO.group.Conversation)list.get(l)).latestTimestamp;

                ChatPriorityComparator chatprioritycomparator = new ChatPriorityComparator(this, al);
                PriorityQueue priorityqueue = new PriorityQueue(i, chatprioritycomparator);
                for (int i1 = 0; i1 < j; i1++)
                    priorityqueue.add(Integer.valueOf(i1));

                // Group conversations with no timestamp (0 or less) are left out. Local
                // conversations are always queued.
                for (int j1 = j; j1 < i; j1++)
                    if (al[j1] > 0L)
                        priorityqueue.add(Integer.valueOf(j1));

                ArrayList arraylist = new ArrayList();
                // Takes at most 12 entries. The queue yields the largest key first.
                for (int k1 = 0; k1 < 12 && !priorityqueue.isEmpty(); k1++)
                {
                    int i2 = ((Integer)priorityqueue.remove()).intValue();
                    if (i2 < j)
                    {
                        Conversation conversation = (Conversation)list1.get(i2);
                        String s1;
                        boolean flag;
                        if (conversation.participants != null && conversation.participants.size() > 0)
                            s1 = conversation.participants.get(0);
                        else
                            s1 = null;
                        // Typing state is looked up under the key
                        // "firstParticipant|conversationUri". It counts only when the result is
                        // TriState.YES.
                        if (s1 != null && owner.getModel().getTypingUserDetails(s1 + "|" + conversation.conversationUri) == TriState.YES)
                            flag = true;
                        else
                            flag = false;
                        if (conversation.isChannel)
                            arraylist.add(new ChannelEntry(conversation, owner.getModel().getChannel(conversation.channelUri), flag));
                        else
                            arraylist.add(new ChannelEntry(conversation, flag));
                    } else
                    {
                        // Subtracting j turns the shared index back into a position in the group
                        // list.
                        arraylist.add(new ChannelEntry((com.IXTENO.group.Conversation)list.get(i2 - j)));
                    }
                }

                list2 = arraylist;
            }
        } else
        {
            list2 = ((List) (obj));
        }
        return list2;
    }

    final ChatWidgetFactory owner;
}
