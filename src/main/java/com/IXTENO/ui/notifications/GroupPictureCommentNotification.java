/*
 * Notification for a comment on a group picture. launchInAppUpgrade loads the group, the picture
 * and the commenter's contact in that order, returning false until each is synced, then restores
 * the item in GroupNotificationManager under groupId plus "picture", the key
 * addGroupPictureComments stored it under. The getters build the title, message and large icon
 * from those loaded objects.
 */
package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.IXTENO.Alaska;
import com.IXTENO.ChatUris;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.Picture;
import com.IXTENO.group.StarredMessage;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageFetcher;
import com.garrobex.ids.Ln;

/**
 * Notification item for group picture comments.
 */
final class GroupPictureCommentNotification extends AutoMonitor implements NotificationItem
{
    private final GroupsModel groupStore;
    private Context context;
    private final GroupNotificationManager manager;
    private final StarredMessage starredMessage;
    private final String commentKey;
    private Picture message;
    private final String groupId;
    private Contact commentData;
    private GroupSettings group;


    public GroupPictureCommentNotification(final GroupNotificationManager manager,
            final StarredMessage comment, final String groupId)
    {
        this.groupStore = Alaska.getContactModel();
        this.context = Alaska.getInstance();
        this.manager = manager;
        this.starredMessage = comment;
        this.groupId = groupId;
        // Group uri derived from the group id; used to fetch the group and the picture and as the
        // intent's target.
        this.commentKey = ChatUris.groupUri(this.groupId);
    }

    @Override
    public final String getTitle()
    {
        String activityTitle = context.getResources().getString(R.string.notification_group_picture);
        return context.getResources().getString(R.string.notification_group_picture_username_group_format, activityTitle,
                group.name);
    }

    @Override
    public final String getMessage()
    {
        if (context == null) {
            context = Alaska.getInstance();
        }

        String notificationText;
        try {
            // Any failure, such as commentData not yet loaded, yields an empty message instead of
            // throwing.
            notificationText = context.getResources().getString(R.string.notification_group_picture_comment,
                    commentData.displayName);
        }
        catch (Exception e) {
            Ln.e(e);
            notificationText = "";
        }
        return notificationText;
    }

    @Override
    public final int getSmallIconResId()
    {
        return -1;
    }

    @Override
    public final Bitmap getLargeIcon()
    {
        // The picture thumbnail is decoded at the platform's large-icon size, with the default
        // avatar used when decoding returns null.
        Bitmap result = ImageFetcher.decodeBitmap(message.picturePathThumbnail,
                (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width),
                (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height));
        if (result == null) {
            result = BitmapFactory.decodeResource(Alaska.getInstance().getResources(), R.drawable.default_avatar);
        }
        return result;
    }

    @Override
    public final Long getTimestamp()
    {
        return starredMessage.timestamp;
    }

    @Override
    public final PendingIntent getContentIntent()
    {
        return NotificationIntents.createGroupPictureIntent(context, commentKey, groupId);
    }

    @Override
    public final VibrationPolicy getVibrationPolicy()
    {
        return null;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        group = groupStore.getGroup(commentKey);
        // Anything but YES stops here, so a NO permission also returns false.
        if (group.permission != TriState.YES) {
            return false;
        }

        // With pictures hidden in the app the work ends successfully without restoring, so the
        // item never reaches the shown set.
        if (!group.showPicturesInApp) {
            return true;
        }
        message = groupStore.getGroupPicture(groupId, commentKey);
        if (message.syncState != TriState.YES) {
            return false;
        }
        commentData = groupStore.getGroupContact(starredMessage.senderUri);
        if (commentData.syncState != TriState.YES) {
            return false;
        }
        // Restoring only after group, picture and contact are synced means getTitle and
        // getLargeIcon read loaded fields.
        manager.restoreNotification(groupId + "picture");
        return true;
    }

    @Override
    public final int getSource()
    {
        // Same source value as an updated-picture GroupPictureNotification.
        return 16;
    }
}
