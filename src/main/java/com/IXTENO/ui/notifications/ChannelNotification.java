/*
 * Builds one channel notification from the data model and tells ChannelNotificationManager when it
 * is ready to show. launchInAppUpgrade loads the notification record, then its channel, then, for
 * comment types, the triggering comment and possibly the commenter's profile, returning false
 * while any of them is still in state MAYBE. Once all are present it either starts
 * ChannelAvatarLoader, whose onPostExecute calls the manager's onChannelViewed, or sets the
 * commenter's avatar and calls onChannelViewed directly. The getters read the fields set there, so
 * type, notification and channel must be loaded before getMessage, getTargetKey, getTimestamp or
 * getContentIntent run.
 */
package com.IXTENO.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.TaskStackBuilder;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.NotificationType;
import com.IXTENO.model.PostComment;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.activities.ViewChannelPostActivity;
import com.IXTENO.ui.activities.ViewSubscribedChannelActivity;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageUtils;

/**
 * A class that represents a channel notification.
 */
final class ChannelNotification extends AutoMonitor implements NotificationItem
{
    /**
     * Model record fetched in launchInAppUpgrade and null until then; its id is what
     * onChannelViewed is given to find this item among the pending ones.
     */
    com.IXTENO.model.ChannelNotification notification;
    
    /** Data model. */
    private final BbmdsModel model;

    /** Android context. */
    final Context context;
    
    /** Channel associated with the post which generated the notification. */
    ChannelInfo channel;
    
    /** Large icon: channel avatar or commenter avatar. */
    Bitmap avatar;

    /** Channel notification manager. */
    final ChannelNotificationManager manager;

    /**
     * Holds the identifier the manager passes in, the element id from a listAdd or listChange
     * message, used as the key to fetch the notification record.
     */
    private final String channelUri;
    private String postId;
    /**
     * Copied from the record in launchInAppUpgrade; getMessage and getTargetKey switch on it and
     * throw NullPointerException while it is still null.
     */
    private NotificationType type;
    private PostComment postComment;
    private ContactProfile contactProfile;

    public ChannelNotification(final ChannelNotificationManager manager, final String channelUri)
    {
        this.manager = manager;
        this.channelUri = channelUri;
        this.model = Alaska.getMessageModel();
        this.context = Alaska.getInstance();
    }

    @Override
    public final String getTitle()
    {
        // An empty title is returned, and the case logged, when the channel has not been loaded.
        String notificationTitle = "";
        if (channel == null) {
            BbmLog.logInfoMessage("Channel notification has null channel");
        }
        else {
            notificationTitle = channel.displayName;
        }

        return notificationTitle;
    }

