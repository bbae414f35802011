/*
 * Finishes deleting chats after EndChatTask signals completion through onEnd. If reportable is
 * set, the call is hung up first. Each selected entry then gets its own requests. A local
 * conversation gets either a Block stop request or a list-remove request for its conversation URI,
 * and after either one, BrirotoUtils.stopSharing for that URI. A remote entry gets a Block stop
 * request only when blocking, and then always a GroupConversationDelete sent through the contact
 * model's group store.
 */
package com.IXTENO.ui.appdetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.call.CallManager;
import com.IXTENO.group.GroupConversationDelete;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.StopAction;
import com.IXTENO.ui.activities.ChannelEntry;
import com.IXTENO.util.briroto.BrirotoUtils;
import com.IXTENO.util.conversation.EndChatCallback;

final class DeleteCompletionCallback implements EndChatCallback {
    final ChatsFragment chatsFragment;
    /**
     * True when the deleted chat's contact was in an active or connected call; onEnd then hangs up
     * before sending any request.
     */
    final boolean reportable;
    /**
     * A raw list of ChannelEntry items taken from the selection; entries are handled one at a time
     * in list order.
     */
    final List conversations;
    /**
     * Chooses a block request over a plain removal for local conversations, and adds a block
     * request before the group delete for remote ones.
     */
    final boolean blockAction;

    DeleteCompletionCallback(ChatsFragment fragment, boolean reportable,
            List conversations, boolean blockAction) {
        this.chatsFragment = fragment;
        this.reportable = reportable;
        this.conversations = conversations;
        this.blockAction = blockAction;
    }

    @Override
    public final void onEnd() {
        if (reportable) {
            final CallManager cm = CallManager.getInstance(
                    chatsFragment.context);
            cm.hangUp();
        }
        final Iterator<ChannelEntry> conversationIterator = conversations.iterator();
        while (conversationIterator.hasNext()) {
            // Send the request.
            final ChannelEntry conversation = conversationIterator.next();
            // Local entries are addressed through channelData; remote entries use userData for the
            // group delete.
            if (!conversation.isRemote) {
                try {
                    if (blockAction) {
                        ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.stopConversation(
                                StopAction.Block, conversation.channelData.conversationUri));
                    }
                    else {
                        JSONObject conversationObj = new JSONObject()
                            .put("conversationUri", conversation.channelData.conversationUri);
                        // The remove request takes a list, here holding a single object with the
                        // conversation URI.
                        ArrayList<JSONObject> conversationsToDelete = com.google.common.collect.Lists.newArrayList(new JSONObject[]{conversationObj});
                        ((DataStore) Alaska.getMessageModel()).evict(
                                NoOpRequest.requestListRemove(conversationsToDelete, "conversation"));
                    }
                    BrirotoUtils.stopSharing(conversation.channelData.conversationUri);
                }
                catch (JSONException e) {
                    BbmLog.logError(e);
                }
            }
            else {
                if (blockAction) {
                    ((DataStore) Alaska.getMessageModel()).evict(NoOpRequest.stopConversation(
                            StopAction.Block, conversation.channelData.conversationUri));
                }
                ((GroupStoreBase) Alaska.getContactModel()).send(
                        new GroupConversationDelete(conversation.userData.uri));
            }
        }
    }
}
