package com.IXTENO.group;

/**
 * Builds a groupClearSplatUpdate request, which takes no parameters.
 */
public final class GroupClearSplatUpdate extends Request {

    public GroupClearSplatUpdate() {
        super("groupClearSplatUpdate");
    }
}
