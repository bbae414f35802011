/*
 * Turns listAdd messages for group invitations, picture updates, picture comments and group
 * messages into notification items, and listChange messages of type global into the invitations
 * setting. New items go into activeNotifications and are started; each item later calls
 * restoreNotification, which moves it into pendingNotifications, and getItems returns that map, so
 * here the pending map holds what is shown. setConversationUri records the open conversation so
 * items keyed by it are not stored.
 */
package com.IXTENO.ui.notifications;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.gcm.GcmManager;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.group.Picture;
import com.IXTENO.group.StarredMessage;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens and handles Shunt notifications coming from BBM.
 */
public final class GroupNotificationManager implements ShuntListener, NotificationListener
{
    /**
     * Items created and started but not yet restored, keyed by invitation id, picture uri or group
     * id plus "picture", or conversation id.
     */
    final Map<String, NotificationItem> activeNotifications;
    /**
     * Items moved here by restoreNotification and returned by getItems.
     */
    private final Map<String, NotificationItem> pendingNotifications;
    private String currentUserId;
    /**
     * Starts false, so invitations arriving before a global listChange that sets invites to true
     * are not shown.
     */
    private boolean invitesEnabled = false;

    public GroupNotificationManager(final ShuntConnection shuntConnection)
    {
        shuntConnection.addListener(this);
        pendingNotifications = new HashMap<String, NotificationItem>();
        activeNotifications = new HashMap<String, NotificationItem>();
    }

    @Override
    public final void onMessage(final ShuntMessage message)
    {
        final JSONObject jsonObject = message.payload;

        if (message.type.equals("listAdd")) {
            String type = jsonObject.optString("type");
            if (type.equals("groupInvitation")) {
                final JSONArray notifications = jsonObject.optJSONArray("elements");
                // Each handled listAdd must carry an elements array; optJSONArray gives null
                // otherwise and length() would throw.
                for (int i = 0; i < notifications.length(); i++) {
                    final JSONObject json = notifications.optJSONObject(i);
                    final GroupInvitation invite = new GroupInvitation();
                    invite.readJson(json);

                    String notificationId = invite.invitationId;
                    GroupInviteNotification notificationItem = new GroupInviteNotification(this, invite);
                    // Invitations already read, or arriving while invites are off, are neither
                    // stored nor started.
                    if (invite.isUnread && invitesEnabled) {
                        addNotification(notificationId, notificationItem);
                        notificationItem.start();
                        GcmManager.recordMessageReceived();
                    }
                }
            }
            else if (type.equals("groupPicture")) {
                final JSONArray JSONpictures = jsonObject.optJSONArray("elements");
                for (int i = 0; i < JSONpictures.length(); i++) {
                    final JSONObject json = JSONpictures.optJSONObject(i);
                    final Picture picture = new Picture();
                    picture.readJson(json);

                    // skip updated pictures that belong to the currently open conversation
                    if (picture.isPictureUpdated && (TextUtils.isEmpty(picture.conversationUri)
                            || !picture.conversationUri.equals(currentUserId))) {
                        // The picture uri plus "picture" is the key GroupPictureNotification later
                        // restores; a comment for a group whose id equals this uri uses the same
                        // key, so the newer item replaces the older.
                        String id = picture.uri;
                        id += "picture";
                        GroupPictureNotification notification = new GroupPictureNotification(this, picture);
                        addNotification(id, notification);
                        notification.start();
                        GcmManager.recordMessageReceived();
                    }
                }
            }
            else if (type.equals("groupPictureComment")) {
                final JSONArray JSONcomments = jsonObject.optJSONArray("elements");
                addGroupPictureComments(JSONcomments, jsonObject.optString("id"));
            }
            else if (type.equals("groupMessage")) {
                final JSONArray JSONhistory = jsonObject.optJSONArray("elements");
                addGroupPictures(JSONhistory, jsonObject.optString("id"));
            }
        }
        else if (message.type.equals("listChange")) {
            String type = jsonObject.optString("type");
            if (type.equals("global")) {
                final JSONArray notifications = jsonObject.optJSONArray("elements");
                updateInvitesSetting(notifications);
            }
        }
    }

