/*
 * Refreshes the group conversation's header when evaluate runs. It loads the conversation and,
 * only if that conversation's syncState and its group's permission are both TriState.YES, caches
 * the group in activity.cache, fills the avatar, name and member count, applies the protected
 * header when allowed, and restarts the typing timer.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

import java.util.List;

final class GroupDataRefreshTask extends ObservableMonitor {
    final GroupConversationActivity activity;

    GroupDataRefreshTask(final GroupConversationActivity activity) {
        super((byte) 0);

        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        Conversation groupConversation = Alaska
                .getContactModel()
                .getConversation(this.activity.conversationUri);

        if (groupConversation.syncState == TriState.YES) {
            GroupSettings group = Alaska.getContactModel().getGroup(groupConversation.groupUri);

            if (group.permission == TriState.YES) {
                // GroupStickerClickListener reads activity.cache.uri to count members, so that
                // path depends on a group cached here.
                this.activity.cache = group;

                this.activity.groupAvatar.setContent(group);
                this.activity.groupNameView.setText(group.name);

                // The header styling, writing status update and hint run only for groups that
                // allow protection.
                if (ProtectionUtils.isProtectionAllowed(group)) {
                    ProtectionUtils.applyProtectedHeader(this.activity, this.activity.groupNameView);
                    this.activity.updateWritingStatus();
                    this.activity.showProtectedHint();
                }

                // The count is the size of the observed member list at this moment; 5 members
                // shows "5".
                final int count = ((List) Alaska
                        .getContactModel()
                        .observeMembers(group.uri)
                        .getValue())
                        .size();
                this.activity.memberCountView.setText(String.valueOf(count));
                this.activity.restartTypingTimer();
            }
        }
    }
}
