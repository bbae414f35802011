package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandler;
import com.briroto.android.lib.json.GJsonParser;
import com.briroto.android.lib.json.PrimitiveBuilder;

/**
 * Base of the endpoints about a ticket. The answer is read whole: {"result": "ok" or "failure",
 * "response": {...}, "meta": {"error", "error_detail"}}. An "ok" answer gives m_ticket the
 * "id" and "request_code" of the response, and the request ticket hears (m_requestType)
 * m_flagsPrimary with the invite; a failure fires m_flagsSecondary with the server's error; a
 * cancelled endpoint fires m_flagsTertiary. A flag of 0 fires nothing.
 */
abstract class EndpointBase extends ApiJob
{
    /**
     * Appends the endpoint's path after the API's base address.
     */
    public abstract void appendPath(StringBuilder builder);

    /**
     * Forgets any answer read before.
     */
    protected void initialize()
    {
        _builder = null;
    }

    @Override
    public boolean url(StringBuilder sb)
    {
        appendPath(sb);
        return false;
    }

    @Override
    public GJsonHandler getHandler(GJsonParser parser)
    {
        _builder = new PrimitiveBuilder(parser, 0);
        return _builder;
    }

    /**
     * The "response" object of an "ok" answer, or null.
     */
    protected GPrimitive response()
    {
        GPrimitive json = (null == _builder) ? null : _builder.getResult();
        if ((null == json) || !"ok".equals(json.getString(Helpers.staticString("result"))))
        {
            return null;
        }
        GPrimitive response = json.get(Helpers.staticString("response"));
        return (null == response) ? new Primitive(2) : response;
    }

    @Override
    public boolean process()
    {
        GPrimitive response = response();
        if (null == response)
        {
            GPrimitive json = (null == _builder) ? null : _builder.getResult();
            GPrimitive meta = (null == json) ? null : json.get(Helpers.staticString("meta"));
            String error = (null == meta) ? null : meta.getString(Helpers.staticString("error"));
            String detail = (null == meta) ? null : meta.getString(Helpers.staticString("error_detail"));
            notify(m_flagsSecondary, new ServerErrorImpl(1, Helpers.safeStr(error), detail));
            return false;
        }
        if (null != m_ticket)
        {
            String id = response.getString(Helpers.staticString("id"));
            if (!Helpers.isEmpty(id))
            {
                m_ticket.setId(id);
            }
            String requestCode = response.getString(Helpers.staticString("request_code"));
            if (!Helpers.isEmpty(requestCode))
            {
                m_ticket.setRequestCode(requestCode);
            }
        }
        notify(m_flagsPrimary, m_invite);
        return true;
    }

    @Override
    public void cancel()
    {
        initialize();
        notify(m_flagsTertiary, null);
    }

    /**
     * Gives the user the location of an answer ({"lat", "lng", "time"}); nothing for null.
     */
    protected static void applyLocation(GUserPrivate user, GPrimitive location)
    {
        if ((null != user) && (null != location) && location.hasKey(Helpers.staticString("lat")))
        {
            user.setLocation(LibFactory.createLocation(location.getLong(Helpers.staticString("time")),
                    location.getDouble(Helpers.staticString("lat")), location.getDouble(Helpers.staticString("lng"))));
        }
    }

    /**
     * A new ticket from an answer's "id", "code", "duration", "start_time" and "message", its
     * expiry set from the library's time; the caller adds its invites and state.
     */
    protected GTicketPrivate createTicket(GPrimitive answer)
    {
        GTicketPrivate ticket = LibFactory.createTicket(false);
        ticket.setId(answer.getString(Helpers.staticString("id")));
        ticket.setCode(answer.getString(Helpers.staticString("code")));
        ticket.setDuration((int)answer.getLong(Helpers.staticString("duration")));
        ticket.setStartTime(answer.getLong(Helpers.staticString("start_time")));
        ticket.setExpireTime(_briroto.getTime(), true);
        ticket.setMessage(answer.getString(Helpers.staticString("message")));
        return ticket;
    }

    private void notify(int flags, Object extra)
    {
        if ((null != m_requestTicket) && (0 != flags))
        {
            m_requestTicket.eventsOccurred(_briroto, m_requestType, flags, extra);
        }
    }

    protected GBrirotoPrivate _briroto;
    protected GTicketPrivate m_requestTicket;
    protected GTicketPrivate m_ticket;
    protected GInvitePrivate m_invite;
    protected String m_message;
    protected int m_requestType;
    protected int m_flagsPrimary;
    protected int m_flagsSecondary;
    protected int m_flagsTertiary;

    private PrimitiveBuilder _builder;
}