    @Override
    public final String getMessage()
    {
        String notificationText = "";

        // Each known type picks a singular string when count is 0 or 1 and a plural format
        // otherwise; for example a FavoriteChannelPost with count 3 gives notification_new_posts
        // formatted with 3. Any other type leaves the text empty.
        switch (type) {
            case FavoriteChannelPost:
                if (notification.count <= 1) {
                    notificationText = context.getResources().getString(R.string.notification_new_post);
                }
                else {
                    notificationText = context.getResources().getString(R.string.notification_new_posts, notification.count);
                }
                break;
            case CommentOnPost:
                notificationText = notification.count <= 1
                        ? context.getResources().getString(R.string.notification_comment_on_post_single)
                        : context.getResources().getString(R.string.notification_comment_on_post_multiple, notification.count);
                break;
            case CommentOnComments:
                notificationText = notification.count <= 1
                        ? context.getResources().getString(R.string.notification_comment_on_comment_single)
                        : context.getResources().getString(R.string.notification_comment_on_comment_multiple, notification.count);
                break;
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
        // The bundled default avatar, decoded anew on each call, is used while avatar is still
        // null.
        return avatar != null
                ? avatar
                : BitmapFactory.decodeResource(Alaska.getInstance().getResources(), R.drawable.default_avatar);
    }

    /**
     * Key that onChannelViewed compares with the open channel: the channel uri for new posts, the
     * post id for comments on a post, and null for any other type, which is never suppressed.
     * Example: with channel c1 open, a FavoriteChannelPost in c1 returns c1 and is dropped.
     */
    final String getTargetKey()
    {
        String targetKey = null;

        switch (type) {
            case FavoriteChannelPost:
                targetKey = channel.uri;
                break;
            case CommentOnPost:
                targetKey = postId;
                break;
        }

        return targetKey;
    }

    @Override
    public final Long getTimestamp()
    {
        return notification.timestamp;
    }

    @Override
    public final PendingIntent getContentIntent()
    {
        String postChannelUri = channel.uri;
        // Every type other than FavoriteChannelPost opens the post itself instead of the channel.
        boolean openPost = type != NotificationType.FavoriteChannelPost;
        PendingIntent contentIntent = null;

        if (postId != null && postChannelUri != null) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtra("active_section", R.id.slide_menu_item_main_channels);
            mainIntent.setAction("com.IXTENO.ui.activities.action.SECTION_CHANGED");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(mainIntent);

            if (openPost) {
                Intent postIntent = new Intent(context, ViewChannelPostActivity.class);
                postIntent.putExtra("bbm_channel_uri", postChannelUri);
                postIntent.putExtra("PostKey", postId);
                postIntent.putExtra("startComment", false);
                postIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                stackBuilder.addNextIntent(postIntent);
            }
            else {
                Intent channelIntent = new Intent(context, ViewSubscribedChannelActivity.class);
                channelIntent.putExtra("bbm_channel_uri", postChannelUri);
                channelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                stackBuilder.addNextIntent(channelIntent);
            }

            // The request code is the post id's hash, and FLAG_UPDATE_CURRENT makes notifications
            // for the same post share one PendingIntent whose extras are replaced by the latest.
            contentIntent = stackBuilder.getPendingIntent(postId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return contentIntent;
    }

    @Override
    public final VibrationPolicy getVibrationPolicy()
    {
        return null;
    }

    private boolean isPendingCommentReply()
    {
        // Relies on short-circuit evaluation: postComment is only loaded for comment types, so the
        // type test must come first.
        return type == NotificationType.CommentOnComments && !postComment.byOwner;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        // Each lookup below returns false while its result is MAYBE, so later steps only run on
        // loaded data.
        notification = model.getChannelNotification(channelUri);
        if (notification.state == TriState.MAYBE) {
            return false;
        }

        // optString yields an empty string, not null, when a key is missing from sourceId.
        postId = notification.sourceId.optString("postId");
        type = notification.type;

        channel = model.getChannel(notification.sourceId.optString("channelUri"));
        if (channel.triState == TriState.MAYBE) {
            return false;
        }

        if (type != NotificationType.FavoriteChannelPost) {
            String commentId = notification.sourceId.optString("triggerCommentId");
            // Comments are fetched by a composite key of channel uri, post id and comment id
            // joined with '|', for example c1|p9|k3.
            postComment = model.getComment(new StringBuffer(channel.uri).append('|').append(postId).append('|').append(commentId).toString());
            if (postComment.triState == TriState.MAYBE) {
                return false;
            }
            else if (isPendingCommentReply()) {
                // The commenter's profile is only needed for a reply to a comment not written by
                // the owner, because its avatar becomes the large icon.
                contactProfile = model.getUser(postComment.userUri);
                if (contactProfile == null || contactProfile.state == TriState.MAYBE) {
                    return false;
                }
            }
        }

        // All other notifications show the channel avatar, decoded off the UI thread by
        // ChannelAvatarLoader, which tells the manager only after decoding.
        if (!isPendingCommentReply()) {
            // start asynchronous task to load channel avatar
            ChannelAvatarLoader avatarLoaderTask = new ChannelAvatarLoader(this);
            avatarLoaderTask.execute();
        }
        else {
            // The commenter's avatar is converted here synchronously, so the manager is told at
            // once.
            ImageResult imageResult = model.getAvatar(contactProfile.uri, contactProfile.avatarHash).getValue();
            avatar = ImageUtils.drawableToBitmap(imageResult.drawable);
            manager.onChannelViewed(notification.id, getTargetKey());
        }

        return true;
    }

    @Override
    public final int getSource()
    {
        return 32;
    }
}
