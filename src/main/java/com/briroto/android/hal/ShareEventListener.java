/*
 * Base listener that subscribes to the main object, the self user and that user's avatar, and
 * turns selected events into notify(1) or notify(2) calls. start() registers a wrapped form of
 * itself on all three and then calls onStarted. stop() calls onStopped first and then removes the
 * same registrations. notify forwards to send only when the user has an id; send, setActive and
 * both hooks do nothing here, so behavior comes from subclasses. Ticket events also add or remove
 * this listener on individual tickets.
 */
package com.briroto.android.hal;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;

class ShareEventListener implements GEventListener
{
    public ShareEventListener()
    {
    }

    public void start(GBriroto briroto)
    {
        _briroto = briroto;
        GEventListener listener = Helpers.wrapThis(this);
        _briroto.addListener(listener);
        // The self user is captured once at start, and stop() removes listeners from this same
        // user object.
        _user = _briroto.getUserManager().getSelf();
        _user.addListener(listener);
        _user.getAvatar().addListener(listener);
        onStarted();
    }

    /**
     * start() must have run first, since this method dereferences _briroto and _user.
     */
    public void stop()
    {
        onStopped();
        GEventListener listener = Helpers.wrapThis(this);
        _briroto.removeListener(listener);
        _user.removeListener(listener);
        _user.getAvatar().removeListener(listener);
        _briroto = null;
    }

    public void setActive(boolean active)
    {
    }

    /**
     * Called at the end of start(), once all listeners are registered.
     */
    public void onStarted()
    {
    }

    /**
     * Called at the beginning of stop(), before listeners are removed.
     */
    public void onStopped()
    {
    }

    public void send(int message)
    {
    }

    protected void notify(int message)
    {
        // Messages are dropped while the self user has no id.
        if (null != _user.getId())
        {
            send(message);
        }
    }

    ////
    //  GEventListener
    ////

    public void eventsOccurred(GBriroto briroto, int type, int flags, Object instance_a)
    {
        switch (type)
        {
            // For type 1 the flag bits are tested in the order 0x80, 0x20000, 0x40000, and only
            // the first matching branch runs; for example, flags 0x20080 take the 0x80 branch.
            case 1:
                if ((flags & 0x80) != 0)
                {
                    //  Raise events for all active tickets.
                    briroto.getHistoryManager().simulateAddedEvents(Helpers.wrapThis(this));
                }
                else if ((flags & 0x20000) != 0)
                {
                    //  Update.
                    GTicket ticket = (GTicket)instance_a;
                    // notify(2) fires for the user's own tickets when the state has bit 0x02 or
                    // 0x10 set (state 0x10, for example, passes). The listener is added to the
                    // ticket either way.
                    if (ticket.isMine() && (ticket.getState() & 0x12) != 0)
                    {
                        notify(2);
                    }
                    ticket.addListener(Helpers.wrapThis(this));
                }
                else if ((flags & 0x40000) != 0)
                {
                    //  Remove listener and invalidate if needed.
                    GTicket ticket = (GTicket)instance_a;
                    // A removal notifies only while the main object is started, and does so for
                    // any ticket, not just the user's own.
                    if (briroto.isStarted())
                    {
                        notify(2);
                    }
                    ticket.removeListener(Helpers.wrapThis(this));
                }
                break;

            // Types 3 and 7 both send notify(1) when bit 1 of the flags is set.
            case 3:
                if ((flags & 1) != 0)
                {
                    notify(1);
                }
                break;

            case 7:
                if ((flags & 1) != 0)
                {
                    notify(1);
                }
                break;

            case 4:
                // instance_a is cast without a check, so type 4 events must carry a GTicket.
                GTicket ticket = (GTicket)instance_a;
                // Both tests can pass for one event; for example, flags 0x1000010 on the user's
                // own ticket send notify(2) twice.
                if ((flags & 0x10) != 0 && ticket.isMine())
                {
                    notify(2);
                }
                if ((flags & 0x1000000) != 0 && ticket.isMine())
                {
                    notify(2);
                }
                break;
        }
    }

    ////
    //  Fields
    ////

    protected GBriroto      _briroto;
    protected GUser         _user;
}
