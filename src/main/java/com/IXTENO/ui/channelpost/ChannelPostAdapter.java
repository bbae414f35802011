package com.IXTENO.ui.channelpost;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.ChannelKey;
import com.IXTENO.d.a.list.ElementList;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.PagedListAdapter;
import com.IXTENO.ui.activities.ChannelSlidingMenuActivity;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.PostImage;
import com.IXTENO.util.PostImageSelector;
import com.IXTENO.util.RefreshListener;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageCache;
import com.IXTENO.util.image.ImageUtils;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.WeakHashMap;

/**
 * Adapter for the posts of one channel. The listener classes in this package read and write its
 * package fields, such as selectedView and selectedPost, so those fields form shared state between
 * them.
 */
public class ChannelPostAdapter extends PagedListAdapter implements RefreshListener {
	final BbmdsModel dataHub = Alaska.getMessageModel();
    private final ImageCache imageLoader;

    private View.OnClickListener clickListener;
    private View.OnClickListener itemClickListener;

    final LoadableDataset<ChannelPost> postStore;
    /**
     * Maps each image view to the PostImage last started for it. Weak keys let entries go when a
     * view is collected, and bindView uses the entry to cancel a load left over from a recycled
     * row.
     */
    final WeakHashMap<ObservingImageView, PostImage> imageCache;
    final ChannelSlidingMenuActivity activity;
    final ChannelInfo channel;
    final ElementList<ChannelKey> dataCache;

    /**
     * Ids of unread posts that have been bound while the user is a subscriber. Nothing here
     * removes entries, so the set only grows for the life of the adapter.
     */
    public final HashSet<String> seenPosts = new HashSet<String>(32);
    final OnSlideMenuItemSelectedListener menuListener = new MenuActionListener(this);
    /**
     * Set by PostLongClickListener and reset to the normal background colour by refresh(). Null
     * until the first long press on a text view.
     */
    TextView selectedView;
    /**
     * Set on long press and read later by the menu and bottom-item listeners, so those listeners
     * must never run before a long press.
     */
    ChannelPost selectedPost;
    /** Set when the channel is only previewed; the click listeners then open nothing. */
    public boolean isPreview;

    /**
     * Creates an adapter for the posts of a channel.
     */
    public ChannelPostAdapter(LoadableDataset<ChannelPost> loader, ChannelInfo channel, ChannelSlidingMenuActivity activity) {
        super(loader, 30);
        this.postStore = loader;
        this.activity = activity;
        this.imageLoader = ImageCache.create(new CacheParams(), activity);
        this.imageCache = new WeakHashMap<ObservingImageView, PostImage>();
        this.channel = channel;
        // Neither subscriber nor owner: the channel is only being previewed.
        this.isPreview = !this.channel.isSubscriber && !this.channel.isOwner;

        this.clickListener = new PostClickListener(this);
        this.itemClickListener = new PostItemClickListener(this);
        // Used in bindView to check whether the owner's post reference is in the data store before
        // showing the reported badge.
        this.dataCache = (ElementList<ChannelKey>) (Alaska.getMessageModel()).getFlaggedChannelPosts(this.channel.uri);
    }

    /*
     * The view is inflated and the ViewHolder is bound to it.
     */
    @Override
    public final View newView(int position, final View convertView, final ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_channel_post, parent, false);

