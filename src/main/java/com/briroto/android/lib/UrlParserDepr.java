package com.briroto.android.lib;

import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.hal.Helpers;

import java.util.TreeMap;

/**
 * The parts of the URL parser for the older link form, where the recipients came one by one as
 * indexed parameters: "recipient" (the address; the invite's type is guessed from it) and
 * "recipient_name", e.g. recipient1=...&recipient_name1=...&recipient2=....
 */
public class UrlParserDepr
{
    /**
     * Parses a parameter of the older form.
     * @return True when the name is one of the older form.
     */
    protected boolean parseDeprecatedParameter(String name, int index, String value)
    {
        int slot;
        if (name.equalsIgnoreCase("recipient"))
        {
            slot = 0;
        }
        else if (name.equalsIgnoreCase("recipient_name"))
        {
            slot = 1;
        }
        else
        {
            return false;
        }
        String[] recipient = _recipients.get(index);
        if (null == recipient)
        {
            recipient = new String[2];
            _recipients.put(index, recipient);
        }
        recipient[slot] = value;
        return true;
    }

    /**
     * Adds the recipients of the older form, in index order, to the ticket (made when there is
     * none yet); a recipient without an address is dropped.
     */
    protected void finishParsing()
    {
        for (String[] recipient : _recipients.values())
        {
            if (!Helpers.isEmpty(recipient[0]))
            {
                if (null == ticket)
                {
                    ticket = (GTicketPrivate)BrirotoFactory.createTicket(0, null, null);
                }
                ticket.addInvite(BrirotoFactory.createInvite(InviteTypes.guessType(recipient[0]), recipient[1], recipient[0]));
            }
        }
        _recipients.clear();
    }

    /**
     * The parsed duration, -1 when none.
     */
    protected int duration;
    protected String message;

    /**
     * The ticket made from the parsed values, null until getTicket makes it.
     */
    protected GTicketPrivate ticket;

    private final TreeMap<Integer, String[]> _recipients = new TreeMap<Integer, String[]>();
}