    @Override
    public final void onConnected()
    {
    }

    @Override
    public final Collection<NotificationItem> getItems()
    {
        return pendingNotifications.values();
    }

    @Override
    public final void clearItems()
    {
        // Only the shown items are cleared; items still loading stay and can be restored later.
        pendingNotifications.clear();
    }

    @Override
    public final void pauseItems()
    {
    }

    @Override
    public final void setConversationUri(String uri)
    {
        this.currentUserId = uri;
    }

    /**
     * Called when a notification is ready to be shown; refreshes it if it is already shown.
     */
    final void restoreNotification(final String id)
    {
        if (activeNotifications.containsKey(id)) {
            // An item still waiting moves to the shown set and the list refreshes; one already
            // shown triggers showNotifications(true) instead. An id in neither map, such as one
            // skipped by addNotification, changes nothing.
            pendingNotifications.put(id, activeNotifications.remove(id));
            Alaska.getNotificationManager().refresh();
        }
        else if (pendingNotifications.containsKey(id)) {
            Alaska.getNotificationManager().showNotifications(true);
        }
    }

    private void addNotification(final String id, final NotificationItem itemToAdd)
    {
        // if no chat open or chat open is with someone else
        if (Alaska.getSettings().isNotificationsEnabled() && (currentUserId == null || !id.equals(currentUserId))) {
            // Putting under an existing key replaces that item, so each key keeps only its latest
            // notification.
            activeNotifications.put(id, itemToAdd);
        }
    }

    /**
     * Handles the group messages received for a conversation.
     *
     * @param pictures the JSONArray of ConversationMessage received
     * @param id the id of the conversation the messages belong to
     */
    private void addGroupPictures(final JSONArray pictures, final String id)
    {
        for (int i = 0; i < pictures.length(); i++) {
            JSONObject pictureobj = pictures.optJSONObject(i);
            ConversationMessage conversationMessage = new ConversationMessage();
            conversationMessage.readJson(pictureobj);
            // only incoming messages create a notification
            if (conversationMessage.incoming) {
                GroupPictureNotification notificationItem = new GroupPictureNotification(this, conversationMessage, id);
                // Keyed by conversation id, so several incoming messages in one batch leave only
                // the last in the map, though each one is started.
                addNotification(id, notificationItem);
                notificationItem.start();
                GcmManager.recordMessageReceived();
            }
        }
    }

    /**
     * Handles the group picture comments received for a group.
     *
     * @param pictureComments the JSONArray of StarredMessage received
     * @param groupId the id of the group which all the pictures comments belong to
     */
    private void addGroupPictureComments(final JSONArray pictureComments, final String groupId)
    {
        for (int i = 0; i < pictureComments.length(); i++) {
            JSONObject commentObject = pictureComments.optJSONObject(i);
            StarredMessage comment = new StarredMessage();
            comment.readJson(commentObject);
            // All comments in one message share the key groupId plus "picture", so only the last
            // comment's item remains stored.
            String id = groupId;
            id += "picture";

            GroupPictureCommentNotification notificationItem = new GroupPictureCommentNotification(this, comment, groupId);
            addNotification(id, notificationItem);
            notificationItem.start();
            GcmManager.recordMessageReceived();
        }
    }

    /**
     * Called on invitation settings change.
     */
    private void updateInvitesSetting(final JSONArray elements)
    {
        for (int i = 0; i < elements.length(); i++) {
            final JSONObject json = elements.optJSONObject(i);
            // Each element overwrites the flag, so the last element decides; optBoolean gives
            // false when invites is missing.
            invitesEnabled = json.optJSONObject("value").optBoolean("invites");
        }
    }
}