        PostViewHolder holder = new PostViewHolder();
        holder.image = (ObservingImageView) view.findViewById(R.id.channel_post_image);
        holder.image.setLimitedLengthAnimation(false);
        holder.title = findLinkifyTextView(view, R.id.channel_post_title);
        holder.body = findLinkifyTextView(view, R.id.channel_post_body);
        holder.timestamp = findTextView(view, R.id.channel_post_timestamp);
        holder.readCount = findTextView(view, R.id.channel_post_read_count);
        holder.commentsCount = findTextView(view, R.id.channel_post_comments_count);
        holder.commentsImage = (ImageButton) view.findViewById(R.id.channel_post_comments_image);
        // Channel flags are fixed for the adapter, so visibility is set once per inflated row and
        // never reset in bindView.
        if (!channel.commentsEnabled) {
            holder.commentsCount.setVisibility(View.GONE);
            holder.commentsImage.setVisibility(View.GONE);
        }
        holder.hypesCount = findTextView(view, R.id.channel_post_hypes_count);
        holder.readImage = (ImageButton) view.findViewById(R.id.channel_post_read_image);
        holder.hypesImage = (ImageButton) view.findViewById(R.id.channel_post_hypes_image);
        // bindView uses readCount's visibility as the owner check, so this must stay in step with
        // the read-count binding.
        if (channel.isOwner) {
            holder.readImage.setVisibility(View.VISIBLE);
            holder.readCount.setVisibility(View.VISIBLE);
        }
        holder.reportedIcon = (ImageView) view.findViewById(R.id.channel_post_reported);
        holder.reportedCount = (TextView) view.findViewById(R.id.channel_post_reported_count);

        // Click listeners for taps on text outside links and for the comment and hype buttons.
        holder.body.setOnNonActiveTextClickListener(this.itemClickListener);
        holder.title.setOnNonActiveTextClickListener(this.itemClickListener);
        holder.commentsImage.setOnClickListener(this.clickListener);
        holder.hypesImage.setOnClickListener(this.clickListener);

