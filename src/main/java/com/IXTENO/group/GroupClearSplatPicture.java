package com.IXTENO.group;

/**
 * Builds a groupClearSplatPicture request for a single picture URI.
 */
public final class GroupClearSplatPicture extends Request {

    public GroupClearSplatPicture(String picture) {
        super("groupClearSplatPicture");
        putParameter("pictureUri", picture);
    }
}
