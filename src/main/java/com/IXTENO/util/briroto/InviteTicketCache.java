package com.IXTENO.util.briroto;

import android.text.TextUtils;

import com.IXTENO.BrirotoManager;
import com.IXTENO.async.Value;
import com.IXTENO.util.TriState;
import com.IXTENO.util.ObservableValue;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GList;

import java.util.Iterator;
import java.util.Map;

/**
 * Cache of the Ticket states for invite codes.
 * 
 */
public final class InviteTicketCache {
    /**
     * Created lazily in getInviteState without a guard, so first use has to happen on one thread.
     */
    private static InviteTicketCache instance;

    /**
     * Find and return the invite state for the given invite code. The value is
     * updated when Briroto events occur for the ticket. This call is not
     * thread-safe and should be called on the app UI thread.
     * 
     * @param code The invite code
     * @return A dynamic value that is synchronized with the state of the ticket.
     */
    public static Value<TicketState> getInviteState(final String code) {
        if(instance == null) {
            instance = new InviteTicketCache(BrirotoManager.getInstance());
        }
        final InviteTicketCache owner = instance;
        // Each code maps to one ObservableValue, so repeated calls return the same object and
        // observers see later updates.
        ObservableValue<TicketState> value = owner.cache.get(code);
        GTicket t;
        GUser user;
        TicketState state;

        if(value == null) {
            // Live user tickets are checked before the history.
            t = owner.app.briroto == null ? null
                    : owner.app.briroto.getUserManager().findTicketByInviteCode(code);
            
            if (t == null && owner.app.briroto != null) {
                /* Check historical tickets */
                t = owner.app.briroto.getHistoryManager().findTicketByInviteCode(code);
            }
            if (t == null) {
                // With no ticket yet, the state stays MAYBE until a decode event updates it.
                state = new TicketState();
            } else {
                state = new TicketState(t, code);
                t.addListener(owner.listener);
                user = owner.app.briroto.getUserManager().findUserByInviteCode(code);
                owner.app.briroto.getUserManager().startTracking(user);
            }
            value = new ObservableValue<TicketState>(state);
            owner.cache.put(code, value);

            /*
             * If we failed to find a ticket for this invite code then we need to asynchronously
             * decode it, and listen for the resulting events.
             */
            if(t == null) {
                // The app-wide listener is added only once. pendingCount counts codes being
                // decoded, and TicketEventListener removes the listener when the count returns to
                // zero.
                if(!owner.listening) {
                    owner.listening = true;
                    owner.app.addListener(owner.listener);
                }
                ++owner.pendingCount;

                BrirotoManager app = owner.app;
                GEventSink sink;
                if (app.briroto != null) {
                    // Without a briroto instance no decode starts, yet pendingCount still counts
                    // the code.
                    sink = app.briroto.decodeInvite(code, 1);
                } else {
                    sink = null;
                }
                if (sink != null) {
                    sink.addListener(owner.listener);
                }
            }
        }

        return value;
    }

    final BrirotoManager app;

    /**
     * Keyed by invite code.
     */
    final Map<String, ObservableValue<TicketState>> cache;

    int pendingCount = 0;
    
    final GEventListener listener;

    boolean listening;

    /**
     * @param app The briroto client and activity adapter
     */
    private InviteTicketCache(final BrirotoManager app) {
        this.cache = com.google.common.cache.CacheBuilder.newBuilder().softValues().<String, ObservableValue<TicketState>>build().asMap();
        this.listener = new TicketEventListener(this);
        this.app = app;
        this.listening = false;
    }

    /**
     * Find the invite code for the ticket, from its invites or else from the cache.
     *
     * @return The invite code
     */
    final String findInviteCode(GTicket ticket) {
        // Invites are scanned from last to first, and the first non-empty code wins.
        GList invites = ticket.getInvites();
        String ourInviteCode = "";

        for (int i = invites.length() - 1; i >= 0; --i) {
            GInvite invite;
            invite = (GInvite) invites.at(i);
            ourInviteCode = invite.getCode();
            if(!TextUtils.isEmpty(ourInviteCode)) {
                return ourInviteCode;
            }
        }

        // Otherwise the cache is searched for an entry whose state carries this ticket's ID.
        Iterator<Map.Entry<String, ObservableValue<TicketState>>> ticketEntryIterator = cache
                .entrySet().iterator();
        Iterator<String> keysIt = cache.keySet().iterator();
        Map.Entry<String, ObservableValue<TicketState>> entry;
        while (ticketEntryIterator.hasNext()) {
            ourInviteCode = keysIt.next();
            entry = ticketEntryIterator.next();
            if (entry.getValue().getValue().id.equals(ticket.getId())) {
                return ourInviteCode;
            }
        }

        return "";
    }

    /**
     * ticketId is the cache key, because callers pass an invite code. Only codes that are already
     * cached are updated, and a null ticket sets status NO.
     */
    final void updateTicket(String ticketId, GTicket ticket) {
        ObservableValue<TicketState> state = cache.get(ticketId);
        if (state != null) {
            TicketState ticketState;
            if (ticket == null) {
                ticketState = new TicketState();
                ticketState.status = TriState.NO;
            } else {
                ticketState = new TicketState(ticket, ticketId);
            }
            state.set(ticketState);
        }
    }
}
