/*
 * Builds the notification for either an incoming group conversation message or a group picture
 * update, chosen by which constructor ran; data is non-null only in the second case and every
 * method branches on it. launchInAppUpgrade loads the group and either the conversation or the
 * posting contact, then calls GroupNotificationManager.restoreNotification with the same key the
 * manager stored the item under. Title, message, icon and intent are composed from those loaded
 * objects, with group icons sized to the platform's notification large-icon dimensions.
 */
package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.TaskStackBuilder;

import com.IXTENO.Alaska;
import com.IXTENO.ChatUris;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.group.Contact;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.Picture;
import com.IXTENO.ui.activities.GroupConversationActivity;
import com.IXTENO.ui.activities.GroupLobbyActivity;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageFetcher;
import com.IXTENO.util.image.ImageUtils;

/**
 * Notification item for Group picture messages. Built from a Picture instead, it is the
 * notification for a group picture update, restored only after the group, its picture settings and
 * the posting contact have all loaded.
 */
final class GroupPictureNotification extends AutoMonitor implements NotificationItem
{
    private final GroupsModel groupStore;
    private final Context context;
    private final GroupNotificationManager manager;
    /**
     * Incoming conversation message; null in the picture-update case.
     */
    private final ConversationMessage picture;
    /**
     * Conversation id the message arrived in, also the restore key.
     */
    private final String groupId;
    private Conversation groupInfo;
    private GroupSettings group;
    /** The updated picture; null for a picture message. */
    private final Picture data;
    /** The group uri of an updated picture, derived from the picture's uri. */
    private final String uri;
    /**
     * Contact who set the updated picture, loaded in launchInAppUpgrade.
     */
    private Contact groupPicture;

    /**
     * Conversation message case: data and uri stay null.
     */
    public GroupPictureNotification(final GroupNotificationManager manager, final ConversationMessage picture,
            final String groupId)
    {
        this.groupStore = Alaska.getContactModel();
        this.context = Alaska.getInstance();
        this.manager = manager;
        this.picture = picture;
        this.groupId = groupId;
        this.data = null;
        this.uri = null;
    }

    public GroupPictureNotification(GroupNotificationManager manager, Picture updatedPicture)
    {
        this.groupStore = Alaska.getContactModel();
        this.context = Alaska.getInstance();
        this.manager = manager;
        this.picture = null;
        this.groupId = null;
        this.data = updatedPicture;
        this.uri = ChatUris.groupUri(this.data.uri);
    }

    @Override
    public final String getTitle()
    {
        if (this.data != null) {
            // group is assigned only in launchInAppUpgrade, so calling this before that has run throws.
            // The first argument is the localized label and the second is the group name.
            return context.getResources().getString(R.string.notification_group_picture_username_group_format,
                    context.getResources().getString(R.string.notification_group_picture), this.group.name);
        }
        // For messages the label is the conversation name instead of a fixed string.
        return context.getResources().getString(R.string.notification_group_picture_username_group_format, groupInfo.name,
                group.name);
    }

    @Override
    public final String getMessage()
    {
        if (this.data != null) {
            // groupPicture is set in launchInAppUpgrade only after group permission is YES and
            // showPicturesInApp is true.
            return context.getResources().getString(R.string.notification_group_picture_updated, this.groupPicture.displayName);
        }
        // Text is formatted from the incoming message together with the conversation's latest
        // message.
        return ConversationNameFormatter.formatMessage(context, picture, groupInfo.latestMessage);
    }

    @Override
    public final int getSmallIconResId()
    {
        return -1;
    }

