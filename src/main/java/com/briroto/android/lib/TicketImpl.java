/*
 * Keeps a ticket's state, times, ETA, description, invites and per-partner properties, and reports
 * changes through fire, which sends type-4 events with the ticket as extra. setState applies
 * canMove's forward-only rule, and expire, setActive, updateState, failed and merge all pass
 * through it. expire and modify also send a TicketCallEndpoint for the user's own ticket once it
 * has an id and the library is started. Start, duration and expire times are linked: setDuration
 * and setExpireTime derive the expire time as start plus duration.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GAppProfile;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GTravelMode;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.GVector;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A ticket. Its state is one of 1 (new), 0x10 (sending), 2 (active), 4 (expired) and 8 (deleted
 * or failed). A ticket moves forward only: new to sending, active, expired or deleted; sending
 * to active, expired or deleted; active to expired or deleted; expired to deleted. Deleted is
 * final. Each change fires (type 4) 1 to the ticket's listeners, and the move to expired also 2.
 */
public class TicketImpl extends CommonSink implements GTicketPrivate
{
    /**
     * @param reportErrors  Whether failures of the ticket are reported to its listeners (0x100000).
     */
    public TicketImpl(boolean reportErrors)
    {
        super("Ticket");
        _reportErrors = reportErrors;
        // Every ticket starts new (1). The invite list and property table exist from the start,
        // and setProperties swaps a null table for an empty one.
        _state = 1;
        _invites = new GVector<GInvite>();
        _properties = new Hashtable<Long, GPrimitive>();
    }

    ////
    //  State
    ////

    @Override
    public int getState()
    {
        return _state;
    }

    @Override
    public boolean setState(int newState)
    {
        // A move to the same state, or one canMove rejects, is refused without an event. For
        // example, from 4 only 8 passes, so expiring twice returns false the second time.
        if (newState == _state || !canMove(_state, newState))
        {
            return false;
        }
        _state = newState;
        // Moving to 4 fires 1|2 = 3 in one call; every other accepted move fires 1.
        fire((4 == newState) ? (1 | 2) : 1);
        return true;
    }

    /**
     * Whether the state may move from one value to the other.
     */
    static boolean canMove(int from, int to)
    {
        switch (from)
        {
            case 1:
                return (0x10 == to) || (2 == to) || (4 == to) || (8 == to);
            case 0x10:
                return (2 == to) || (4 == to) || (8 == to);
            case 2:
                return (4 == to) || (8 == to);
            case 4:
                return (8 == to);
            // Any state not listed, 8 included, allows no move.
            default:
                return false;
        }
    }

    @Override
    public boolean isActive()
    {
        // 0x12 is 0x10|2, so a sending or active ticket counts as active, while new, expired and
        // deleted tickets do not.
        return 0 != (_state & 0x12);
    }

    @Override
    public boolean updateState(long now)
    {
        // An active ticket expires once its time is up.
        if (2 == _state && _expireTime > 0 && now >= _expireTime)
        {
            // For example, an expire time of 1600 at now 1600 moves the ticket to 4 and returns
            // true. An expire time of 0 means none is set, and the ticket never expires here.
            return setState(4);
        }
        return false;
    }

    @Override
    public void setActive(boolean active)
    {
        // false moves to 4 (expired), not 8. A move canMove rejects is dropped silently.
        setState(active ? 2 : 4);
    }

    @Override
    public boolean expire()
    {
        // 0x3 is 1|2, so only a new or active ticket can expire; a sending, expired or deleted
        // ticket gives false.
        if (0 == (_state & 0x3))
        {
            return false;
        }
        long now = now();
        // An active ticket's expire time is pulled in to now, never pushed later. A new ticket
        // keeps whatever expire time it has.
        if (2 == _state && (0 == _expireTime || _expireTime > now))
        {
            _expireTime = now;
        }
        // The user's own ticket that the server holds ends there too.
        callServer("expire");
        // From 1 or 2 the move to 4 is always allowed, so this fires 1|2 and returns true.
        return setState(4);
    }

