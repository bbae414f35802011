package com.IXTENO.group;

/**
 * Builds a groupListItemRestore request; the first argument is sent as groupListUri.
 */
public final class GroupListItemRestore extends Request {

    public GroupListItemRestore(String groupUri, String itemId) {
        super("groupListItemRestore");
        putParameter("groupListUri", groupUri);
        putParameter("itemId", itemId);
    }
    
}