        // Click listener for click events entire list view items.
        view.setOnClickListener(this.itemClickListener);
        // Both click listeners find the row's post id through this tag. Removing it breaks every
        // tap.
        view.setTag(holder);
        return view;
    }

    private static TextView findTextView(View convertView, int textViewId) {
        return (TextView) convertView.findViewById(textViewId);
    }

    private static LinkifyTextView findLinkifyTextView(View convertView, int textViewId) {
        return (LinkifyTextView) convertView.findViewById(textViewId);
    }

    /**
     * Populates the View created in newView with the given post.
     */
    @Override
   	final public void bindView(View view, Object object) {
        ChannelPost item = (ChannelPost) object;
        PostViewHolder holder = (PostViewHolder) view.getTag();
        
        // 1. Load post's image.
        PostImage postImage = imageCache.get(holder.image);
        // A recycled row may still be loading another post's image. Cancelling the load stops that
        // image from landing in this row.
        if (null != postImage && !postImage.postId.equals(item.id)) {
            // The cached post image is for a different post.
            // Cancel the image load and get the image for the right post.
            postImage.cancelLoad();
            postImage = null;
        }

        // Rows whose post is not yet YES are left as they are, so a recycled row keeps its
        // previous content until the post loads.
        if (item.state == TriState.YES) {
            // If we don't have an image for this visible view and the post has images to see, then choose which image should be loaded.
            if (postImage == null && item.images != null && item.images.size() > 0) {
                postImage = PostImageSelector.selectPostImage(item.images, channel.uri, item.id);
                if (null != postImage) {
                    imageCache.put(holder.image, postImage);
                }
            }

            // Hide the image view when there is no image to load.
            if (postImage == null || StringUtil.isBlank(postImage.url)) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                Resources resources = activity.getResources();
                // Image fills the screen width less both side margins. For example, 1080 px wide
                // with 16 px margins gives 1048, and an 800x600 image then gets a height of 786.
                int imageViewWidth = resources.getDisplayMetrics().widthPixels - 2 * resources.getDimensionPixelSize(R.dimen.post_item_image_margin_left_right);
                int heightFitWidth = (int) (imageViewWidth * ((float) postImage.height / (float) postImage.width));
                int maxHeight = ImageUtils.getMaxBitmapDimension((Context) activity);
                // Too tall for a bitmap, so the height is capped and the width is scaled to keep
                // the aspect ratio. For example, 1000x8000 with a 4096 cap gives 512x4096.
                if (heightFitWidth > maxHeight) {
                    // calculate width to fit maxBitmapSize.
                    holder.image.getLayoutParams().width = (postImage.width * maxHeight) / postImage.height;
                    holder.image.getLayoutParams().height = maxHeight;
                } else {
                    holder.image.getLayoutParams().width = imageViewWidth;
                    holder.image.getLayoutParams().height = heightFitWidth;
                }

                // Load at the size just set on the layout params so that the bitmap matches the
                // view.
                postImage.load(holder.image, imageLoader,
                        holder.image.getLayoutParams().width,
                        holder.image.getLayoutParams().height);
            }

            // 2. Update visible text views.
            setTextOrHide(holder.title, item.title);
            setTextOrHide(holder.body, item.content);
            if (!StringUtil.isBlank(item.timePosted)) {
                // A non-numeric value throws NumberFormatException. A blank value leaves the
                // recycled row's old timestamp in place. The value is divided by 1000 before
                // formatting, so "1500000" becomes 1500.
                long timePosted = Long.parseLong(item.timePosted) / 1000L;
                holder.timestamp.setText(DateTimeUtil.formatTimeOfDay(activity, timePosted));
            }

            NumberFormat fmt = NumberFormat.getNumberInstance();
            if (channel.commentsEnabled) {
                // Blank counts show as 0 rather than as an empty field.
                String commentsCount = StringUtil.isBlank(item.commentCount) ? "0" : item.commentCount;
                holder.commentsCount.setText(StringUtil.formatNumber(commentsCount, fmt));
            }
            String likeCount = StringUtil.isBlank(item.likeCount) ? "0" : item.likeCount;
            holder.hypesCount.setText(StringUtil.formatNumber(likeCount, fmt));

            // View post read count for channel owner.
            if (holder.readCount.getVisibility() == View.VISIBLE) {
                String postReadCount = StringUtil.isBlank(item.readCount) ? "0" : item.readCount;
                holder.readCount.setText(StringUtil.formatNumber(postReadCount, fmt));
            }

            // Save the post id in the view to be used by the click events.
            holder.postId = item.id;
            holder.hypesImage.setImageResource(item.hyped ? R.drawable.post_hypes_button_background_flipped : R.drawable.post_hypes_button_background);
            // Subscribers always see the badge when flagCount > 0. Owners see it only if the ref
            // keyed by pipeJoin(uri, id) is loaded (YES).
            if (item.flagCount > 0 && (channel.isSubscriber || (channel.isOwner && dataCache.findById(ChannelHelper.pipeJoin(channel.uri, item.id)).state == TriState.YES))) {
                // Only show reported icon for subscriber and for owner with the post in Data Store.
                ChannelHelper.updateBadge(channel, item.flagCount, item.flagged, holder.reportedIcon, holder.reportedCount);
            } else {
                holder.reportedIcon.setVisibility(View.GONE);
                holder.reportedCount.setVisibility(View.GONE);
            }

            // For subscribers, record unread posts that have been seen.
            if (channel.isSubscriber && !item.isRead && !this.seenPosts.contains(item.id)) {
                this.seenPosts.add(item.id);
            }
        }
    }

    /**
     * Sets the post view's item. When called, will hide the view when the content is blank.
     */
    private static void setTextOrHide(TextView textView, String content) {
        // Clearing the text also means that a hidden view always differs from any non-blank
        // content, so the next branch makes it visible again.
        if (StringUtil.isBlank(content)) {
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else if (!textView.getText().equals(content)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Public so the owning screen can register it on the list view.
     */
    public final AdapterView.OnItemLongClickListener longClickListener = new PostLongClickListener(this);

    @Override
    public final void refresh() {
        // Undoes the long-press highlight once the menu is done.
        if (this.selectedView != null) {
            this.selectedView.setBackgroundColor(activity.getResources().getColor(R.color.channel_post_background_color));
        }
    }

    /**
     * Clears all cached data and objects used to store post images.
     */
    public final void clearCache() {
        // Cancel the PostImage loads.
        for (PostImage image : this.imageCache.values()) {
            // Loads are cancelled before clearing so that none of them writes into a view after
            // its entry is gone.
            image.cancelLoad();
        }
        this.imageCache.clear();
        ToastUtil.cancelToast();
    }

    /**
     * Releases the image loader.
     */
    public final void releaseImageLoader() {
        // Clears the loader's cache. The adapter cannot load images with it afterwards.
        if (null != this.imageLoader) {
            this.imageLoader.clear();
        }
    }
}