    @Override
    public boolean modify(int duration, String message, GPlace destination)
    {
        // Same guard as expire: only a new or active ticket can be modified.
        if (0 == (_state & 0x3))
        {
            return false;
        }
        // -1 keeps the current duration. Any other value, 0 included, is set and moves a started
        // ticket's expire time.
        if (-1 != duration)
        {
            setDuration(duration);
        }
        // A null message or destination keeps the old one, so neither can be cleared here.
        if (null != message)
        {
            _message = message;
        }
        if (null != destination)
        {
            _destination = destination;
        }
        // The user's own ticket that the server holds gets the new duration there too.
        callServer("modify");
        // 0x10 fires even when no argument changed anything, after callServer.
        fire(0x10);
        return true;
    }

    private void callServer(String call)
    {
        // Only the user's own ticket that has an id, with a library attached and started, reaches
        // the server; otherwise the change stays local without notice.
        if (_mine && null != _briroto && null != _id && _briroto.isStarted())
        {
            _briroto.getServerPost().invokeEndpoint(new TicketCallEndpoint(_briroto, this, call), true);
        }
    }

    @Override
    public boolean isCompleted()
    {
        return _completed;
    }

    @Override
    public boolean isCompletedRaw()
    {
        return _completed;
    }

    @Override
    public void setCompleted()
    {
        _completed = true;
    }

    ////
    //  Time
    ////

    @Override
    public int getDuration()
    {
        return _duration;
    }

    @Override
    public int getDurationRaw()
    {
        return _duration;
    }

    /**
     * For a started ticket the expire time follows the duration.
     */
    @Override
    public void setDuration(int duration)
    {
        // For example, start 1000 and duration 600 give expire 1600. Before a start (start 0) only
        // the duration is kept, and setExpireTime derives the expire time later.
        _duration = duration;
        if (_startTime > 0)
        {
            _expireTime = _startTime + duration;
        }
    }

    @Override
    public long getStartTime()
    {
        return _startTime;
    }

    @Override
    public void setStartTime(long startTime)
    {
        _startTime = startTime;
    }

    @Override
    public long getExpireTime()
    {
        return _expireTime;
    }

    /**
     * Starts the ticket's time at now (unless it started already): it expires a duration later.
     */
    @Override
    public void setExpireTime(long now, boolean visible)
    {
        // For example, with start 0, now 5000 and duration 600, the start becomes 5000 and the
        // expire time 5600. With the start already at 1000 the result is 1600, whatever now is.
        if (0 == _startTime)
        {
            _startTime = now;
        }
        _expireTime = _startTime + _duration;
    }

    @Override
    public long getNext()
    {
        return _next;
    }

    @Override
    public void setNext(long next)
    {
        _next = next;
    }

    ////
    //  ETA
    ////

    /**
     * The remaining time to the destination now: the ETA measured at its timestamp, less the time
     * since; never negative.
     */
    @Override
    public long getEta()
    {
        // A zero or negative ETA means none and gives 0.
        if (_eta <= 0)
        {
            return 0;
        }
        // For example, an ETA of 600 measured at 1000 gives 350 at now 1250 and 0 at now 2000.
        // Without a timestamp, or with a clock behind it, nothing is subtracted.
        long elapsed = (_etaTs > 0) ? Math.max(0, now() - _etaTs) : 0;
        return Math.max(0, _eta - elapsed);
    }

    @Override
    public long getEtaRaw()
    {
        return _eta;
    }

    @Override
    public void setEta(long eta, long etaTs)
    {
        _eta = eta;
        _etaTs = etaTs;
    }

    @Override
    public void setEtaTs(long etaTs)
    {
        _etaTs = etaTs;
    }

    @Override
    public long getEtaTs()
    {
        return _etaTs;
    }

    /**
     * Takes the routing's ETA (the time to go, measured at etaTs) and route. The ticket keeps its
     * own duration: the ETA tracker passes 1 for duration and distance.
     */
    @Override
    public void updateEta(int duration, long eta, long etaTs, int distance, GTrack route)
    {
        // ETA, timestamp, distance and route are replaced together, then one 0x10 event follows.
        _eta = eta;
        _etaTs = etaTs;
        _distance = distance;
        _route = route;
        fire(0x10);
    }

