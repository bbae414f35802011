/*
 * Backs the comment list of a channel post. Each comment becomes a top-level row or, when its id
 * has more than two space-separated tokens, a reply row. newView inflates the layout and stores a
 * CommentViewHolder as a tag; bindView wires the click listeners and then bindCommentView fills in
 * the name, avatar, report badge, blocked styling, highlight, text and time. The highlight state
 * (view, list position and comment id) is shared with the click listener classes, which call
 * highlightRow, clearHighlight and hideReplyImage.
 */
package com.IXTENO.ui.channelpost;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.async.Value;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.Comment;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.PostRef;
import com.IXTENO.d.a.list.ElementList;
import com.IXTENO.ui.SquaredObservingImageView;
import com.IXTENO.ui.activities.ViewChannelPostActivity;
import com.IXTENO.ui.PagedListAdapter;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.PipeJoiner;
import com.IXTENO.util.TriState;
import com.IXTENO.util.ThumbnailSource;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChannelPostCommentAdapter extends PagedListAdapter  {

    /**
     * Read by ShowHideReplyClickListener; while true, taps on a row neither hide the keyboard nor
     * toggle its reply image.
     */
    public boolean replyInProgress;
    /**
     * List position of the highlighted row, one above its adapter index; -1 when nothing is
     * highlighted.
     */
    private int highlightedPosition = -1;
    private View highlightedView;
    private String highlightedCommentId;
    private boolean highlighted;
    public boolean replyPending = false;
    /**
     * Avatar loads for commenters without a known profile, keyed by user uri and capped at 60
     * entries, so binding a row again reuses the same load.
     */
    private final LruCache<String, Value<ImageResult>> imageCache;
    final Context context;
    /**
     * Reply image currently shown, set by ShowHideReplyClickListener so hideReplyImage can close
     * it when another row opens.
     */
    ImageView openReplyImage;
    /**
     * Flagged comments of this channel; bindCommentView looks up a composite id here to decide
     * whether an owner sees the report badge.
     */
    final ElementList<PostRef> subscriberStore;
    final ChannelInfo channel;
    private final String userUri;
    /**
     * Set from isContactSubscriberBlocked; while true, ShowHideReplyClickListener ignores row
     * taps.
     */
    public boolean replyDisabled;
    /**
     * Maps a trigger comment id to a notification id; PendingTriggerLoader fills it and bindView
     * drains it.
     */
    final HashMap<String, String> triggerCommentMap;

    /**
     * One listener serves every avatar; it finds the comment through the channel_comment_avatar
     * tag set in bindCommentView.
     */
    private View.OnClickListener avatarClickListener = new CommentAvatarClickListener(ChannelPostCommentAdapter.this);



    public ChannelPostCommentAdapter(final LoadableDataset<Comment> commentLoadableDataset, final ChannelInfo channel,
                                     final String userUri, final boolean isContactSubscriberBlocked, final Context context) {

        super(commentLoadableDataset, 40);
        this.channel = channel;
        this.userUri = userUri;
        imageCache = new LruCache<>(60);
        // The dataset is switched on only if it already holds comments.
        if (commentLoadableDataset.getCount() > 0) {
            commentLoadableDataset.setEnabled(true);
        }
        this.context = context;
        this.subscriberStore = (ElementList<PostRef>) Alaska.getMessageModel().getFlaggedChannelPostComments(this.channel.uri);

        this.replyDisabled = isContactSubscriberBlocked;

        // The map is created before the loader starts, because the loader writes into it.
        triggerCommentMap = new HashMap<>();
        AutoMonitor.start(new PendingTriggerLoader(ChannelPostCommentAdapter.this));
    }


    /**
     * Does nothing unless a view is highlighted and its position is above 0. Otherwise the stored
     * comment id and position stay as they are. The colour restored depends on the blocked state
     * and on whether the comment is a reply.
     */
    public final void clearHighlight() {
        if (this.highlightedView != null && this.highlightedPosition > 0) {
            // The adapter index is one below the list position, so position 3 restores item 2.
            Comment highlightedComment = (Comment) getItem(this.highlightedPosition - 1);
            if (highlightedComment != null) {
                // Ids with at most two space-separated tokens are top-level rows and go back to
                // white; longer ids are replies and go back to the subcomment colour.
                if (highlightedComment.id.split(" ").length <= 2) {
                    this.highlightedView.setBackgroundColor(highlightedComment.isBlocked
                            ? context.getResources().getColor(R.color.channel_post_blocked_comment_color) : Color.WHITE);
                } else {
                    this.highlightedView
                            .setBackgroundColor(highlightedComment.isBlocked
                                    ? context.getResources().getColor(R.color.channel_post_blocked_comment_color)
                                    : context.getResources().getColor(R.color.channel_post_subcomment_color));
                }
            }
            this.highlightedView = null;
            this.highlightedCommentId = null;
            this.highlightedPosition = -1;
        }
    }

    /**
     * Any previous highlight is cleared first, so only one row carries the highlight colour. Only
     * when position is above 0 is the id of the comment at position - 1 stored; bindCommentView
     * compares that id so the highlight follows the comment when views are reused.
     */
    public final void highlightRow(View row, int position) {
        clearHighlight();
        this.highlightedPosition = position;
        this.highlightedView = row;
        if (this.highlightedPosition > 0) {
            Comment cm = (Comment) getItem(this.highlightedPosition - 1);
            this.highlightedCommentId = cm.id;
        }
        this.highlighted = true;
        row
                .setBackgroundColor(context.getResources().getColor(R.color.channel_post_highlight_background));
    }


    public final void hideReplyImage() {
        if (this.openReplyImage != null) {
            this.openReplyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a top-level row and type 1 a reply: an id like "a b" splits into 2 tokens and
        // gives 0, while "a b c" gives 1. An empty list, a negative position or a null item fall
        // back to 0.
        int viewType = 0;

        if (getCount() > 0 && position >= 0) {
            Comment comment = (Comment) getItem(position);
            if (comment != null) {
                String[] tokens = comment.id.split(" ");
                viewType = tokens.length > 2 ? 1 : 0;
            }
        }
        return viewType;

    }

    @Override
    public final View newView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Each call inflates a new row whatever convertView holds, and tags its holder before
        // bindView reads it.
        switch (this.getItemViewType(position)) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.activity_channel_post_comment_row, null);
                initViewHolder(view);
                break;

            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.activity_channel_post_comment_reply_row, null);
                initViewHolder(view);
                break;


        }
        return view;
    }

    @Override
    public final void bindView(View convertView, Object item) {
        Comment comment = (Comment) item;

        // The context must be a ViewChannelPostActivity for this cast to succeed.
        ViewChannelPostActivity activity = (ViewChannelPostActivity) context;

        // Because the entry is removed as it is sent, the notification request goes out once per
        // comment id, not on every rebind.
        if (triggerCommentMap.get(comment.id) != null) {
            ChannelHelper.sendChannelNotificationRequest(triggerCommentMap.remove(comment.id));

        }

        // Same token rule as getItemViewType.
        String[] tokens = comment.id.split(" ");
        int type = tokens.length > 2 ? 1 : 0;

        switch (type) {
            case 0:
                // Rows of a blocked channel or a blocked comment get no reply image listener or
                // row-tap listener here.
                if (!channel.isBlocked && !comment.isBlocked) {
                    // The reply image is looked up on each bind and kept in the holder so the
                    // click listeners and bindCommentView can reach it.
                    CommentViewHolder holder = (CommentViewHolder) convertView.getTag(R.id.view_holder);
                    holder.replyImageView = (ImageView) convertView
                            .findViewById(R.id.channel_post_replyImage);
                    holder.replyImageView
                            .setOnClickListener(new ReplyClickListener(ChannelPostCommentAdapter.this, comment, holder, convertView));

                    ShowHideReplyClickListener showHideReplyClickListener = new ShowHideReplyClickListener(ChannelPostCommentAdapter.this, holder);
                    if (!comment.isBlocked) {
                        convertView.setOnClickListener(showHideReplyClickListener);
                    }

                    // The reply image starts hidden; a row tap handled by
                    // ShowHideReplyClickListener shows it.
                    holder.replyImageView
                            .setVisibility(View.GONE);
                }


                bindCommentView(convertView, comment, activity, 0);
                break;

            default:
                // Reply rows only get a listener that shows the footer.
                convertView.setOnClickListener(new HideKeyboardClickListener(ChannelPostCommentAdapter.this, activity));
                bindCommentView(convertView, comment, activity, 1);
                break;
        }

    }

    private static void initViewHolder(View view) {
        CommentViewHolder holder = new CommentViewHolder();
        holder.nameText = (TextView) view.findViewById(R.id.channel_post_commentor_name);
        holder.textView = (TextView) view.findViewById(R.id.channel_post_commentor_text);
        holder.imageView =
                (SquaredObservingImageView) view.findViewById(R.id.channel_post_commentor_photo);
        holder.timeText = (TextView) view.findViewById(R.id.channel_post_timeposted);

        holder.reportedIcon = (ImageView) view.findViewById(R.id.channel_post_comment_reported);
        holder.reportedCountText = (TextView) view.findViewById(R.id.channel_post_comment_reported_count);

        holder.blockedIcon = (ImageView) view.findViewById(R.id.channel_post_blocked_subscriber_icon);

        view.setTag(R.id.view_holder, holder);
    }

    private View bindCommentView(View view, Comment comment, Activity activity, int type) {
        // With an empty adapter the view is returned without being filled.
        if (getCount() != 0) {
            CommentViewHolder holder = (CommentViewHolder) view.getTag(R.id.view_holder);

            ContactProfile profile = Alaska.getMessageModel().getUser(comment.userUri);

            // The name and avatar come from the channel for the owner's comments, from the stored
            // profile when its state is YES, and otherwise from the comment itself.
            if (comment.byOwner) {
                holder.nameText.setText(channel.displayName);

                holder.imageView.setObservableImage(Alaska.getMessageModel().getChannelAvatar(channel));
            } else if (profile.state == TriState.YES) {
                holder.nameText.setText(profile.displayName);

                holder.imageView.setObservableImage(Alaska.getMessageModel().getAvatar(profile));
            } else {
                holder.nameText.setText(comment.displayName);
                Value<ImageResult> avatar;
                // The avatar is the thumbnail closest to the image view's height and is cached per
                // user. When the comment has no avatars, nothing is cached and the default
                // drawable is shown, so the lookup repeats on the next bind.
                if ((avatar = imageCache.get(comment.userUri)) == null) {
                    final List<JSONObject> avatars = comment.avatars;
                    if (avatars != null && avatars.size() > 0) {
                        final ThumbnailSource selectedThumbnail = ThumbnailSource.pickClosest(avatars,
                                holder.imageView.getLayoutParams().height);
                        avatar = selectedThumbnail.loadImage(context);
                        imageCache.put(comment.userUri, avatar);
                    }
                }
                if (avatar != null) {
                    holder.imageView.setObservableImage(avatar);

                } else {
                    holder.imageView.setImageDrawable(Alaska.getMessageModel().avatarCache.getDefaultAvatarDrawable());
                }


            }

            // Key for the flagged-comment lookup, built from the channel uri, the current user uri
            // and the comment id.
            String compositeId = PipeJoiner.join(channel.uri, userUri, comment.id);

            // && binds tighter than ||: subscribers always get the badge, and owners only when the
            // lookup state is YES.
            if (channel.isSubscriber || channel.isOwner && subscriberStore.findById(compositeId).state == TriState.YES) {


                ChannelHelper.updateBadge(channel, comment.flagCount, comment.flagged, holder.reportedIcon, holder.reportedCountText);
            } else {
                holder.reportedIcon.setVisibility(View.GONE);
                holder.reportedCountText.setVisibility(View.GONE);
            }


            // Blocked comments are dimmed to 70% opacity, show the blocked icon and get a
            // non-clickable reply image; unblocked rows reset all three because views are reused.
            if (comment.isBlocked) {
                holder.blockedIcon.setVisibility(View.VISIBLE);
                if (holder.replyImageView != null) {
                    holder.replyImageView.setClickable(false);
                }
                view.setAlpha(0.7f);    // apply transparency

                // The highlight is matched by comment id, so it overrides the normal background on
                // whichever view now shows that comment.
                if (TextUtils.equals(comment.id, highlightedCommentId)) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.channel_post_highlight_background));
                } else {
                    view.setBackgroundColor(activity.getResources().getColor(R.color.channel_post_blocked_comment_color));
                }


            } else {
                holder.blockedIcon.setVisibility(View.GONE);
                if (holder.replyImageView != null) {
                    holder.replyImageView.setClickable(true);
                }
                view.setAlpha(1.0f);

                if (TextUtils.equals(comment.id, highlightedCommentId)) {
                    view.setBackgroundColor(context.getResources().getColor(R.color.channel_post_highlight_background));
                } else {
                    // Unhighlighted rows are white for top-level comments and the subcomment
                    // colour for replies.
                    view.setBackgroundColor(activity.getResources().getColor(type == 0 ? R.color.white : R.color.channel_post_subcomment_color));
                }
            }


            holder.textView.setText(comment.content, TextView.BufferType.SPANNABLE);
            // timePosted is divided by 1000 before formatting, e.g. 1500000 becomes 1500; any
            // value below 1000 gives 0 and an empty time text.
            Long time = Long.valueOf(comment.timePosted) / 1000;
            holder.timeText.setText(
                    time > 0 ? DateTimeUtil.formatTimeOfDay(context, time) : ""
            );
            // This tag is read by CommentAvatarClickListener.
            holder.imageView.setTag(R.id.channel_comment_avatar, comment);
            holder.imageView.setOnClickListener(avatarClickListener);
        }
        return view;
    }
}
