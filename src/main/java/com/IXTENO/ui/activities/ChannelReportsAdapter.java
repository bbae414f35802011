/*
 * Binds flagged channel posts and comments to the rows of a sectioned list. Section 0 holds posts
 * and section 1 holds comments, as ChannelReportsDataTask builds them, and bindHeader picks the
 * header text from that id. createItemView inflates each row view with a ChannelReportsViewHolder
 * tag and starts it hidden. bindItem makes a row visible only when its post or comment is
 * available in the YES state. It also stores the bound item in the tag, so the click listeners can
 * find it.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.ChannelPost2;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PostComment;
import com.IXTENO.async.Value;
import com.IXTENO.ui.ContactsAdapterBase;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ListHeaderView;
import com.IXTENO.ui.SquaredObservingImageView;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.PipeJoiner;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.ThumbnailSource;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageLoader;

import java.util.List;

import org.json.JSONObject;

final class ChannelReportsAdapter extends ContactsAdapterBase {
    final ChannelReportsActivity activity;

    ChannelReportsAdapter(ChannelReportsActivity activity, Context context, Value value, final TaskScheduler scheduler) {
        super(context, value, scheduler);
        this.activity = activity;
    }

    @Override
    protected final Object getItemKey(Object item) {
        ChannelReportsItem channelReportedItem = (ChannelReportsItem) item;
        return StringUtil.isBlank(channelReportedItem.title) ? channelReportedItem.postId : channelReportedItem.title;
    }

    @Override
    protected final void bindHeader(View view, Object sectionId) {
        // Any section id other than 0 gets the comments header.
        int labelId = ((Long)sectionId).longValue() == 0L ? R.string.flagged_posts_header : R.string.flagged_comments_header;
        ((ListHeaderView)view).setLeftLabel(this.activity.baseContext.getResources().getString(labelId));
        view.findViewById(R.id.list_header_content).setBackgroundColor(this.activity.getResources().getColor(R.color.my_channels_sticky_header_background));
    }

    @Override
    protected final void bindItem(View view, Object obj) {
        // createItemView set this tag, which holds the row's views and is written back at the end.
        ChannelReportsViewHolder tag = (ChannelReportsViewHolder)view.getTag();
        ChannelReportsItem item = (ChannelReportsItem)obj;
        if(!StringUtil.isBlank(item.title)) {
            // Until the activity's postsLoaded flag is set, a comment row is left as it was, so a
            // newly created one stays hidden.
            if(this.activity.postsLoaded) {
                PostComment comment = this.activity.client.getComment(PipeJoiner.join(this.activity.getChannelUri(), item.postId, item.title));
                // Only a comment whose triState is YES is shown. Otherwise tag.item is cleared and
                // the row is hidden.
                if(comment != null && comment.triState == TriState.YES) {
                    ChannelReportsViewHolderViews views = tag.holder;
                    tag.item = item;
                    List<JSONObject> avatars = comment.avatars;
                    // Comments by the owner show the channel image at the report photo size.
                    // Further down, their title uses the channel's display name instead of the
                    // commenter's.
                    if(comment.byOwner) {
                        Resources resources = this.activity.getResources();
                        new ImageLoader(this.activity, resources.getDimensionPixelSize(R.dimen.channel_reports_photo_size)).loadImage(this.activity.channelListener.getValue().imagePath, views.image);
                    }
                    else if(avatars != null && avatars.size() > 0) {
                        ContactProfile contact = Alaska.getMessageModel().getUser(comment.userUri);
                        // Once the commenter's contact is in the YES state, its avatar comes from
                        // the message model. Before that, the thumbnail closest to the image
                        // view's height is picked from the comment's avatar list.
                        if(contact.state == TriState.YES) {
                            views.image.setObservableImage(Alaska.getMessageModel().getAvatar(contact));
                        }
                        else {
                            ThumbnailSource thumbnail = ThumbnailSource.pickClosest(avatars, views.image.getLayoutParams().height);
                            // The chosen thumbnail is cached on the item and is replaced only when
                            // isSameAs reports a different source, so a rebind reuses the same
                            // one.
                            if(item.imageData == null || !item.imageData.isSameAs(thumbnail)) {
                                item.imageData = thumbnail;
                            }

                            views.image.setObservableImage(item.imageData.loadImage(this.activity.baseContext));
                        }
                    }
                    else {
                        // A comment with no avatars shows the avatar cache's default drawable.
                        views.image.setImageDrawable(this.activity.client.avatarCache.getDefaultAvatarDrawable());
                    }

                    // An empty display name hides the title, even for the owner's comments.
                    if(comment.displayName.isEmpty()) {
                        views.titleView.setVisibility(View.GONE);
                    }
                    else {
                        if(comment.byOwner) {
                            views.titleView.setText(this.activity.channelListener.getValue().displayName);
                        }
                        else {
                            views.titleView.setText(comment.displayName);
                        }

                        views.titleView.setVisibility(View.VISIBLE);
                    }

                    views.contentView.setText(comment.content);
                    views.countView.setText(Long.toString(comment.flagCount));
                    // The comment time is turned into a string before formatting, while posts pass
                    // timePosted as it is.
                    views.timeView.setText(ChannelReportsActivity.formatTimestampFor(this.activity, String.valueOf(comment.timePosted)));
                    view.setVisibility(View.VISIBLE);
                }
                else {
                    tag.item = null;
                    view.setVisibility(View.GONE);
                }
            }
        }
        else if(this.activity.commentsLoaded) {
            ChannelPost2 post = this.activity.client.getPost(ChannelHelper.pipeJoin(this.activity.getChannelUri(), item.postId));
            // As with comments, only a post whose trust is YES is shown, and otherwise tag.item is
            // cleared and the row is hidden.
            if(post != null && post.trust == TriState.YES) {
                ChannelReportsViewHolderViews views = tag.holder;
                tag.item = item;
                Resources resources = this.activity.getResources();
                // Every shown post row uses the channel image at the report photo size.
                new ImageLoader(this.activity, resources.getDimensionPixelSize(R.dimen.channel_reports_photo_size)).loadImage(this.activity.channelListener.getValue().imagePath, views.image);
                if(post.title.isEmpty()) {
                    views.titleView.setVisibility(View.GONE);
                }
                else {
                    views.titleView.setText(post.title);
                    views.titleView.setVisibility(View.VISIBLE);
                }

                views.contentView.setText(post.content);
                views.countView.setText(Long.toString(post.flagCount));
                views.timeView.setText(ChannelReportsActivity.formatTimestampFor(this.activity, post.timePosted));
                view.setVisibility(View.VISIBLE);
            }
            else {
                tag.item = null;
                view.setVisibility(View.GONE);
            }
        }

        // The tag, which now holds the bound item or null for a hidden row, is what the click
        // listeners read.
        view.setTag(tag);
    }

    @Override
    protected final View createHeaderView() {
        return new ListHeaderView(this.activity.baseContext);
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        // The row is inflated with the application context and not attached, so the parent only
        // supplies layout params.
        View view = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.activity_channel_reports_item, parent, false);
        // The byte argument only selects the constructor that this class can reach.
        ChannelReportsViewHolderViews views = new ChannelReportsViewHolderViews(this.activity, ((byte)0));
        views.image = (SquaredObservingImageView)view.findViewById(R.id.channel_reports_post_image);
        views.titleView = (InlineImageTextView)view.findViewById(R.id.channel_reports_post_title);
        views.contentView = (InlineImageTextView)view.findViewById(R.id.channel_reports_post_content);
        views.countView = (TextView)view.findViewById(R.id.channel_reports_post_number_count);
        views.timeView = (TextView)view.findViewById(R.id.channel_reports_post_time);
        ChannelReportsViewHolder holder = new ChannelReportsViewHolder(this.activity);
        holder.holder = views;
        holder.item = null;
        view.setTag(holder);
        // One shared click listener serves all rows and finds each row's item through its tag.
        view.setOnClickListener(this.activity.clickListener);
        // Rows start hidden and appear only after bindItem finds their data.
        view.setVisibility(View.GONE);
        return view;
    }
}
