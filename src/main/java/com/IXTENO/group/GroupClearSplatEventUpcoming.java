package com.IXTENO.group;

/**
 * Builds a groupClearSplatEventUpcoming request from an event URI and a group URI.
 */
public final class GroupClearSplatEventUpcoming extends Request {

    public GroupClearSplatEventUpcoming(String uri, String group) {
        super("groupClearSplatEventUpcoming");
        putParameter("eventUpcomingUri", uri);
        putParameter("groupUri", group);
    }
}
