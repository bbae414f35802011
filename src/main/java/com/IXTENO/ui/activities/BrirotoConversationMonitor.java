/*
 * Loads the viewer's conversation and wires it up once it is ready. Each evaluate call reads the
 * conversation for the activity's URI into the activity. When its state is YES, it registers the
 * viewer's listener on the repository connection. It then evicts the cached request for the newest
 * realtime location messages, and hands the conversation to the map and the user selector.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ContentType;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.util.TriState;

final class BrirotoConversationMonitor extends ObservableMonitor
{

    @Override
    protected final void evaluate()
    {
        activity.conversation = activity.messageModel.getConversation(activity.conversationUri);
        // Only a conversation in state YES is wired up; any other state only stores the fetched
        // conversation on the activity.
        if(activity.conversation.state == TriState.YES)
        {
            activity.messageModel.repository.connection.addListener(activity.brirotoListener);
            DataStore dataStore = (DataStore) activity.messageModel;
            // Evicting this cached request for the newest realtime location messages of the
            // conversation means later reads of it are not served from the earlier cached result.
            dataStore.evict(NoOpRequest.requestNewestTextMessages(ContentType.RealtimeLocation.toString(), activity.conversationUri, ""));
            activity.brirotoMap.attachConversation(activity.conversation);
            activity.userSelector.setConversation(activity.conversation);
        }
    }

    BrirotoConversationMonitor(BrirotoViewerActivity viewerActivity)
    {
        super((byte)0);
        activity = viewerActivity;
    }

    final BrirotoViewerActivity activity;
}
