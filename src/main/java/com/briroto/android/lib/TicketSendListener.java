package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.hal.GUiControlListener;
import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GTicketLite;

/**
 * Finishes a ticket send started from a UI control. Each instance expects a single callback,
 * because both callbacks clear its references.
 */
class TicketSendListener implements GUiControlListener
{
    ////////////////////////////////////////////////////////////////////////
    public TicketSendListener(GTicketLite ticketLite, GBriroto briroto, GTicket ticket)
    ////////////////////////////////////////////////////////////////////////
    {
        m_ticketLite = ticketLite;
        m_briroto = briroto;
        m_ticket = ticket;
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void onCompleted()
    ////////////////////////////////////////////////////////////////////////
    {
        // Associate it with this ticket context so we can correlate this
        // ticket object with its lite object.
        m_ticket.associateContext(281474976714753L, m_ticketLite);
        // The context is attached before sending, so it is already set while the send runs. A
        // failed send removes it again.
        if(!m_briroto.sendTicket(m_ticket))
        {
            // The ticket was not sent, so drop the association again.
            m_ticket.clearContext(281474976714753L);
        }

        // We're done here, so clear everything we can out.
        m_ticketLite = null;
        // m_ticket is kept. A second onCompleted would dereference the now null m_briroto.
        m_briroto = null;
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void onCancelled()
    ////////////////////////////////////////////////////////////////////////
    {
        // Process the cleanup right away
        notifyCancelled(m_ticketLite, m_briroto);

        // We're done here, so clear everything we can out.
        m_ticketLite = null;
        m_briroto = null;
    }

    ////////////////////////////////////////////////////////////////////////
    public static void notifyCancelled(GTicketLite ticket, GBriroto briroto)
    ////////////////////////////////////////////////////////////////////////
    {
        // Notify the lite instance attached to the briroto context
        if(null != briroto)
        {
            // With a null briroto or no lite instance in that context this does nothing. The
            // ticket is passed through even if null.
            GBrirotoLite brirotoLite = (GBrirotoLite)briroto.getContext(281474976714753L);
            if(null != brirotoLite)
            {
                // The lite instance is both the receiver and the reported source of the event.
                brirotoLite.eventsOccurred(brirotoLite, 1024, ticket, null);
            }
        }
    }

    private GTicketLite m_ticketLite;
    private GBriroto m_briroto;
    private GTicket m_ticket;
}
