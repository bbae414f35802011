package com.IXTENO.util.briroto;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;

/**
 * A Briroto library commons implementation that relates a conversation to
 * the Briroto ticket shared in it.
 */
public final class BrirotoStore implements GCommon {

    /**
     * The Briroto library instance.
     */
    public GBriroto briroto = null;

    /**
     * The top level keys are conversation URIs. Each value is a map holding an
     * "incoming" list and the "outgoing" ticket ID.
     */
    public GPrimitive conversationLinks = CoreFactory.createPrimitive(2);

    /**
     * Records the outgoing ticket for the conversation.
     * 
     * @param conversationUri The conversation URI
     * @param ticketId The ticket ID
     * @return Whether the ticket was stored
     */
    public final boolean setOutgoing(final String conversationUri, final String ticketId) {
        // Null on either side stores nothing and returns false, so callers can tell that nothing
        // changed.
        if (conversationUri == null || ticketId == null) {
            return false;
        }

        // A conversation entry is created on first use with an empty "incoming" list. stopSharing
        // relies on that list being present when it checks its size.
        GPrimitive map = conversationLinks.get(conversationUri);
        if (map == null) {
            map = CoreFactory.createPrimitive(2);
            map.put(CoreFactory.createString("incoming"), CoreFactory.createPrimitive(1));
            conversationLinks.put(conversationUri, map);
        }
        // Any earlier outgoing ticket for this conversation is replaced.
        map.put(CoreFactory.createString("outgoing"), ticketId)

                ;
        return true;
    }

    /**
     * Returns true if the conversation has a ticket.
     * 
     * @param conversationUri The conversation URI
     */
    public final boolean hasOutgoing(final String conversationUri) {
        return getOutgoing(conversationUri) != null;

    }

    /**
     * Returns the ticket for the specified conversation if it exists in the 
     * cache.
     * 
     * @param conversationUri The conversation URI
     * @return A string that represents the ticket id
     */
    public final String getOutgoing(final String conversationUri) {
        if (conversationUri == null) {
            return null;
        }
        GPrimitive map = conversationLinks.get(conversationUri);
        if (map == null) {
            return null;
        }

        
        GPrimitive value = map.get(CoreFactory.createString("outgoing"));
        return value == null ? null : value.getString()

                ;
    }

    /**
     * Returns the GTicket for the specified invite code if it exists, otherwise
     * it will return null
     * 
     * @param id The invite code
     * @return the GTicket with this invite code, or null if it does not exist
     */
    public final GTicket findTicket(final String id) {
        // Returns null until the library is started and its history is synced, so a ticket that is
        // still loading looks the same as one that does not exist.
        return id == null || briroto == null ? null 
            : !briroto.isStarted() ? null 
            : !briroto.getHistoryManager().isSynced() ? null
            : briroto.getHistoryManager().findTicketByInviteCode(id);
    }

    /**
     * Removes a string value from a GPrimitive
     * 
     * @param container The container
     * @param value The value to remove
     */
    public static void removeStringValue(GPrimitive container, String value)
    {
        // Only the first match is removed. The loop stops right after the removal because the size
        // is read once and later indices shift down. The value must not be null.
        for (int i = 0, size = container.size(); i < size; i++)
        {
            if (value.equals(container.getString(i)))
            {
                container.remove(i);
                break;
            }
        }
    }
    
    
}
