/*
 * Keeps every known user in one list, with the own user first, and a separate list of tracked
 * users. Lookups scan these lists in order and return the first match. start must run before any
 * nickname is sent. It stores the briroto and hooks a listener on the own user, so a nickname
 * change reaches modifyUser and from there the server post. stop unhooks that listener, empties
 * the tracking list and drops the briroto, but keeps the users.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GDrawable;
import com.briroto.android.hal.GDrawablePrivate;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/**
 * The own user and the users whose tickets are viewed, and which of them are tracked.
 */
class UserManagerImpl implements GUserManagerPrivate
{
    UserManagerImpl()
    {
        // The own user is added to the list at construction, so findUserByUserId and the
        // invite-code lookups also search it.
        _self = new UserImpl();
        _self.setSelf(true);
        _users.addElement(_self);
    }

    @Override
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
        _self.addListener(_nicknameSender);
    }

    @Override
    public void stop()
    {
        _self.removeListener(_nicknameSender);
        _tracking.removeAllElements();
        // With this reference cleared, the listener's null check blocks any send after stop.
        _briroto = null;
    }

    /**
     * A nickname changed while signed in goes to the server at once; one changed before that
     * goes at sign-in.
     */
    private final GEventListener _nicknameSender = new GEventListener()
    {
        @Override
        public void eventsOccurred(GBriroto briroto, int type, int code, Object extra)
        {
            // The code is tested as a bit, so avatar changes (code 2) never trigger a send. The
            // auth state must equal 3.
            if (2 == type && 0 != (code & 1) && null != _briroto && 3 == _briroto.getServerPost().getAuthState())
            {
                // Passing a null avatar means modifyUser only calls the endpoint and uploads
                // nothing.
                modifyUser(_self, null, Helpers.staticString("app"));
            }
        }
    };

    @Override
    public GUser getSelf()
    {
        return _self;
    }

    @Override
    public GUser findUserByUserId(String id)
    {
        // A null id matches no user and returns null without scanning.
        if (null != id)
        {
            for (GUser user : _users)
            {
                if (id.equals(user.getId()))
                {
                    return user;
                }
            }
        }
        return null;
    }

    @Override
    public GUserPrivate findOrCreateUser(String id)
    {
        // A null id never finds a user, so every such call adds a new one.
        GUserPrivate user = (GUserPrivate)findUserByUserId(id);
        if (null == user)
        {
            user = new UserImpl();
            user.setId(id);
            _users.addElement(user);
        }
        return user;
    }

    @Override
    public GUser findUserByInviteCode(String code)
    {
        // Checks users in list order, the own user first, and returns the first one holding a
        // matching ticket.
        for (GUser user : _users)
        {
            if (null != findTicket(user, code))
            {
                return user;
            }
        }
        return null;
    }

    @Override
    public GTicket findTicketByInviteCode(String code)
    {
        for (GUser user : _users)
        {
            GTicket ticket = findTicket(user, code);
            if (null != ticket)
            {
                return ticket;
            }
        }
        return null;
    }

    private static GTicket findTicket(GUser user, String code)
    {
        // A code matches a ticket's own code or any of its invites' codes, ignoring case. A null
        // code returns null.
        if (null != code)
        {
            for (GTicket ticket : user.getTickets())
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
        }
        return null;
    }

    @Override
    public void startTracking(GUser user)
    {
        // Null and already tracked users are ignored, so each user appears at most once.
        if (null != user && !_tracking.contains(user))
        {
            _tracking.addElement(user);
        }
    }

    @Override
    public void stopTracking(GUser user)
    {
        _tracking.removeElement(user);
    }

    @Override
    public Enumeration<GUser> getTracking()
    {
        return _tracking.elements();
    }

    @Override
    public void setUserTrackingMode(int mode)
    {
        // Only stored here; getUserTrackingMode returns it, and it is 0 until set.
        _trackingMode = mode;
    }

    @Override
    public int getUserTrackingMode()
    {
        return _trackingMode;
    }

    @Override
    public void setSelfUserId(String id, boolean created)
    {
        _self.setId(id);
    }

    /**
     * The nickname goes through the server post (ModifyUserEndpoint); the avatar, as the user's
     * avatar image, through the avatar uploader.
     */
    @Override
    public void modifyUser(GUserPrivate user, GDrawable avatar, String source)
    {
        // Needs start to have run, because _briroto is used without a check.
        _briroto.getServerPost().invokeEndpoint(new ModifyUserEndpoint(_briroto, user, source), false, true);
        // An upload happens only when a drawable of the private type is given and the user's
        // current avatar is a private image. A null avatar fails both tests.
        if ((avatar instanceof GDrawablePrivate) && (user.getAvatar() instanceof GImagePrivate))
        {
            _briroto.getAvatarUploader().upload((GImagePrivate)user.getAvatar(), (GDrawablePrivate)avatar, null);
        }
    }

    private GBrirotoPrivate _briroto;
    private final UserImpl _self;
    private final GVector<GUser> _users = new GVector<GUser>();
    private final GVector<GUser> _tracking = new GVector<GUser>();
    private int _trackingMode;
}