    @Override
    public final Bitmap getLargeIcon()
    {
        Bitmap iconBitmap;

        if (this.data != null) {
            iconBitmap = null;
            // The thumbnail is only decoded when ImageUtils.isCameraDriverPresent() is false;
            // otherwise, and whenever decoding gives null, the default avatar is used.
            if (!ImageUtils.isCameraDriverPresent())
                iconBitmap = ImageFetcher.decodeBitmap(this.data.picturePathThumbnail, (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width), (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height));
            if (iconBitmap == null)
                iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
            return iconBitmap;
        }

        // A non-empty custom icon path is decoded at the notification large-icon size.
        if (!group.customIcon.isEmpty()) {
            int width = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width);
            int height = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height);
            iconBitmap = ImageFetcher.decodeBitmap(group.customIcon, width, height);
        }
        else {
            final TypedArray icons = context.getResources().obtainTypedArray(R.array.group_icons);
            // group.icon indexes the built-in group_icons array; the array is recycled right after
            // the drawable is fetched, since a recycled TypedArray must not be read again.
            final Drawable icon = icons.getDrawable((int) group.icon);
            icons.recycle();

            if (icon instanceof BitmapDrawable) {
                iconBitmap = ((BitmapDrawable) icon).getBitmap();
                int width = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width);
                int height = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height);
                // Bitmap drawables are scaled to the large-icon size without filtering.
                Bitmap bitmapResized = Bitmap.createScaledBitmap(iconBitmap, width, height, false);
                iconBitmap = bitmapResized;
            }
            else {
                // Other drawable kinds are rendered by drawing them into a fresh ARGB_8888 bitmap
                // of that size.
                final Bitmap bitmap = Bitmap.createBitmap(
                        (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width),
                        (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height),
                        Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
                iconBitmap = bitmap;
            }
        }

        return iconBitmap;
    }

    @Override
    public final Long getTimestamp()
    {
        if (this.data != null) {
            return this.data.timestamp;
        }
        return picture.timestamp;
    }

    @Override
    public final PendingIntent getContentIntent()
    {
        if (this.data != null) {
            // Picture updates use the same intent helper as picture comments, passing the group
            // uri and the picture's uri.
            return NotificationIntents.createGroupPictureIntent(this.context, this.uri, this.data.uri);
        }
        String groupUri = group.uri;
        String conversationUri = groupInfo.uri;
        PendingIntent contentIntent = null;

        // No intent, and a null result, when the conversation uri is missing.
        if (conversationUri != null) {
            Intent conversationIntent = new Intent(context, GroupConversationActivity.class);
            conversationIntent.putExtra("groupConversationUri", conversationUri);
            conversationIntent.putExtra("groupUri", groupUri);
            conversationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent lobbyIntent = new Intent(context, GroupLobbyActivity.class);
            lobbyIntent.putExtra("groupUri", groupUri);
            lobbyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtra("active_section", R.id.slide_menu_item_main_groups);
            mainIntent.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Back navigation runs from the conversation to the group lobby to the groups section
            // of MainActivity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(mainIntent);
            stackBuilder.addNextIntent(lobbyIntent);
            stackBuilder.addNextIntent(conversationIntent);
            // Keyed by the conversation uri's hash with FLAG_UPDATE_CURRENT, so messages in one
            // conversation share a PendingIntent carrying the latest extras.
            contentIntent = stackBuilder.getPendingIntent(conversationUri.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return contentIntent;
    }

    @Override
    public final VibrationPolicy getVibrationPolicy()
    {
        return null;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        if (this.data != null) {
            this.group = groupStore.getGroup(this.uri);
            // The update case needs YES at each step; a NO permission returns false just like a
            // pending load.
            if (this.group.permission != TriState.YES)
                return false;
            // Pictures hidden in the app end the work without restoring, so nothing is shown.
            if (!this.group.showPicturesInApp)
                return true;
            this.groupPicture = groupStore.getGroupContact(this.data.groupContactUri);
            if (this.groupPicture.syncState != TriState.YES)
                return false;
            // Same key that onMessage stored the update under: the picture uri plus "picture".
            manager.restoreNotification(this.data.uri + "picture");
            return true;
        }
        groupInfo = groupStore.getConversation(groupId);
        // The message case only waits on MAYBE, so a conversation or group in state NO still
        // proceeds.
        if (groupInfo.syncState == TriState.MAYBE) {
            return false;
        }

        group = groupStore.getGroup(groupInfo.groupUri);
        if (group.permission == TriState.MAYBE) {
            return false;
        }

        // Groups that hide chat messages in the app finish without restoring.
        if (!group.showChatMessagesInApp) {
            return true;
        }

        // groupId is the conversation id addGroupPictures stored this item under.
        manager.restoreNotification(groupId);
        return true;
    }

    @Override
    public final int getSource()
    {
        // 16 for picture updates, matching GroupPictureCommentNotification; 4 for conversation
        // messages.
        if (this.data != null)
            return 16;
        return 4;
    }
}
