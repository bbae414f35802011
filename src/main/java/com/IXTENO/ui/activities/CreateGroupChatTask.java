/*
 * Creates a named group chat in a given group unless one already exists. launchInAppUpgrade scans
 * the conversations observed by the contact model. A conversation matching both groupUri and name
 * triggers a "chat exists" toast. Otherwise a cookie is built, a GroupChatCreatedListener holding
 * it is registered on the store connection, and a GroupConversationStart carrying it is sent; that
 * listener opens the new conversation when the matching reply arrives.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.GroupConversationStart;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.util.ToastUtil;

import java.util.Iterator;
import java.util.List;

public final class CreateGroupChatTask extends AutoMonitor {
    private final GroupsModel groupRepository = Alaska.getContactModel();
    private final Activity activity;
    private final String groupUri;
    private final String groupName;

    public CreateGroupChatTask(final Activity activity,
                               final String groupUri,
                               final String groupName) {
        this.activity = activity;
        this.groupUri = groupUri;
        this.groupName = groupName;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        final LoadableList conversationList = this.groupRepository.observeConversations();
        // Work proceeds only when isLoaded() reports false; a true result returns false without
        // reading the list or sending anything.
        if (!conversationList.isLoaded()) {
            final Iterator iterator = ((List) conversationList.getValue()).iterator();

            Conversation conversation;
            // The loop ends early only on a conversation whose groupUri and name both equal this
            // task's values (TextUtils.equals, so two nulls match); a same-named chat in another
            // group does not block creation.
            do {
                if (!iterator.hasNext()) {
                    // The cookie ties the reply to this request: current user URI, "#", then the
                    // current time in ms, so two requests differ unless sent in the same
                    // millisecond.
                    final String cookie = Alaska.getMessageModel().getCurrentUserUri() + "#" + System.currentTimeMillis();
                    // Registered before the request is sent so a reply cannot arrive with no
                    // listener in place.
                    this.groupRepository.db.connection.addListener(new GroupChatCreatedListener(this.activity, cookie));

                    ((GroupStoreBase) Alaska.getContactModel()).send(
                            new GroupConversationStart(this.groupUri, this.groupName)
                            .withCookie(cookie));
                    Alaska.getEventTracker().groupChatsCreated++;

                    return true;
                }
                conversation = (Conversation) iterator.next();
            } while (!TextUtils.equals(conversation.groupUri, this.groupUri) || !TextUtils.equals(this.groupName,
                    conversation.name));

            ToastUtil.showToast(this.activity, this.activity.getString(R.string.group_chat_exists));
            // Both outcomes of the scan return true; only the isLoaded() case returns false.
            return true;
        }

        return false;
    }
}
