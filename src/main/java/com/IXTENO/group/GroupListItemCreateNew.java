package com.IXTENO.group;

/**
 * Builds a groupListItemCreateNew request, created through RequestFactory.createListItem. The
 * priority and status are required and sent as strings, so Unspecified sends "". The assignment,
 * category and due date are optional chained additions.
 */
public final class GroupListItemCreateNew extends Request {

    GroupListItemCreateNew(String groupListUri, String itemName, ItemPriority priority, ItemStatus status) {
        super("groupListItemCreateNew");
        putParameter("groupListUri", groupListUri);
        putParameter("itemName", itemName);
        putParameter("priority", priority.toString());
        putParameter("status", status.toString());
    }
    
    public final GroupListItemCreateNew withAssignedToContact(String assignedToContactUri) {
        putParameter("assignedToContactUri", assignedToContactUri);
        return this;
    }

    public final GroupListItemCreateNew withAssignedToString(String assignedToString) {
        putParameter("assignedToString", assignedToString);
        return this;
    }

    public final GroupListItemCreateNew withCategory(String category) {
        putParameter("category", category);
        return this;
    }
    
    /**
     * The due date is sent as a decimal string of the long value, for example 1700000000000
     * becomes "1700000000000".
     */
    public final GroupListItemCreateNew withDueDate(long dueDate) {
        putParameter("dueDate", Long.toString(dueDate));
        return this;
    }
    
}
