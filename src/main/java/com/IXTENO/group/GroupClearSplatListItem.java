package com.IXTENO.group;

/**
 * Builds a groupClearSplatListItem request from an item id and its list URI.
 */
public final class GroupClearSplatListItem extends Request {

    public GroupClearSplatListItem(String item, String listUri) {
        super("groupClearSplatListItem");
        putParameter("itemId", item);
        putParameter("listUri", listUri);
    }
}
