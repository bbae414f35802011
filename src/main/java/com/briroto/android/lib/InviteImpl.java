/*
 * Holds one invite's details as plain fields that the library sets and callers read, plus a small
 * state machine for sending. A client-side send must first be started with initiateClientSideSend,
 * which succeeds only from state 3 and moves to 4. It is then finished with
 * completeClientSideSend, which succeeds only from 4 and lands on 5 or 6. Any other order returns
 * false and leaves the state alone, while setState and setError change the state at any time
 * without these checks. attach ties the invite to at most one ticket at a time.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.api.GServerError;

/**
 * An invite: a recipient of a ticket. Its state is 1 (new), 2 (sending), 3 (needs sending by the
 * client), 4 (client sending), 5 (succeeded), 6 (failed) or 7 (deleted).
 */
public class InviteImpl implements GInvitePrivate
{
    /**
     * A fresh invite starts in state 1 and visible; subtype, brand, code and the other fields stay
     * null or zero until their setters run.
     */
    public InviteImpl(int type, String name, String address)
    {
        _type = type;
        _name = name;
        _address = address;
        _state = 1;
        _visible = true;
    }

    /**
     * Binds the invite to its ticket; false when it belongs to another ticket already. A null
     * ticket frees it.
     */
    boolean attach(GTicketPrivate ticket)
    {
        // Binding succeeds when the invite is unbound, when the same ticket binds again, or when
        // ticket is null; e.g. bound to ticket A, attach(B) returns false and keeps A, while
        // attach(null) unbinds it and returns true.
        if (null != ticket && null != _ticket && ticket != _ticket)
        {
            return false;
        }
        _ticket = ticket;
        return true;
    }

    @Override
    public boolean initiateClientSideSend()
    {
        // Only an invite left for the client to send (3) may start; a second call finds 4 and
        // returns false, so a send cannot be started twice.
        if (3 != _state)
        {
            return false;
        }
        _state = 4;
        return true;
    }

    @Override
    public boolean completeClientSideSend(boolean succeeded)
    {
        // Completing without a started send, or completing twice, returns false; from 4, true ends
        // at 5 and false at 6.
        if (4 != _state)
        {
            return false;
        }
        _state = succeeded ? 5 : 6;
        return true;
    }

    @Override
    public int getType()
    {
        return _type;
    }

    @Override
    public void setType(int type)
    {
        _type = type;
    }

    @Override
    public String getSubtype()
    {
        return _subtype;
    }

    @Override
    public void setSubtype(String subtype)
    {
        _subtype = subtype;
    }

    @Override
    public String getName()
    {
        return _name;
    }

    @Override
    public void setName(String name)
    {
        _name = name;
    }

    @Override
    public String getAddress()
    {
        return _address;
    }

    @Override
    public void setAddress(String address)
    {
        _address = address;
    }

    @Override
    public String getBrand()
    {
        return _brand;
    }

    @Override
    public void setBrand(String brand)
    {
        _brand = brand;
    }

    @Override
    public int getState()
    {
        return _state;
    }

    @Override
    public void setState(int state)
    {
        // Unchecked: any value is stored, even one that skips the client-side send steps.
        _state = state;
    }

    @Override
    public String getCode()
    {
        return _code;
    }

    @Override
    public void setCode(String code)
    {
        _code = code;
    }

    @Override
    public String getUrl()
    {
        return _url;
    }

    @Override
    public void setUrl(String url)
    {
        _url = url;
    }

    @Override
    public String getText()
    {
        return _text;
    }

    @Override
    public void setText(String text)
    {
        _text = text;
    }

    @Override
    public String getMessage()
    {
        return _message;
    }

    @Override
    public void setMessage(String message)
    {
        _message = message;
    }

    @Override
    public int getViewing()
    {
        return _viewing;
    }

    @Override
    public void setViewing(int count)
    {
        _viewing = count;
    }

    @Override
    public int getViewers()
    {
        return _viewers;
    }

    @Override
    public void setViewers(int count)
    {
        _viewers = count;
    }

    @Override
    public boolean isVisible()
    {
        return _visible;
    }

    @Override
    public void setVisible(boolean visible)
    {
        _visible = visible;
    }

    @Override
    public void setTicketId(String ticketId)
    {
        _ticketId = ticketId;
    }

    @Override
    public String getTicketId()
    {
        return _ticketId;
    }

    @Override
    public void setBriroto(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    @Override
    public GBrirotoPrivate getBriroto()
    {
        return _briroto;
    }

    @Override
    public void setCreatedTime(long created)
    {
        _created = created;
    }

    @Override
    public void setLastViewTime(long viewed)
    {
        _lastViewed = viewed;
    }

    /**
     * An error fails the invite.
     */
    @Override
    public void setError(GServerError error)
    {
        _error = error;
        // A null error clears the stored error but leaves the state as it was, so an invite
        // already at 6 stays there.
        if (null != error)
        {
            _state = 6;
        }
    }

    @Override
    public void setCreateOnly(boolean createOnly)
    {
        _createOnly = createOnly;
    }

    @Override
    public void setPerson(GPerson person)
    {
        _person = person;
    }

    @Override
    public GPerson getPerson()
    {
        return _person;
    }

    @Override
    public void setAvatar(GImage avatar)
    {
        _avatar = avatar;
    }

    @Override
    public GImage getAvatar()
    {
        return _avatar;
    }

    private int _type;
    private String _subtype;
    private String _name;
    private String _address;
    private String _brand;
    private int _state;
    private String _code;
    private String _url;
    private String _text;
    private String _message;
    private int _viewing;
    private int _viewers;
    private boolean _visible;
    private String _ticketId;
    private GBrirotoPrivate _briroto;
    private long _created;
    private long _lastViewed;
    private GServerError _error;
    private boolean _createOnly;
    private GPerson _person;
    private GImage _avatar;
    /**
     * The ticket bound by attach; null while the invite is unbound.
     */
    private GTicketPrivate _ticket;
}
