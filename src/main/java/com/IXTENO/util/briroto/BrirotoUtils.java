package com.IXTENO.util.briroto;

import android.text.TextUtils;

import com.IXTENO.BbmLog;
import com.IXTENO.BrirotoManager;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.RecentUpdateContent;
import com.IXTENO.model.TextMessageContextType;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GPrimitive;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The briroto helper class to share or remove location sharing in a
 * conversation
 */
public final class BrirotoUtils {
    /**
     * The conversation uri prefix
     */
    private static String conversationUri = "bbmpim://conversation";

    /**
     * Sends a briroto message in the provided conversation.
     * 
     * @param client The client model
     * @param senderUri The sender URI
     * @param conversationUri The conversation URI
     * @param ticketId The ticket ID of the briroto
     */
    public static void sendBrirotoMessage(final BbmdsModel client,
                                          final String senderUri,
                                          final String conversationUri,
                                          final String ticketId) {
        // conversationUri here is the parameter, which hides the prefix field of the same name.
        try {
            // The keys "Provider" and "id" must match what getBrirotoId reads back, e.g.
            // {"Provider":"Briroto","id":"T1"}.
            JSONObject briroto = new JSONObject().put("Provider", "Briroto").put("id", ticketId);
                client.evict(NoOpRequest.textMessageWithContext(conversationUri, senderUri, TextMessageContextType.RealtimeLocation)
                        .withContext(briroto.toString()).withRealtimeLocation(briroto));
        } catch (JSONException e) {
            // A JSON failure is only logged, and nothing is sent.
            BbmLog.logError(e);
        }
    }

    /**
     * Method to get the briroto ID from a content object
     * @param content The recent update content
     * @return The briroto ID, or an empty string if the provider is not Briroto
     */
    public static String getBrirotoId(final RecentUpdateContent content) {
        final JSONObject realtimeLocation = content.realtimeLocation;
        // Any other provider, or none, gives "", which callers treat as no Briroto share.
        return realtimeLocation.optString("Provider").equals("Briroto") ? realtimeLocation
                .optString("id") : "";
    }
    
    /**
     * Stops the current location sharing in a conversation.
     * @param uri The conversation uri
     */
    public static void stopSharing(final String uri) {
        final BrirotoStore helper = BrirotoManager.getInstance().conversationHelper

                ;
        // A null URI has no outgoing link, so nothing happens.
        if(helper.hasOutgoing(uri)) {
            final String ticketId = helper.getOutgoing(uri)

                    ;
            if(!TextUtils.isEmpty(ticketId)) {
                // If no ticket is found, the link stays in place.
                final GTicket ticket = helper.findTicket(ticketId)

                        ;
                if(ticket != null) {
                    // The ticket is expired before its link is removed.
                    ticket.expire()

                            ;
                    if (uri == null || ticketId == null) {
                        return;
                    }

                    GPrimitive map = helper.conversationLinks.get(uri);
                    if (map == null) {
                        return;
                    }

                    GPrimitive value = map.get(CoreFactory.createString("outgoing"));
                    // The link is removed only if it still names this ticket. The whole
                    // conversation entry goes once its incoming list is empty as well; setOutgoing
                    // guarantees that the list exists.
                    if (value != null && value.getString().equals(ticketId)) {
                        map.remove(CoreFactory.createString("outgoing"));
                        if (map.get(CoreFactory.createString("incoming")).size() == 0) {
                            helper.conversationLinks.remove(uri);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Creates the conversation path from the last path segment of the given id.
     * @param id The conversation id
     * @return The conversation path.
     */
    public static String buildUri(String id) {
        return conversationUri + id.substring(id.lastIndexOf("/"));
    }
}
