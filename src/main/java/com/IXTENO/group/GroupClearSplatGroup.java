/*
 * Builds a groupClearSplatGroup request. The splat is sent as its SplatType string, so it must not
 * be null.
 */
package com.IXTENO.group;

public final class GroupClearSplatGroup extends Request {

    GroupClearSplatGroup(String group, SplatType splat) {
        super("groupClearSplatGroup");
        putParameter("groupUri", group);
        putParameter("splat", splat.toString());
    }
}
