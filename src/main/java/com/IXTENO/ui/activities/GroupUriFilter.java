/*
 * Keeps only conversations whose groupUri matches the lobby activity's group uri, reached through
 * the SelfMemberLookup that created the filter.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.Value;
import com.IXTENO.group.Conversation;
import com.IXTENO.conversation.FilteredList;

import java.util.List;

final class GroupUriFilter extends FilteredList {
    private final SelfMemberLookup parent;

    GroupUriFilter(SelfMemberLookup parent, Value<List<Conversation>> chats) {
        super(chats);
        this.parent = parent;
    }

    @Override
    protected final boolean matches(Object item) {
        Conversation conversation = (Conversation) item;
        // The comparison ignores case, so "Group" and "group" match.
        return conversation.groupUri.equalsIgnoreCase(parent.activity.groupUri);
    }
}
