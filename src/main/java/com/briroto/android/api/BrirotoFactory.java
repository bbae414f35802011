package com.briroto.android.api;

import android.content.Context;

import com.briroto.android.lib.GTicketPrivate;
import com.briroto.android.lib.LibFactory;

/**
 * Public factory of the library's objects.
 */
public class BrirotoFactory
{
    /**
     * The system property that names the server the library talks to.
     */
    public static final String SERVER_PROPERTY = "briroto.server";

    /**
     * The server used when the property is not set: this machine.
     */
    public static final String SERVER_DEFAULT = "localhost:8080";

    /**
     * Creates the library for an API key. The server is the one that the system property
     * SERVER_PROPERTY names, or SERVER_DEFAULT; the server that the caller names is not reached
     * from here. A server named with "http://" is talked to in plain HTTP, any other with SSL.
     */
    public static GBriroto createBriroto(Context context, String server, String apiKey)
    {
        return LibFactory.createBriroto(context, apiKey, null, System.getProperty(SERVER_PROPERTY, SERVER_DEFAULT));
    }

    /**
     * A new ticket of the duration (milliseconds), with an optional message and destination.
     */
    public static GTicket createTicket(int duration, String message, GPlace destination)
    {
        GTicketPrivate ticket = LibFactory.createTicket(true);
        ticket.setDuration(duration);
        ticket.setMessage(message);
        ticket.setDestination(destination);
        return ticket;
    }

    public static GInvite createInvite(int type, String name, String address)
    {
        return LibFactory.createInvite(type, name, address);
    }

    /**
     * An invite with a subtype (for type 11, the app that receives it).
     */
    public static GInvite createInvite(int type, String subtype, String name, String address)
    {
        GInvite invite = LibFactory.createInvite(type, name, address);
        if (invite instanceof com.briroto.android.lib.GInvitePrivate)
        {
            ((com.briroto.android.lib.GInvitePrivate)invite).setSubtype(subtype);
        }
        return invite;
    }

    public static GPlace createPlace(double latitude, double longitude, String name)
    {
        return LibFactory.createPlace(latitude, longitude, name);
    }
}
