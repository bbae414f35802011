package com.IXTENO.group;

/**
 * Builds a groupListItemEdit request that carries only the list URI and item id at first. Each
 * with-method puts one more field and returns this, so only the fields actually chained are sent.
 * withPriority takes an ItemPriority while withStatus takes an EditItemStatus, and both are sent
 * as their strings.
 */
public final class GroupListItemEdit extends Request {

    GroupListItemEdit(String groupListUri, String itemId) {
        super("groupListItemEdit");
        putParameter("groupListUri", groupListUri);
        putParameter("itemId", itemId);
    }
    
    public final GroupListItemEdit withAssignedToContact(String assignedTo) {
        putParameter("assignedToContactUri", assignedTo);
        return this;
    }
    
    public final GroupListItemEdit withAssignedToString(String assignedTo) {
        putParameter("assignedToString", assignedTo);
        return this;
    }
    
    public final GroupListItemEdit withCategory(String category) {
        putParameter("category", category);
        return this;
    }
    
    /**
     * Converts the long with Long.toString, so the value is sent as a decimal string.
     */
    public final GroupListItemEdit withDueDate(long dueDate) {
        putParameter("dueDate", Long.toString(dueDate));
        return this;
    }
    
    public final GroupListItemEdit withItemName(String itemName) {
        putParameter("itemName", itemName);
        return this;
    }
    
    public final GroupListItemEdit withPriority(ItemPriority priority) {
        putParameter("priority", priority.toString());
        return this;
    }
    
    public final GroupListItemEdit withStatus(EditItemStatus status) {
        putParameter("status", status.toString());
        return this;
    }
    
}