    ////
    //  Description
    ////

    @Override
    public String getId()
    {
        return _id;
    }

    @Override
    public void setId(String id)
    {
        // Invites added earlier keep the ticket id they received in addInviteCore; this doesn't
        // update them.
        _id = id;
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
    public String getRequestCode()
    {
        return _requestCode;
    }

    @Override
    public void setRequestCode(String requestCode)
    {
        _requestCode = requestCode;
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
    public GPlace getDestination()
    {
        return _destination;
    }

    @Override
    public void setDestination(GPlace destination)
    {
        _destination = destination;
    }

    @Override
    public GTrack getRoute()
    {
        return _route;
    }

    @Override
    public void setRoute(GTrack route)
    {
        _route = route;
    }

    @Override
    public void setOwner(GAppProfile owner)
    {
        _owner = owner;
    }

    @Override
    public void setTravelMode(GTravelMode travelMode)
    {
        _travelMode = travelMode;
    }

    @Override
    public void updateTravelMode(GTravelMode travelMode)
    {
        // Unlike setTravelMode, this fires 0x10.
        _travelMode = travelMode;
        fire(0x10);
    }

    @Override
    public String getSource()
    {
        return _source;
    }

    @Override
    public void setSource(String source)
    {
        _source = source;
    }

    @Override
    public String getProviderId()
    {
        return _providerId;
    }

    @Override
    public GPrimitive getProviderData()
    {
        return _providerData;
    }

    @Override
    public GRegion getXoaRegion()
    {
        return _xoaRegion;
    }

    @Override
    public void setXoaRegion(GRegion region)
    {
        _xoaRegion = region;
    }

    ////
    //  Ownership
    ////

    @Override
    public boolean isMine()
    {
        return _mine;
    }

    @Override
    public void setMine(boolean isMine)
    {
        _mine = isMine;
    }

    /**
     * A ticket with a request code watches: it asks for someone else's location.
     */
    @Override
    public boolean isWatching()
    {
        return _watching;
    }

    @Override
    public boolean updateWatchingState()
    {
        // Only the request code matters here. setRequestCode alone leaves isWatching unchanged
        // until this runs. Returns true just when the flag flips.
        boolean watching = (null != _requestCode);
        if (watching == _watching)
        {
            return false;
        }
        _watching = watching;
        return true;
    }

    @Override
    public boolean isSibling()
    {
        return _sibling;
    }

    @Override
    public boolean isStandalone()
    {
        return _standalone;
    }

    @Override
    public void setStandalone(boolean standalone)
    {
        _standalone = standalone;
    }

    @Override
    public void setBriroto(GBrirotoPrivate briroto, GTicketParent parent)
    {
        _briroto = briroto;
        _parent = parent;
    }

    @Override
    public GBrirotoPrivate getBriroto()
    {
        return _briroto;
    }

    @Override
    public GTicketParent getParent()
    {
        return _parent;
    }

    /**
     * A ticket is visible while one of its invites is.
     */
    @Override
    public boolean isVisible()
    {
        // A ticket with no invites is not visible.
        for (GInvite invite : _invites)
        {
            if (invite.isVisible())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void visibilityChanged()
    {
        // The same 0x4000 event fires on invite and property changes.
        fire(0x4000);
    }

    ////
    //  Invites
    ////

    @Override
    public GArray<GInvite> getInvites()
    {
        return _invites;
    }

    /**
     * Only a new or active ticket takes invites, and an invite joins one ticket only once.
     */
    @Override
    public boolean addInvite(GInvite invite)
    {
        // Rejects null, a ticket that is not new or active (0x3), and an invite already present by
        // equals. An InviteImpl that refuses to attach is rejected too, and the ticket stays
        // untouched.
        if (null == invite || 0 == (_state & 0x3) || _invites.contains(invite))
        {
            return false;
        }
        if (invite instanceof InviteImpl && !((InviteImpl)invite).attach(this))
        {
            return false;
        }
        addInviteCore(invite);
        // The event fires only after the invite is stored and bound to this ticket.
        fire(0x4000);
        return true;
    }

    @Override
    public void addInviteCore(GInvite invite)
    {
        // Adds with no checks and no event; merge and clone use this to add copies without
        // per-invite events or state checks.
        _invites.addElement(invite);
        // The invite gets the ticket's id and library as they stand now. On a fresh clone both are
        // null.
        if (invite instanceof GInvitePrivate)
        {
            ((GInvitePrivate)invite).setTicketId(_id);
            ((GInvitePrivate)invite).setBriroto(_briroto);
        }
    }

    @Override
    public void removeInvite(GInvite invite, boolean removePhone)
    {
        // When the invite is not in the list, nothing happens and no event fires.
        if (_invites.removeElement(invite))
        {
            if (invite instanceof InviteImpl)
            {
                ((InviteImpl)invite).attach(null);
            }
            fire(0x4000);
        }
    }

    @Override
    public void removeAllInvites()
    {
        // Loops over a separate GVector made from the invites, because removeInvite removes from
        // _invites during the loop. Each removal fires its own 0x4000.
        for (GInvite invite : new GVector<GInvite>(_invites))
        {
            removeInvite(invite, false);
        }
    }

    ////
    //  Properties
    ////

    @Override
    public GPrimitive getProperty(long partnerId, String name)
    {
        // Properties are keyed by partner id, then by name. A missing partner gives null.
        GPrimitive values = _properties.get(partnerId);
        return (null == values) ? null : values.get(name);
    }

    @Override
    public void setProperty(long key, String subKey, GPrimitive value)
    {
        GPrimitive values = _properties.get(key);
        if (null == values)
        {
            // A partner's container is created on first use.
            values = CoreFactory.createPrimitive(2);
            _properties.put(key, values);
        }
        values.put(subKey, value);
        // The event fires even when the value didn't change.
        fire(0x4000);
    }

    @Override
    public void clearProperty(long key, String subKey)
    {
        GPrimitive values = _properties.get(key);
        // Only an existing name changes anything. Clearing a partner's last name also removes the
        // partner from the table and from getPartners.
        if (null != values && values.hasKey(subKey))
        {
            values.remove(subKey);
            if (0 == values.size())
            {
                _properties.remove(key);
            }
            fire(0x4000);
        }
    }

    @Override
    public Hashtable<Long, GPrimitive> getProperties()
    {
        // Returns the table itself, so changes made by the caller alter the ticket without an
        // event.
        return _properties;
    }

    @Override
    public void setProperties(Hashtable<Long, GPrimitive> properties)
    {
        // No event fires for a replaced table.
        _properties = (null == properties) ? new Hashtable<Long, GPrimitive>() : properties;
    }

    @Override
    public Enumeration<Long> getPartners()
    {
        return _properties.keys();
    }

    @Override
    public GPrimitive getPartner(Long code)
    {
        return _properties.get(code);
    }

    ////
    //  Copies
    ////

    /**
     * Takes what the other ticket (the server's version of this one) says. With createInvite the
     * other ticket's invites that this one lacks (by code) are added as copies.
     */
    @Override
    public void merge(GTicketPrivate other, GBrirotoPrivate briroto, boolean createInvite, boolean isEdit)
    {
        // Id, code, message and destination change only when the other ticket has one. Duration,
        // start, expire and ETA are always taken, zeros included.
        if (null != other.getId())
        {
            _id = other.getId();
        }
        if (null != other.getCode())
        {
            _code = other.getCode();
        }
        _duration = other.getDurationRaw();
        _startTime = other.getStartTime();
        _expireTime = other.getExpireTime();
        _eta = other.getEtaRaw();
        _etaTs = other.getEtaTs();
        if (null != other.getMessage())
        {
            _message = other.getMessage();
        }
        if (null != other.getDestination())
        {
            _destination = other.getDestination();
        }
        if (createInvite)
        {
            // Invites are matched by code. One whose code is null finds no match and is always
            // copied.
            for (GInvite invite : other.getInvites())
            {
                if (null == findInviteByCode(invite.getCode()))
                {
                    addInviteCore(copyInvite(invite));
                }
            }
        }
        // The other ticket's partners replace this ticket's entries with the same id, whole.
        // Partners found only here stay.
        _properties.putAll(other.getProperties());
        // The event fires before the state move, so listeners see the new values with the old
        // state. An edit fires 0x10, anything else 0x4000.
        fire(isEdit ? 0x10 : 0x4000);
        // A backward move is refused. For example, this ticket active (2) and the other new (1)
        // stays 2, while the times were still taken.
        setState(other.getState());
    }

    @Override
    public GTicket clone()
    {
        // The copy keeps reportErrors, duration, message, destination and copied invites. It
        // starts new, without id, code, times, properties or library.
        TicketImpl ticket = new TicketImpl(_reportErrors);
        ticket._duration = _duration;
        ticket._message = _message;
        ticket._destination = _destination;
        for (GInvite invite : _invites)
        {
            ticket.addInviteCore(copyInvite(invite));
        }
        return ticket;
    }

    @Override
    public String generateUri()
    {
        return UrlGenerator.generateUri(this, null);
    }

    private GInvite findInviteByCode(String code)
    {
        if (null != code)
        {
            for (GInvite invite : _invites)
            {
                if (code.equals(invite.getCode()))
                {
                    return invite;
                }
            }
        }
        return null;
    }

    private static GInvite copyInvite(GInvite invite)
    {
        // The copy carries type, name, address and brand; a private invite also gets subtype and
        // code.
        GInvite copy = InviteTypes.createInvite(invite.getType(), invite.getName(), invite.getAddress());
        if (copy instanceof GInvitePrivate)
        {
            ((GInvitePrivate)copy).setSubtype(invite.getSubtype());
            ((GInvitePrivate)copy).setCode(invite.getCode());
        }
        copy.setBrand(invite.getBrand());
        return copy;
    }

    ////
    //  Helpers
    ////

    private long now()
    {
        // Without a library, the system clock in milliseconds is used.
        return (null != _briroto) ? _briroto.getTime() : System.currentTimeMillis();
    }

    /**
     * Fires ticket events (type 4) with the ticket as extra.
     */
    void fire(int events)
    {
        eventsOccurred(_briroto, 4, events, this);
    }

    /**
     * Reports a failure to send the ticket (0x100000) when the ticket reports errors.
     */
    void failed()
    {
        // setState(8) fails for a ticket already deleted, so a failure is reported only once. The
        // state event 1 fires before 0x100000.
        if (setState(8) && _reportErrors)
        {
            fire(0x100000);
        }
    }

    private final boolean _reportErrors;
    /**
     * One of 1, 0x10, 2, 4 or 8. After construction it changes only through setState.
     */
    private int _state;
    private boolean _completed;
    private int _duration;
    private long _startTime;
    /**
     * 0 means no expire time is set.
     */
    private long _expireTime;
    private long _next;
    /**
     * Measured at _etaTs; getEta ages it by the time passed since then.
     */
    private long _eta;
    private long _etaTs;
    private int _distance;
    private String _id;
    private String _code;
    private String _requestCode;
    private String _message;
    private String _name;
    private GPlace _destination;
    private GTrack _route;
    private GAppProfile _owner;
    private GTravelMode _travelMode;
    private String _source;
    private String _providerId;
    private GPrimitive _providerData;
    private GRegion _xoaRegion;
    private boolean _mine;
    private boolean _watching;
    private boolean _sibling;
    private boolean _standalone;
    private GBrirotoPrivate _briroto;
    private GTicketParent _parent;
    /**
     * Final: the list is edited but never replaced.
     */
    private final GVector<GInvite> _invites;
    private Hashtable<Long, GPrimitive> _properties;
}
