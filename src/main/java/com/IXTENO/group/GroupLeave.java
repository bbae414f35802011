package com.IXTENO.group;

/**
 * Builds a groupLeave request; it is created through RequestFactory.leaveGroup.
 */
public final class GroupLeave extends Request {

    GroupLeave(String groupUri) {
        super("groupLeave");
        putParameter("groupUri", groupUri);
    }
}
