package com.IXTENO.group;

/**
 * Builds a groupClearSplatPictureComments request for the comments on one picture URI.
 */
public final class GroupClearSplatPictureComments extends Request {

    public GroupClearSplatPictureComments(String picture) {
        super("groupClearSplatPictureComments");
        putParameter("pictureUri", picture);
    }
}
