/*
 * Derives the widget's chat list from the local and the group conversation lists. Each
 * conversation gets a sort key, and a priority queue yields the twelve with the largest keys in
 * descending order. Each is wrapped in a ChannelEntry; local ones also carry their typing state
 * and, for channels, the channel itself. Entries are built only while neither source list reports
 * isLoaded(); otherwise the result is empty, which is the same condition under which
 * ChatWidgetFactory.isUpdatePaused returns true.
 */
package com.IXTENO.ui.widget;

import com.IXTENO.Alaska;
import com.IXTENO.async.Value;
import com.IXTENO.call.CallManager;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.Conversation;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.ui.activities.ChannelEntry;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

final class ChatItemsLoader extends DerivedList<ChannelEntry>
{

    ChatItemsLoader(ChatWidgetFactory chatwidgetfactory)
    {
        super();
        owner = chatwidgetfactory;
    }

    /**
     * Example: local keys [100, 300] and group keys [200, 0, 50] give sortKeys [100, 300, 200, 0,
     * 50]. Index 3 stays out of the queue, and removal yields 1, 2, 0, 4, so the entries are local
     * 1, group 0, local 0, group 2.
     */
    @Override
    protected List<ChannelEntry> computeValues()
    {
        BbmdsModel bbmdsmodel = Alaska.getMessageModel();
        Value localSource = bbmdsmodel.getVisibleConversations();
        GroupsModel groupsModel = Alaska.getContactModel();
        com.IXTENO.async.LoadableList loadablelist = groupsModel.observeConversations();
        List groupChats = (List)loadablelist.getValue();
        List localChats = (List)localSource.getValue();
        // Presized for both lists but never filled; it is the result whenever either source
        // reports isLoaded().
        Object empty = new ArrayList(localChats.size() + groupChats.size());
        List result;
        if (!loadablelist.isLoaded() && !bbmdsmodel.getConversations().isLoaded())
        {
            // Indices share one space: 0 to localCount-1 are local conversations and localCount to
            // total-1 are group conversations at offset localCount.
            int total = groupChats.size() + localChats.size();
            // When both lists are empty, the result is the shared immutable empty list.
            if (total == 0)
            {
                result = Collections.emptyList();
            } else
            {
                int localCount = localChats.size();
                long sortKeys[] = new long[total];
                // A null peer uri means the check below promotes no conversation.
                String peerUri = CallManager.getInstance(owner.context).getPeerUri();
                for (int k = 0; k < localCount; k++)
                {
                    Conversation conversation = (Conversation)localChats.get(k);
                    // The one-to-one chat with the current call peer is listed first
                    if (peerUri != null && !conversation.isChannel && !conversation.isConference && conversation.participants != null && conversation.participants.size() > 0 && peerUri.equals(conversation.participants.get(0)))
                        sortKeys[k] = Long.MAX_VALUE;
                    else
                        sortKeys[k] = ((Conversation)localChats.get(k)).messageTimestamp;
                }

                // Group conversations are keyed by latestTimestamp at index l + localCount.
                for (int l = 0; l < groupChats.size(); l++)
                    sortKeys[l + localCount] = ((com.IXTENO.group.Conversation)groupChats.get(l)).latestTimestamp;

                ChatPriorityComparator comparator = new ChatPriorityComparator(this, sortKeys);
                PriorityQueue queue = new PriorityQueue(total, comparator);
                for (int localIndex = 0; localIndex < localCount; localIndex++)
                    queue.add(Integer.valueOf(localIndex));

                // Group conversations with a key of zero or less are left out, while local ones
                // are always queued.
                for (int groupIndex = localCount; groupIndex < total; groupIndex++)
                    if (sortKeys[groupIndex] > 0L)
                        queue.add(Integer.valueOf(groupIndex));

                ArrayList entries = new ArrayList();
                // Takes at most 12 entries, and fewer when the queue runs dry; among equal keys,
                // the order is up to the PriorityQueue.
                for (int taken = 0; taken < 12 && !queue.isEmpty(); taken++)
                {
                    int index = ((Integer)queue.remove()).intValue();
                    if (index < localCount)
                    {
                        Conversation conversation = (Conversation)localChats.get(index);
                        String firstParticipant;
                        boolean typing;
                        if (conversation.participants != null && conversation.participants.size() > 0)
                            firstParticipant = conversation.participants.get(0);
                        else
                            firstParticipant = null;
                        // Typing state is looked up by the first participant and the conversation
                        // uri joined with a pipe; a chat with no participants is never marked as
                        // typing.
                        if (firstParticipant != null && owner.getModel().getTypingUserDetails(firstParticipant + "|" + conversation.conversationUri) == TriState.YES)
                            typing = true;
                        else
                            typing = false;
                        // Channel conversations also carry the channel, looked up from the model
                        // by channelUri.
                        if (conversation.isChannel)
                            entries.add(new ChannelEntry(conversation, owner.getModel().getChannel(conversation.channelUri), typing));
                        else
                            entries.add(new ChannelEntry(conversation, typing));
                    } else
                    {
                        // Subtracting localCount turns the shared index back into a position in the group
                        // list.
                        entries.add(new ChannelEntry((com.IXTENO.group.Conversation)groupChats.get(index - localCount)));
                    }
                }

                result = entries;
            }
        } else
        {
            result = ((List) (empty));
        }
        return result;
    }

    /**
     * Supplies the context for CallManager and the model for the typing and channel lookups.
     */
    final ChatWidgetFactory owner;
}
