package com.IXTENO.group;

/**
 * Builds a groupListItemDelete request for one item in a list. The removeDeletedItem flag is put
 * only when withRemoveDeletedItem is called.
 */
public final class GroupListItemDelete extends Request {

    GroupListItemDelete(String groupListUri, String itemId) {
        super("groupListItemDelete");
        putParameter("groupListUri", groupListUri);
        putParameter("itemId", itemId);
    }
    
    public final GroupListItemDelete withRemoveDeletedItem(boolean remove) {
        putParameter("removeDeletedItem", remove);
        return this;
    }
}
