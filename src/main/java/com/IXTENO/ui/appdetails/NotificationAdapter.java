/*
 * Binds channel notifications into a sectioned grid. Headers are day offsets produced by
 * NotificationGroupLoader, and items are rendered from the notification's JSON source, its channel
 * and, for comment notifications, the triggering comment. Avatars for channels, known users and
 * other commenters are looked up once and kept in a per-adapter map, so rebinding a recycled view
 * reuses the same observable value. Each fully bound item gets open listeners on its image and
 * text and a delete listener on its button.
 */
package com.IXTENO.ui.appdetails;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.Value;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.ChannelNotification;
import com.IXTENO.model.NotificationType;
import com.IXTENO.model.PostComment;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.SquaredObservingImageView;
import com.IXTENO.ui.channel.views.ChannelNotificationListHeaderView;
import com.IXTENO.util.DateUtilsCompat;
import com.IXTENO.util.PipeJoiner;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.ThumbnailSource;
import com.IXTENO.util.TriState;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class NotificationAdapter extends ContactsAdapterBase {
    final ChannelNotificationsFragment fragment;
    /**
     * Keys mix three kinds of id: channel uri, user profile uri, and notification id for
     * commenters without a known profile; entries are never removed.
     */
    private final ArrayMap<String, Value<ImageResult>> imageCache = new ArrayMap<String, Value<ImageResult>>();

    NotificationAdapter(ChannelNotificationsFragment fragment, Context context, Value source, TaskScheduler scheduler) {
        super(context, source, scheduler);
        this.fragment = fragment;
    }

    @Override
    protected final Object getItemKey(Object item) {
        return ((ChannelNotification) item).id;
    }

    @Override
    protected final void bindHeader(View headerView, Object key) {
        // Key 0 means today, 1 yesterday, and any larger n means n days back; for 3 the
        // past-string is formatted with 3.
        Long dt = (Long) key;
        ChannelNotificationListHeaderView header = (ChannelNotificationListHeaderView) headerView;
        if (dt == 0) {
            header.setLeftLabel(fragment.context.getResources().getString(R.string.notifications_subtitle_today));
        } else if (dt == 1) {
            header.setLeftLabel(fragment.context.getResources().getString(R.string.notifications_subtitle_yesterday));
        } else {
            header.setLeftLabel(String.format(fragment.context.getResources().getString(R.string.notifications_subtitle_past), key));
        }
        // The right-hand date is counted back dt whole days from the current instant, not from
        // midnight.
        long start = System.currentTimeMillis() - (dt * DateUtils.DAY_IN_MILLIS);
        header.setRightLabel(DateUtilsCompat.formatDateRange(fragment.context, start, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
    }

    @Override
    protected final void bindItem(View itemView, Object item) {
        ChannelNotification notification = (ChannelNotification) item;
        NotificationViewHolder viewHolder = (NotificationViewHolder) itemView.getTag(R.id.view_holder);

        // getString throws when a key is missing; the error is logged and any field not yet read
        // stays null, so the channel lookup below can receive null.
        String channelUri = null;
        String postId = null;
        String commentId = null;
        try {
            channelUri = notification.sourceId.getString("channelUri");
            postId = notification.sourceId.getString("postId");
            // optString does not throw when the key is absent, unlike the two reads above.
            commentId = notification.sourceId.optString("triggerCommentId");
        } catch (JSONException e) {
            BbmLog.logError(e);
        }

        ChannelInfo channelInfo = fragment.repository.store.getChannel(channelUri);
        // Nothing is bound, click listeners included, unless the channel is found with triState
        // YES.
        if (channelInfo != null && channelInfo.triState == TriState.YES) {
            PostComment comment = null;
            if (!StringUtil.isBlank(commentId)) {
                // The comment key joins channel uri, post id and comment id with PipeJoiner, in
                // that order.
                comment = fragment.repository.store.getComment(PipeJoiner.join(channelInfo.uri, postId, commentId));
                if (comment == null || comment.triState != TriState.YES) {
                    // comment not known or deleted
                    return;
                }
            }
            if (notification.type == NotificationType.FavoriteChannelPost) {
                viewHolder.image.setObservableImage(loadChannelImage(channelInfo));
                // A count of exactly 1 picks the single-form string; any other count uses the
                // multiple form, e.g. 4 favourites fill in the channel name and 4.
                viewHolder.text.setText(notification.count == 1L
                        ? String.format(fragment.context.getResources().getString(R.string.notification_content_favourite_single), channelInfo.displayName)
                        : String.format(fragment.context.getResources().getString(R.string.notification_content_favourite_multiple), channelInfo.displayName, notification.count));
            } else if (notification.type == NotificationType.CommentOnPost) {
                // Comments by the channel owner show the channel avatar; others show the
                // commenter's avatar through loadThumbnail.
                if (comment.byOwner) {
                    viewHolder.image.setObservableImage(loadChannelImage(channelInfo));
                } else {
                    loadThumbnail(viewHolder, comment, notification.id);
                }
                viewHolder.text.setText(notification.count == 1L
                        ? String.format(fragment.context.getResources().getString(R.string.notification_content_comment_on_post_single), comment.displayName)
                        : String.format(fragment.context.getResources().getString(R.string.notification_content_comment_on_post_multiple), notification.count));
            } else if (notification.type == NotificationType.CommentOnComments) {
                if (comment.byOwner) {
                    viewHolder.image.setObservableImage(loadChannelImage(channelInfo));
                } else {
                    loadThumbnail(viewHolder, comment, notification.id);
                }
                viewHolder.text.setText(notification.count == 1L
                        ? String.format(fragment.context.getResources().getString(R.string.notification_content_comment_on_comment_single), comment.byOwner ? channelInfo.displayName : comment.displayName)
                        : String.format(fragment.context.getResources().getString(R.string.notification_content_comment_on_comment_multiple), notification.count));
            }

            // New listeners are attached on every bind, so a recycled view acts on the
            // notification it now shows.
            viewHolder.image.setOnClickListener(new OpenNotificationListener(fragment, notification));
            viewHolder.text.setOnClickListener(new OpenNotificationListener(fragment, notification));
            viewHolder.deleteButton.setOnClickListener(new DeleteNotificationListener(this, notification));
        }
    }

    @Override
    protected final View createHeaderView() {
        return new ChannelNotificationListHeaderView(fragment.context);
    }

    @Override
    protected final View createItemView(ViewGroup container, int childType) {
        final View v = LayoutInflater.from(fragment.context).inflate(R.layout.fragment_channels_notification_item, container, false);

        // The holder is stored as a tag under R.id.view_holder, where bindItem reads it back, so
        // bindItem expects every item view to come from here.
        final NotificationViewHolder holder = new NotificationViewHolder(fragment, (byte) 0);
        holder.image = (SquaredObservingImageView) v.findViewById(R.id.notification_image);
        holder.image.setLimitedLengthAnimation(false);
        holder.text = (TextView) v.findViewById(R.id.notification_text);
        holder.deleteButton = (ImageView) v.findViewById(R.id.notification_delete_button);

        v.setTag(R.id.view_holder, holder);
        return v;
    }

    /**
     * A known profile with state YES uses the store avatar cached by profile uri. Otherwise the
     * avatar entry from the comment's list that is closest to the image view's layout height is
     * used and cached by notification id.
     */
    private void loadThumbnail(NotificationViewHolder viewHolder, PostComment comment, String id) {
        Value<ImageResult> image = null;
        int h = viewHolder.image.getLayoutParams().height;

        ContactProfile profile = fragment.repository.store.getUser(comment.userUri);
        if (profile != null && profile.state == TriState.YES) {
            image = imageCache.get(profile.uri);
            if (image == null) {
                image = fragment.repository.store.getAvatar(profile);
                imageCache.put(profile.uri, image);
            }
        } else {
            image = imageCache.get(id);
            if (image == null) {
                List<JSONObject> avatars = comment.avatars;
                if (avatars != null && avatars.size() > 0) {
                    image = ThumbnailSource.pickClosest(avatars, h).loadImage(fragment.context);
                    imageCache.put(id, image);
                }
            }
        }

        // When no avatar is found, the default drawable is set and nothing is cached, so the next
        // bind tries again.
        if (image != null) {
            viewHolder.image.setObservableImage(image);
        } else {
            viewHolder.image.setImageDrawable(Alaska.getMessageModel().avatarCache.getDefaultAvatarDrawable());
        }
    }

    /**
     * Channel avatars are cached by channel uri, so all notifications from one channel share one
     * observable image.
     */
    private Value<ImageResult> loadChannelImage(ChannelInfo channelInfo) {
        Value<ImageResult> image = imageCache.get(channelInfo.uri);
        if (image == null) {
            image = fragment.repository.store.getChannelAvatar(channelInfo);
            imageCache.put(channelInfo.uri, image);
        }
        return image;
    }
}
