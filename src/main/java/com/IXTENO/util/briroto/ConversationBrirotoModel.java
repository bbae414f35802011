package com.IXTENO.util.briroto;

import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.util.ObservableList;
import com.IXTENO.util.ObservableValue;

import java.util.HashMap;
import java.util.Map;

/**
 * State for one conversation's location shares: message IDs still to resolve, each sender's ticket
 * state, and whether any share is active.
 */
public final class ConversationBrirotoModel {
    public final BbmdsModel client;

    /**
     * The URI of the conversation whose messages are being listed.
     */
    public final String conversationId;

    /**
     * The conversation ID component of the URI for easier comparison with the messages sent through the shunt
     */
    final String convId;

    /**
     * The observable list of the sortable message IDs.
     */
    final ObservableList<String> ids = new ObservableList<String>();

    /**
     * Whether there are any active tickets in this conversation.
     */
    public final ObservableValue<Boolean> hasActive = new ObservableValue<Boolean>(false)


    ;
    /**
     * A map of sender URI to ticket state
     */
    final Map<String, Value<TicketState>> tickets = new HashMap<String, Value<TicketState>>();

    /**
     * Fills ids from shunt messages. refreshTask then resolves them into tickets and hasActive.
     */
    public final ShuntListener listener = new ConversationMessageListener(this);

    public final ObservableMonitor refreshTask = new ConversationRefreshTask(this);

    /**
     * Contains the cookie for the current list
     */
    public String listCookie = "";

    /**
     * Initializes the Briroto model
     * 
     * @param client The client model
     * @param conversationId The conversation URI
     */
    public ConversationBrirotoModel(final BbmdsModel client, final String conversationId) {
        this.conversationId = conversationId;
        // Compared with the "conv" field of each listAdd element, so it must be in the same form
        // as that field.
        this.convId = MessageTextFormatter.lastPathSegment(this.conversationId);
        this.client = client;
    }
}
