package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Hashtable;

/**
 * The user's own tickets, newest first. A sent ticket joins the history in the sending state
 * (0x10) and the library fires (type 1) 0x20000 with it; a removed one fires 0x40000. With the
 * cancellation timer on, a ticket still sending when the timeout has passed fails (8). With
 * expiration mode 1, updateState expires active tickets whose time is up.
 */
class HistoryManagerImpl implements GHistoryManagerPrivate
{
    @Override
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    @Override
    public void stop()
    {
        for (GTicket ticket : _tickets)
        {
            _briroto.getHandler().cancel(canceller((GTicketPrivate)ticket));
        }
        _cancellers.clear();
        _briroto = null;
    }

    @Override
    public void setActive(boolean active)
    {
        _active = active;
    }

    @Override
    public GArray<GTicket> getTickets()
    {
        return _tickets;
    }

    @Override
    public boolean isSynced()
    {
        return _synced;
    }

    @Override
    public void refresh()
    {
        syncRefresh();
    }

    @Override
    public GTicket findTicketByInviteCode(String code)
    {
        if (null == code)
        {
            return null;
        }
        for (GTicket ticket : _tickets)
        {
            if (code.equalsIgnoreCase(ticket.getCode()))
            {
                return ticket;
            }
            for (GInvite invite : ticket.getInvites())
            {
                if (code.equalsIgnoreCase(invite.getCode()))
                {
                    return ticket;
                }
            }
        }
        return null;
    }

    @Override
    public void simulateAddedEvents(GEventListener listener)
    {
        for (GTicket ticket : new GVector<GTicket>(_tickets))
        {
            listener.eventsOccurred(_briroto, 1, 0x20000, ticket);
        }
    }

    @Override
    public void setExpirationMode(int mode)
    {
        _expirationMode = mode;
    }

    @Override
    public int getExpirationMode()
    {
        return _expirationMode;
    }

    @Override
    public void enableCancellationTimer(boolean enable)
    {
        _cancellationTimer = enable;
    }

    @Override
    public void setCancellationTimeout(int timeout)
    {
        _cancellationTimeout = timeout;
    }

    @Override
    public void clearLatestExpireTime()
    {
        _latestExpireTime = 0;
    }

    /**
     * Adds a ticket at the front; a ticket already there is not added again.
     */
    @Override
    public void addTicket(GTicketPrivate ticket)
    {
        if (_tickets.contains(ticket))
        {
            return;
        }
        ticket.setBriroto(_briroto, this);
        _tickets.insertElementAt(ticket, 0);
        _latestExpireTime = Math.max(_latestExpireTime, ticket.getExpireTime());
        _briroto.eventsOccurred(_briroto, 1, 0x20000, ticket);
    }

    @Override
    public void completeTicket(GTicketPrivate ticket)
    {
        ticket.setCompleted();
        _briroto.eventsOccurred(_briroto, 1, 0x200000, ticket);
    }

    @Override
    public void removeTicket(GTicketPrivate ticket)
    {
        if (_tickets.removeElement(ticket))
        {
            if (null != _briroto)
            {
                _briroto.getHandler().cancel(canceller(ticket));
            }
            _cancellers.remove(ticket);
            if (null != _briroto)
            {
                _briroto.eventsOccurred(_briroto, 1, 0x40000, ticket);
            }
        }
    }

    /**
     * Each of the server's tickets that the history does not hold yet (by id) joins it at the front.
     */
    @Override
    public void syncedWithServer(SyncResponse response)
    {
        for (GTicketPrivate ticket : response.tickets)
        {
            boolean held = false;
            for (GTicket t : _tickets)
            {
                held = held || Helpers.safeEquals(ticket.getId(), t.getId());
            }
            if (!held)
            {
                addTicket(ticket);
            }
        }
        _synced = true;
    }

    /**
     * Fetches the history from the server; once it answers, its tickets join the history and the
     * history counts as synced.
     */
    @Override
    public void syncRefresh()
    {
        _synced = false;
        if (null != _briroto)
        {
            _briroto.getServerPost().invokeEndpoint(new TicketCallEndpoint(_briroto, null, null), true);
        }
    }

    @Override
    public void syncFresh()
    {
        syncRefresh();
    }

    /**
     * Sends a new ticket: only a ticket in the new state (1) that is not in the history yet. It
     * becomes the user's own, moves to sending and joins the history.
     */
    @Override
    public boolean sendTicket(GTicket ticket)
    {
        if (!(ticket instanceof GTicketPrivate) || null == _briroto || 1 != ticket.getState() || _tickets.contains(ticket))
        {
            return false;
        }
        GTicketPrivate t = (GTicketPrivate)ticket;
        t.setMine(true);
        t.setState(0x10);
        addTicket(t);
        if (_cancellationTimer)
        {
            _briroto.getHandler().postDelayed(canceller(t), _cancellationTimeout);
        }
        sendTicketPhase2(t, 0, t.getProperties());
        return true;
    }

    /**
     * Creates the ticket on the server (CreateTicketEndpoint), which gives it and its invites
     * their codes.
     */
    @Override
    public void sendTicketPhase2(GTicketPrivate ticket, int syncId, Hashtable<Long, GPrimitive> properties)
    {
        ticket.setProperties(properties);
        _briroto.getServerPost().invokeEndpoint(new CreateTicketEndpoint(_briroto, ticket), true);
    }

    @Override
    public void completePending()
    {
    }

    /**
     * With expiration mode 1, every active ticket whose time is up expires.
     */
    @Override
    public void updateState(long state)
    {
        if (1 == _expirationMode)
        {
            for (GTicket ticket : new GVector<GTicket>(_tickets))
            {
                ((GTicketPrivate)ticket).updateState(state);
            }
        }
    }

    @Override
    public boolean isActive(GTicket ticket, long now)
    {
        return ticket.isActive() && (0 == ticket.getExpireTime() || now < ticket.getExpireTime());
    }

    /**
     * High rate posting is on while the app is active and one of the tickets is active.
     */
    @Override
    public boolean isHighPostRateOn()
    {
        if (_active)
        {
            for (GTicket ticket : _tickets)
            {
                if (ticket.isActive())
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setLastViewTime(long viewTimeMillis, boolean shouldBroadcastPush)
    {
        _lastViewTime = viewTimeMillis;
    }

    /**
     * The task that fails the ticket when it is still sending.
     */
    private Runnable canceller(final GTicketPrivate ticket)
    {
        Runnable task = _cancellers.get(ticket);
        if (null == task)
        {
            task = new Runnable()
            {
                @Override
                public void run()
                {
                    _cancellers.remove(ticket);
                    if (0x10 == ticket.getState() && ticket instanceof TicketImpl)
                    {
                        ((TicketImpl)ticket).failed();
                    }
                }
            };
            _cancellers.put(ticket, task);
        }
        return task;
    }

    private GBrirotoPrivate _briroto;
    private boolean _active;
    private boolean _synced;
    private int _expirationMode;
    private boolean _cancellationTimer;
    private int _cancellationTimeout = 60000;
    private long _latestExpireTime;
    private long _lastViewTime;
    private final GVector<GTicket> _tickets = new GVector<GTicket>();
    private final Hashtable<GTicketPrivate, Runnable> _cancellers = new Hashtable<GTicketPrivate, Runnable>();
}
