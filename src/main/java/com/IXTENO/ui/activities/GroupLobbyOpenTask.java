package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.group.Conversation;

/** Opens the group's chat list when it has several chats, or its only chat. */
final class GroupLobbyOpenTask extends AutoMonitor {
    private final GroupLobbyActivity activity;

    GroupLobbyOpenTask(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false, starting nothing, when isLoaded() reports true; otherwise it starts at most
     * one activity and returns true.
     */
    @Override protected final boolean launchInAppUpgrade() {
        LoadableList<Conversation> conversations = activity.groupManager.observeConversations();
        if (!conversations.isLoaded()) {
            int groupConvCount = 0;
            String groupConvUri = null;
            // Counting stops at two matches, which is enough to pick the list; with one match,
            // groupConvUri holds that chat's uri.
            for (int i = 0; i < conversations.getValue().size(); i++) {
                if (conversations.getValue().get(i).groupUri.equals(activity.groupUri)) {
                    groupConvCount++;
                    groupConvUri = conversations.getValue().get(i).uri;
                    if (groupConvCount > 1) {
                        break; // Stop when a second conversation is found.
                    }
                }
            }
            if (groupConvCount > 1) { // Several conversations with this group -> list group conversations.
                Intent intent = new Intent(activity, GroupChatListActivity.class);
                intent.putExtra("groupUri", activity.groupUri);
                activity.startActivity(intent);
            } else if (groupConvUri != null && !groupConvUri.isEmpty()) { // One conversation with this group -> open group conversation.
                Intent intent = new Intent(activity, GroupConversationActivity.class);
                intent.putExtra("groupConversationUri", groupConvUri);
                intent.putExtra("groupUri", activity.groupUri);
                activity.startActivity(intent);
            } // else: no conversation with this group -> nothing.
            return true;
        }
        return false;
    }
}
