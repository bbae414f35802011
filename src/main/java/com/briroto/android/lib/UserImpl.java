/*
 * Holds one user's id, nickname, avatar, location and tickets. setNickname and setAvatar work only
 * when the user is marked self. setServerNickname applies the server's value to any user. The
 * nickname and avatar changes are reported through eventsOccurred. Tickets are kept in the order
 * they were added, without duplicates, so the newest ones are found by scanning from the end.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GLocation;
import com.briroto.android.hal.GVector;

/**
 * A user. Only the own user's nickname and avatar can be changed. Its listeners hear (type 2)
 * 1 when the nickname changed and 2 when the avatar changed.
 */
public class UserImpl extends CommonSink implements GUserPrivate
{
    public UserImpl()
    {
        // Gives the sink its name, "User".
        super("User");
    }

    @Override
    public String getId()
    {
        return _id;
    }

    @Override
    public void setId(String id)
    {
        _id = id;
    }

    @Override
    public String getNickname()
    {
        return _nickname;
    }

    /**
     * A new nickname of the own user is unsynced until the server has it.
     */
    @Override
    public boolean setNickname(String nickname)
    {
        if (!_self)
        {
            return false;
        }
        _nickname = nickname;
        // Only the own user's nickname is cleared here; setNicknameSynced sets the flag back once
        // the server has the name.
        _nicknameSynced = false;
        eventsOccurred(null, 2, 1, this);
        return true;
    }

    @Override
    public boolean isNicknameSynced()
    {
        return _nicknameSynced;
    }

    @Override
    public void setNicknameSynced(boolean synced)
    {
        _nicknameSynced = synced;
    }

    /**
     * Listeners hear (2) 1 when the server's nickname differs from the one held.
     */
    @Override
    public void setServerNickname(String nickname)
    {
        // A null from the server leaves the nickname as it is. An equal name changes nothing and
        // fires no event, so listeners hear only real changes.
        if (null != nickname && !nickname.equals(_nickname))
        {
            _nickname = nickname;
            eventsOccurred(null, 2, 1, this);
        }
    }

    @Override
    public GImage getAvatar()
    {
        return _avatar;
    }

    @Override
    public boolean setAvatar(GDrawable avatar)
    {
        if (!_self)
        {
            return false;
        }
        // The drawable is wrapped as a new image each time, and listeners hear code 2 for it.
        _avatar = LibFactory.createImage(avatar);
        eventsOccurred(null, 2, 2, this);
        return true;
    }

    @Override
    public boolean isUploadingAvatar()
    {
        // Always false here, whatever avatar is set.
        return false;
    }

    @Override
    public boolean isSelf()
    {
        return _self;
    }

    @Override
    public void setSelf(boolean self)
    {
        _self = self;
    }

    @Override
    public GLocation getLocation()
    {
        return _location;
    }

    @Override
    public void setLocation(GLocation location)
    {
        _location = location;
    }

    @Override
    public GArray<GTicket> getTickets()
    {
        return _tickets;
    }

    @Override
    public void addTicket(GTicketPrivate ticket)
    {
        if (!_tickets.contains(ticket))
        {
            // The ticket keeps its own briroto but is bound to this user before it is added.
            ticket.setBriroto(ticket.getBriroto(), this);
            _tickets.addElement(ticket);
        }
    }

    @Override
    public void removeTicket(GTicketPrivate ticket)
    {
        _tickets.removeElement(ticket);
    }

    /**
     * The newest active ticket, or null.
     */
    @Override
    public GTicket getActive()
    {
        // addTicket appends, so scanning from the last index finds the newest match first.
        for (int i = _tickets.size() - 1; i >= 0; --i)
        {
            if (_tickets.at(i).isActive())
            {
                return _tickets.at(i);
            }
        }
        return null;
    }

    @Override
    public GTicket getActiveStandalone()
    {
        for (int i = _tickets.size() - 1; i >= 0; --i)
        {
            GTicket ticket = _tickets.at(i);
            // The cast holds because addTicket only takes GTicketPrivate and it is the only place
            // the list is filled.
            if (ticket.isActive() && ((GTicketPrivate)ticket).isStandalone())
            {
                return ticket;
            }
        }
        return null;
    }

    private String _id;
    private String _nickname;
    /**
     * Starts true, so a user whose nickname was never set locally counts as synced.
     */
    private boolean _nicknameSynced = true;
    private GImage _avatar;
    /**
     * False unless setSelf is called; UserManagerImpl marks its own user this way.
     */
    private boolean _self;
    private GLocation _location;
    private final GVector<GTicket> _tickets = new GVector<GTicket>();
}
