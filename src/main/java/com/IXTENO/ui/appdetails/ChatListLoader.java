/*
 * Builds the ordered entry list for the chats screen each time DerivedList asks for computeValues.
 * Entries are assembled only while neither the group conversations nor the invitations are loaded.
 * Otherwise the empty list is returned. Visible conversations come first, then every group
 * conversation that has a positive timestamp or a stored draft. Each entry gets a Long sort key in
 * a parallel list. Positions are sorted through TimestampComparator and the entries are copied in
 * that order.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.Conversation;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.Value;
import com.IXTENO.ui.activities.ChannelEntry;
import com.IXTENO.util.TriState;
import com.IXTENO.call.CallManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChatListLoader extends DerivedList<ChannelEntry> {
	ChatListLoader(ChatsFragment fragment1) {
		this.fragment = fragment1;
	}

	@Override
	protected final List<ChannelEntry> computeValues() {
		ChatsFragment fragment = this.fragment;
		Value<List<Conversation>> conversationList = Alaska.getMessageModel().getVisibleConversations();
		LoadableList groupConversations = Alaska.getContactModel().observeConversations();
		List<Conversation> chatListValue = conversationList.getValue();
		int conversationSize = chatListValue.size();

		// The capacity covers every conversation plus every group, which is the most entries this
		// can produce.
		int capacity = ((List) groupConversations.getValue()).size() + conversationSize;
		ArrayList<ChannelEntry> entries = new ArrayList<ChannelEntry>(capacity);
		if (!groupConversations.isLoaded() && !Alaska.getMessageModel().getInvitationLoadable().isLoaded()) {
			ArrayList<Long> timestamps = new ArrayList<Long>(capacity);
			// The current call's peer URI marks which one-to-one chat gets the top sort key below.
			String peerUri = CallManager.getInstance(fragment.context).getPeerUri();
			for (Conversation item: chatListValue) {
				boolean chatId = false;
				String partnerPin = null;
				// The first participant is treated as the chat partner. A null or empty
				// participant list leaves no partner, and then neither the typing check nor the
				// call check can match.
				if (item.participants != null && item.participants.size() > 0) {
					partnerPin = item.participants.get(0);
				}

				if (partnerPin != null) {
					// The typing state is keyed by the partner and the conversation URI joined
					// with "|". Only TriState.YES sets the flag passed to ChannelEntry.
					if (Alaska.getMessageModel().getTypingUserDetails(partnerPin + "|" + item.conversationUri) == TriState.YES) {
						chatId = true;
					}
				}

				long time;
				ChannelEntry channelEntry;
				if (item.isChannel) {
					ChannelInfo pendingConversationUri = Alaska.getMessageModel().getChannel(item.channelUri);
					channelEntry = new ChannelEntry(item, pendingConversationUri, chatId);
					time = channelEntry.getId();
				} else {
					channelEntry = new ChannelEntry(item, chatId);
					// The entry's getId value is the sort key. A one-to-one chat whose partner is
					// the current call peer gets Long.MAX_VALUE instead, which puts it first.
					if (item.isConference || (partnerPin == null || !partnerPin.equals(peerUri))) {
						time = channelEntry.getId();
					} else {
						// The chat with the current call partner sorts to the top
						time = Long.MAX_VALUE;
					}
				}
				entries.add(channelEntry);
				timestamps.add(time);
			}
			for (int groupIndex = 0; groupIndex < ((List) groupConversations.getValue()).size(); groupIndex++) {
				// Groups appear only once they have a positive timestamp or hold a draft.
				if (((com.IXTENO.group.Conversation) ((List) groupConversations.getValue()).get(groupIndex)).latestTimestamp > 0L
						|| Alaska.getContactModel().hasValue(((com.IXTENO.group.Conversation) ((List) groupConversations.getValue()).get(groupIndex)).uri)) {
					ChannelEntry channelEntry = new ChannelEntry((com.IXTENO.group.Conversation) ((List) groupConversations.getValue()).get(groupIndex));
					entries.add(channelEntry);
					timestamps.add(channelEntry.getId());
				}
			}
			// Only the index list is sorted, with each index read through the timestamps list. For
			// example, keys [5, MAX, 9] sort to indexes [1, 2, 0], and the entries are then copied
			// in that order.
			int size = timestamps.size();
			ArrayList<Integer>  indexes = new ArrayList<Integer> (size);
			for (int i = 0; i < size; i++) {
				indexes.add(i);
			}
			Collections.sort(indexes, new TimestampComparator(this, timestamps));
			ArrayList<ChannelEntry> sorted = new ArrayList<ChannelEntry>();
			sorted.ensureCapacity(size);
			for (int i = 0; i < size; i++) {
				sorted.add(entries.get(indexes.get(i).intValue()));
			}
			entries = sorted;
		}
		return entries;
	}

	final ChatsFragment		fragment;
}
