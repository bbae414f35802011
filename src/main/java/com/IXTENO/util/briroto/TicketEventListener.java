/*
 * Reacts to Briroto events for the invite ticket cache that owns it and turns them into new
 * TicketState values in that cache. It handles three event types, and each one is checked against
 * bit flags in code. The first adds a listener to a newly viewed ticket. The second marks a ticket
 * expired or refreshes it. The third resolves a ticket from an invite code passed as the argument.
 * After every event, it detaches the cache's app-level listener once no codes are pending.
 */
package com.IXTENO.util.briroto;

import com.IXTENO.BbmLog;
import com.IXTENO.util.TriState;
import com.IXTENO.util.ObservableValue;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserTicket;

final class TicketEventListener implements GEventListener {
    final InviteTicketCache owner;

    TicketEventListener(InviteTicketCache owner) {
        this.owner = owner;
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int code, Object arg) {
        GTicket ticket;
        String ticketCode;
        InviteTicketCache owner = this.owner;
        if (1 == type) {
            if ((code & 0x400000) != 0) {
                BbmLog.logDebugMessage("GE.events %d", code);

                /*
                 * Start listening for ticket.
                 */
                ticket = briroto.viewTicket((GUserTicket) arg);
                ticket.addListener(owner.listener);
                // findInviteCode may return a code that is not in the cache, and then updateTicket
                // changes nothing.
                owner.updateTicket(owner.findInviteCode(ticket), ticket);
                // Only this branch lowers pendingCount, so only events reaching it can bring the
                // check at the end to true.
                --owner.pendingCount;
            }
        } else if (4 == type) {
            if ((code & 2) != 0) {
                ticket = (GTicket) arg;
                // The listener is removed before the state is written, so later events for this
                // ticket no longer reach this cache through it.
                ticket.removeListener(owner.listener);
                ticketCode = owner.findInviteCode(ticket);

                /*
                 * Fire an update that the ticket is expired.
                 */
                ObservableValue<TicketState> value = owner.cache.get(ticketCode);
                if (value != null) {
                    TicketState state;
                    if (ticket == null) {
                        state = new TicketState();
                        state.status = TriState.NO;
                    } else {
                        state = new TicketState(ticket, ticketCode);
                    }
                    // expired is set to true whatever isActive reports.
                    state.expired = true;
                    value.set(state);
                }
            }

            // This check runs after the expiry block for the same event. If both bits are set,
            // updateTicket replaces that state, and expired is then taken from isActive again.
            if ((code & 0x10) != 0
                    || (code & 0x4000) != 0) {
                ticket = (GTicket) arg;
                ticketCode = owner.findInviteCode(ticket);
                owner.updateTicket(ticketCode, ticket);
            }
        } else if (2 == type) {
            if ((code & 1) != 0) {
                BbmLog.logDebugMessage("GE.events %d", code);

                /*
                 * Look up the ticket for the invite code, start tracking its user
                 * and update the cached state.
                 */
                ticketCode = (String) arg;
                ticket = briroto.getUserManager().findTicketByInviteCode(ticketCode);
                if (ticket != null) {
                    ticket.addListener(owner.listener);
                    GUser user = briroto.getUserManager().findUserByInviteCode(ticketCode);
                    briroto.getUserManager().startTracking(user);
                }
                // When no ticket is found, updateTicket stores a state with status NO, so the code
                // counts as resolved without a ticket.
                owner.updateTicket(ticketCode, ticket);
            }
        }

        if (owner.pendingCount == 0 && owner.listening) {
            owner.listening = false;
            owner.app.removeListener(owner.listener);
        }
    }
}
