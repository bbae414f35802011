/*
 * Feeds a list view with a mixed activity feed of channel posts, sponsored ads, channel
 * promotions, featured channel grids, contact updates and group updates, each carried as a
 * FeedItem. getItemViewType maps each item's type through UpdatesAdapterSwitchMaps to one of six
 * view types. newView inflates the matching layout and wires its holder and click listeners, and
 * bindView fills a recycled view with the item's data. Binding shares state across rows: expanded
 * post ids, cached post image selections, per-ad image holders, unread post ids grouped by
 * channel, and a fetching flag that allows one stats refresh batch until clearFetching resets it.
 * resume and pause add and remove the bus listener, and releaseCaches cancels pending image loads.
 */
package com.IXTENO.ui.channelpost;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;
import com.IXTENO.ads.AdImageHolder;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.ImageLoadTask;
import com.IXTENO.async.ObservableField;
import com.IXTENO.async.Value;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.group.GroupUpdateType;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelRefreshStatsForPostsRequest;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.RecentUpdate;
import com.IXTENO.model.ContactUpdateType;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.AdWebView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.ExtendedViewHolder;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.FeedItemType;
import com.IXTENO.util.ItemViewHolder;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.PostImage;
import com.IXTENO.util.PostImageSelector;
import com.IXTENO.util.PostViewHolder;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.ScrollTracker;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ThreadPool;
import com.IXTENO.util.UpdateViewHelper;
import com.IXTENO.util.ViewHolderSlots;
import com.IXTENO.util.WebViewPool;
import com.IXTENO.util.image.ImageCache;
import com.IXTENO.util.image.ImageFetcher;
import com.IXTENO.util.image.ImageLoader;
import com.IXTENO.util.image.ImageUtils;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatesAdapter extends CachedIdListAdapter
{
    private static final String             TAG            = UpdatesAdapter.class.getName() + ": ";

    /**
     * Model components captured when the adapter is built; bindView reads group settings and group
     * contacts from its client when binding group updates.
     */
    private final ServiceComponents         session        = Alaska.getModels();

    /**
     * Loader used only for sponsor avatars on ad rows; the constructor configures its cache and
     * loading bitmap.
     */
    private final ImageFetcher              avatarLoader;

    /**
     * Loader for channel avatars, post photos and featured channel images; its imageCache also
     * backs avatarLoader and the post photo loads in bindView.
     */
    private final ImageLoader               imageLoader;

    /**
     * Cache passed to the constructor and used only for ad images, where it is queried by the ad
     * image path before a background load is started.
     */
    private ImageCache                      imageCache;

    /**
     * Supplies AdWebView instances for HTML ads; attachAdWebView asks it for one whenever an HTML
     * ad row has no WebView attached.
     */
    private WebViewPool                     webViewPool;

    /**
     * Ids of posts whose photo is shown expanded. The same set is handed to the click listeners in
     * newView and read in bindView, so the expanded state follows the post id rather than the
     * recycled view.
     */
    private final Set<String>               expandedPostIds = new HashSet<String>();

    /**
     * Unread post ids from subscribed channels, grouped by channel URI and filled as channel posts
     * are bound. The field is public and the adapter itself only adds to it, never clears it; 32
     * is only the initial map capacity.
     */
    public HashMap<String, ArrayList<String>> postIdsByChannel = new HashMap<String, ArrayList<String>>(32);

    /**
     * Remembers the PostImage chosen for each post id, so PostImageSelector runs once per post,
     * and releaseCaches can cancel the pending loads of every selection made so far.
     */
    private final HashMap<String, PostImage> textBlocksByPostId = new HashMap<String, PostImage>();

    /**
     * One AdImageHolder per ad id, reused across rebinds so the weak references to the ad's image
     * value, image view and load task carry over when the same ad is bound again.
     */
    private final HashMap<String, AdImageHolder> adImageHoldersById =
            new HashMap<String, AdImageHolder>();

    final Context context;

    final Activity activity;

    /**
     * Passed through to attachSponsoredVideo each time an ad row is bound.
     */
    final private ObservableField<Boolean> sponsoredEnabled;

    /**
     * Also passed to attachSponsoredVideo when an ad row is bound.
     */
    final private ScrollTracker clickHandler;

    /**
     * Listener built with this adapter; resume registers it on the message bus and pause removes
     * it.
     */
    private final ShuntListener updateListener = new SocketListChangeListener(this);

    // Clears the stats refresh flag so the next bound post may request a refresh again
    static boolean clearFetching(UpdatesAdapter adapter) {
        adapter.fetching = false;
        return false;
    }

    /**
     * Stores the collaborators and sets up avatarLoader for sponsor avatars. The imageCache
     * argument is kept for ad images, while avatarLoader instead shares the cache of imageLoader,
     * or gets no cache when imageLoader is null. The message model's default avatar bitmap becomes
     * avatarLoader's loading bitmap.
     */
    public UpdatesAdapter(Value<List<FeedItem>> itemsObservable, Context context, Activity activity,
                          ImageLoader imageLoader, ImageCache imageCache, WebViewPool webViewPool,
                          ObservableField<Boolean> sponsoredField, ScrollTracker clickHandler) {
        super(itemsObservable);
        this.context = context;
        this.activity = activity;
        this.imageLoader = imageLoader;
        sponsoredEnabled = sponsoredField;
        this.clickHandler = clickHandler;

        ImageCache cache =
                (imageLoader != null) ? imageLoader.imageCache : null;
        this.imageCache = imageCache;
        this.webViewPool = webViewPool;

        avatarLoader = new ImageFetcher(activity, -1);
        avatarLoader.memoryCacheEnabled = false;
        avatarLoader.imageCache = cache;
        Drawable defaultDrawable = Alaska.getMessageModel().avatarCache.getDefaultAvatarDrawable();
        // The drawable is cast to BitmapDrawable to obtain its bitmap; when the avatar cache has
        // no default drawable, the loading bitmap is not set here.
        if(defaultDrawable != null)
            avatarLoader.loadingBitmap = ((BitmapDrawable)defaultDrawable).getBitmap();
    }

    /**
     * Six types, matching the values 0 to 5 that getItemViewType can return; the list only reuses
     * a view for a row of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Maps the item's type, shifted to a zero-based index, through
     * UpdatesAdapterSwitchMaps.feedItemTypes. Mapped values 1 to 5 become view types 1 to 5, and
     * every other mapped value, including the 6 and 7 that bindView treats as contact and group
     * updates, becomes type 0. For example, an item whose mapped value is 7 gets view type 0 and
     * the fragment_updates_rowview layout.
     */
    @Override
    public int getItemViewType(int position) {
        FeedItem item = (FeedItem) getItem(position);
        int type;
        switch (UpdatesAdapterSwitchMaps.feedItemTypes[item.type - 1]) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 5;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    @Override
    public final View newView(int position, View convertView, ViewGroup parent) {
        View view;

        // We have a channel post
        if (getItemViewType(position) == 1) {

            view = LayoutInflater.from(context).inflate(R.layout.fragment_updates_channel_rowview, parent, false);

            // Create and do binding of View
            ExtendedViewHolder customHolder = UpdateViewHelper.createChannelPostHolder();
            UpdateViewHelper.bindChannelPostViews(view, customHolder);
            // The listener receives the shared expandedPostIds, the same set bindView consults to
            // choose between fitting and collapsing the photo.
            UpdateViewHelper.setUpdateClickListener(customHolder, context, expandedPostIds);

            // Setup listeners for button with holder
            ChannelClickListener channelClickListener = new ChannelClickListener(this, customHolder);
            // Both listeners keep a reference to this adapter and to the holder object, so they
            // act on whatever data bindView last stored in that holder.
            HypeClickListener hypeClickListener = new HypeClickListener(this, customHolder);


            // The hype button is stored on the holder so bindView can swap its drawable according
            // to the post's hyped state.
            customHolder.actionButton = (ImageButton) view.findViewById(R.id.update_channel_hypes_button);
            customHolder.actionButton.setOnClickListener(hypeClickListener);

            // Couple the listeners to the buttons
            ImageButton backButton = (ImageButton) view.findViewById(R.id.update_channel_comments_button);
            backButton.setOnClickListener(channelClickListener);
        }
        // Ad item
        else if (getItemViewType(position) == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_updates_sponsoredpost_listitem, parent, false);
            ItemViewHolder customHolder = UpdateViewHelper.createSponsoredPostHolder();
            UpdateViewHelper.bindSponsoredPostViews(view, customHolder, activity);
        }
        // Channel promotion item
        else if (getItemViewType(position) == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_updates_channel_promotion_view, parent, false);
            // Promotion rows get their only listener here. bindView has no case for this type, so
            // their content comes from the layout alone.
            DiscoverClickListener clickListener = new DiscoverClickListener(this);
            View button = view.findViewById(R.id.channel_promo_button);
            button.setOnClickListener(clickListener);
        }
        // Collapsed channel promotion view
        else if (getItemViewType(position) == 4) {
            // Reuses the promotion layout with the button hidden and the image shortened to the
            // collapsed height dimension; bindView does not change it afterwards.
            view = LayoutInflater.from(context).inflate(R.layout.fragment_updates_channel_promotion_view, parent, false);
            View button = view.findViewById(R.id.channel_promo_button);
            button.setVisibility(View.GONE);

            // Adjust the image height
            View image = view.findViewById(R.id.channel_promo_image);
            int height = parent.getResources().getDimensionPixelSize(R.dimen.updates_fragment_collapsed_picture_height);
            image.getLayoutParams().height = height;
        }
        // Featured channel view
        else if (getItemViewType(position) == 5) {
            // Featured rows hold three image slots, each with its own listener. bindView later
            // puts the third channel in leftSlot, the first in centerSlot and the second in
            // rightSlot.
            view = LayoutInflater.from(context).inflate(R.layout.fragment_updates_featuredchannel_listitem, parent, false);

            // Create and do binding of View
            ViewHolderSlots customHolder = UpdateViewHelper.createFeatureChannelHolder();
            UpdateViewHelper.bindFeatureChannelViews(view, customHolder);

            // Setup listeners for button with holder
            FeaturedFirstClickListener leftChannelClickListener = new FeaturedFirstClickListener(this,
                    customHolder);
            FeaturedSecondClickListener topChannelClickListener = new FeaturedSecondClickListener(this,
                    customHolder);
            FeaturedThirdClickListener botChannelClickListener = new FeaturedThirdClickListener(this,
                    customHolder);

            // Couple the listeners to the buttons
            ObservingImageView channelImage = (ObservingImageView) view
                    .findViewById(R.id.update_featureChannelItem_big_channel_image);
            customHolder.leftSlot.image = channelImage;
            channelImage.setOnClickListener(leftChannelClickListener);

            ObservingImageView topChannelImage = (ObservingImageView) view
                    .findViewById(R.id.update_featureChannelItem_small_top_channel_image);
            customHolder.centerSlot.image = topChannelImage;
            topChannelImage.setOnClickListener(topChannelClickListener);

            ObservingImageView botChannelImage = (ObservingImageView) view
                    .findViewById(R.id.update_featureChannelItem_small_bot_channel_image);
            customHolder.rightSlot.image = botChannelImage;
            botChannelImage.setOnClickListener(botChannelClickListener);

        }
        // Default update view (for if it's not a Channel or Ad item)
        else {
            // Covers view type 0, which includes the contact and group updates that bindView
            // handles as mapped values 6 and 7.
            view = LayoutInflater.from(context).inflate(R.layout.fragment_updates_rowview, parent, false);

            // Create and do binding of View
            PostViewHolder customHolder = UpdateViewHelper.createUpdateHolder();
            UpdateViewHelper.bindUpdateViews(view, customHolder);
            UpdateViewHelper.setUpdateClickListener(customHolder, context, expandedPostIds);
        }
        return view;
    }
    
    /**
     * A post needs a stats refresh when its refresh timestamp is blank or older than 1,800,000 ms,
     * which is 30 minutes. For example, a timestamp of now minus 2,000,000 is stale and now minus
     * 1,000,000 is not. The timestamp is compared against currentTimeMillis, so it must hold epoch
     * milliseconds; a non-numeric value throws NumberFormatException.
     */
    private static boolean isStale(ChannelPost post) {
        return StringUtil.isBlank(post.statsRefreshTimestamp)
                || (System.currentTimeMillis() - Long.parseLong(post.statsRefreshTimestamp) > 1800000L);
    }
    
    /**
     * Builds the request payload, one object per post holding channelUri and postId. putOpt skips
     * null values, so a post missing either field yields an object without that key; a
     * JSONException is logged and only that post is dropped.
     */
    private static List<JSONObject> toJsonObjects(List<ChannelPost> posts) {
        List<JSONObject> jsonObjects = new LinkedList<JSONObject>();
        for (ChannelPost post : posts) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("channelUri", post.channelUri);
                jsonObject.putOpt("postId", post.id);
                jsonObjects.add(jsonObject);
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }
        return jsonObjects;
    }
    
    /**
     * True while a stats refresh batch is outstanding. bindView sets it and only clearFetching
     * resets it; while it is true, binding stale posts starts no further requests.
     */
    boolean fetching;

    @Override
    public final void bindView(View view, Object itemObj) {
        FeedItem item = (FeedItem) itemObj;

        switch (UpdatesAdapterSwitchMaps.feedItemTypes[item.type - 1]) {
            // We have a channel post
            case 1: {
                ChannelPost post = (ChannelPost) item.data;

                // Only stats refresh the posts that have not been refreshed in
                // the last 30 minutes. The number of posts per stats
                // refresh request is limited to 20.
                if (!fetching && isStale(post)) {
                    fetching = true;
                    List<ChannelPost> posts = new ArrayList<ChannelPost>();
                    List<FeedItem> items = getItems();
                    // indexOf relies on FeedItem equality. When the item is not found, no posts
                    // are gathered and the request below is still sent, with an empty list.
                    int nextPosition = items.indexOf(item);

                    if (nextPosition >= 0) {
                        posts.add((ChannelPost) item.data);

                        // Walk outwards from the bound post, checking at most 30 neighbours
                        int count = 0;
                        int previousPosition = nextPosition;
                        // Each pass steps one row further up and one row further down, adding
                        // stale channel posts it meets. Rows of other types still count toward the
                        // 30-neighbour limit. For example, a post bound at index 10 checks rows 9
                        // and 11, then 8 and 12, and so on. Once index 0 is reached, only the
                        // downward side keeps moving, and the same holds in reverse at the end of
                        // the list.
                        do {
                            if (count >= 30 || posts.size() >= 20) {
                                break;
                            }
                            if (previousPosition > 0) {
                                previousPosition--;
                                FeedItem previousItem = items.get(previousPosition);
                                if (previousItem.type == FeedItemType.CHANNEL_POST) {
                                    ChannelPost previousPost = (ChannelPost) previousItem.data;
                                    if (isStale(previousPost))
                                        posts.add(previousPost);
                                }
                                count++;
                            }
                            if (nextPosition < getCount() - 1) {
                                nextPosition++;
                                FeedItem nextItem = items.get(nextPosition);
                                if (nextItem.type == FeedItemType.CHANNEL_POST) {
                                    ChannelPost nextPost = (ChannelPost) nextItem.data;
                                    if (isStale(nextPost))
                                        posts.add(nextPost);
                                }
                                count++;
                            }
                        } while (previousPosition > 0 || nextPosition < getCount() - 1);
                    }
                    // The batch goes to the message model, cast to DataStore, as a
                    // ChannelRefreshStatsForPostsRequest built from the JSON objects.
                    BbmdsModel messageModel = Alaska.getMessageModel();
                    List<JSONObject> jsonPosts = toJsonObjects(posts);
                    ((DataStore) messageModel).evict(new ChannelRefreshStatsForPostsRequest(jsonPosts));
                }

                // Local aliases of the adapter's fields; they refer to the same objects, so writes
                // through them change the adapter's shared state.
                Context context = this.context;
                HashMap<String, ArrayList<String>> postIdsByChannel = this.postIdsByChannel;
                HashMap<String, PostImage> textBlocksByPostId = this.textBlocksByPostId;
                ImageLoader imageLoader = this.imageLoader;
                Set<String> expandedPostIds = this.expandedPostIds;

                // Channel post holders are read from the R.id.tag_view_holder tag key, while the
                // other branches use the view's default tag.
                ExtendedViewHolder holder = (ExtendedViewHolder) view.getTag(R.id.tag_view_holder);
                // updateId is the key that the expanded-state check below looks up in
                // expandedPostIds.
                holder.updateId = post.id;

                // Load the channel avatar
                ChannelInfo info = Alaska.getMessageModel().getChannel(post.channelUri);

                // When the channel has no image path, no load is started and the avatar view is
                // not changed here.
                if (!StringUtil.isBlank(info.imagePath)) {
                    imageLoader.loadImage(info.imagePath, holder.avatarImage);
                    holder.avatarImage.setLimitedLengthAnimation(false);
                }

                holder.titleText.setText(info.displayName);

                List<JSONObject> images = post.images;

                // First we look in our cache to see if the post image selection
                // has already been done
                holder.attachment = textBlocksByPostId.get(post.id);

                // Select the most suitable image, if we have not already done
                // this, and cache the selection.
                if (holder.attachment == null && images != null && images.size() > 0) {
                    // Selection runs once per post id and is then reused from textBlocksByPostId.
                    // A null or empty images list skips selection, which leaves attachment null
                    // and hides the photo below.
                    holder.attachment = PostImageSelector.selectPostImage(images, info.uri, post.id);
                    textBlocksByPostId.put(post.id, holder.attachment);
                }

                // Show an image if appropriate
                if (holder.attachment != null && !StringUtil.isBlank(holder.attachment.url)) {
                    holder.largePhoto.setLimitedLengthAnimation(false);

                    // Caps the requested height at the device's maximum bitmap dimension and
                    // scales the width to keep the aspect ratio. Example: a 1000x5000 image with a
                    // 4096 limit loads at ceil(4096/5000*1000)=820 wide by 4096 high. A 1000x800
                    // image is under the limit, so maxSize becomes 800 and it loads at 1000x800.
                    // Only the height is compared with the limit.
                    int scaleDownWidth = holder.attachment.width;
                    int scaleDownHeight = holder.attachment.height;
                    int maxSize = ImageUtils.getMaxBitmapDimension(context);
                    if (scaleDownHeight > maxSize) {
                        scaleDownWidth = (int) Math.ceil((double) maxSize / holder.attachment.height
                                * holder.attachment.width);
                    } else {
                        maxSize = scaleDownHeight;
                    }

                    // The photo loads through imageLoader's cache at the computed size, with
                    // maxSize passed as the height.
                    holder.attachment.load(holder.largePhoto, imageLoader.imageCache,
                            scaleDownWidth, maxSize);
                    holder.largePhoto.setVisibility(View.VISIBLE);
                } else {
                    holder.largePhoto.setVisibility(View.GONE);
                }

                // Check if this post is set to be expanded. If not, collapse.
                if (expandedPostIds.contains(holder.updateId)){

                    UpdateViewHelper.fitUpdatePhoto(holder, context, false);
                }
                else{
                    UpdateViewHelper.collapseUpdatePhoto(holder, context, false);
                }

                // Format posted time
                holder.timeText.setText(DateTimeUtil.formatTimeOfDay(context, Long.parseLong(post.timePosted) / 1000L));

                // Format the post header
                if (StringUtil.isBlank(post.title)) {
                    // A blank title hides the header. A title equal to the text already shown
                    // leaves both the text and the visibility untouched.
                    holder.primaryText.setVisibility(View.GONE);
                }
                else if(!holder.primaryText.getText().equals(post.title)){
                    holder.primaryText.setVisibility(View.VISIBLE );
                    holder.primaryText.setText(post.title, TextView.BufferType.SPANNABLE);

                }

                // Format the post content
                if (StringUtil.isBlank(post.content)) {
                    holder.secondaryText.setVisibility(View.GONE);
                }
                else if(!holder.secondaryText.getText().equals(post.content)){
                    holder.secondaryText.setVisibility(View.VISIBLE);
                    holder.secondaryText.setText(post.content, TextView.BufferType.SPANNABLE);
                }

                // Since this string will be used in parsing integers, it cannot
                // be null.
                NumberFormat nf = NumberFormat.getNumberInstance();
                // Blank counts become "0" because each count also picks the plural form through
                // Integer.parseInt, and a non-numeric count throws NumberFormatException. Example:
                // likeCount "1" selects the singular likes string, commentCount "" selects the
                // zero-quantity comments string, and the two are joined by a space.
                String likeCount = StringUtil.isBlank(post.likeCount) ? "0" : post.likeCount;
                StringBuffer likeText = new StringBuffer().append(
                        context.getResources().getQuantityString(
                                R.plurals.update_channel_stats_likes,
                                Integer.parseInt(likeCount),
                                StringUtil.formatNumber(likeCount, nf))).append(" ");

                String commentCount = StringUtil.isBlank(post.commentCount) ? "0" : post.commentCount;
                StringBuffer commentsText = likeText.append(context
                        .getResources().getQuantityString(
                                R.plurals.update_channel_stats_comments,
                                Integer.parseInt(commentCount),
                                StringUtil.formatNumber(commentCount, nf)));

                // Update the stats label based on the stats count loaded from
                // the
                // ChannelPost object
                holder.labelText.setText(commentsText.toString());

                // The channel URI and post id are kept on the holder, which the listeners created
                // in newView share.
                holder.description = post.channelUri;
                holder.subtitle = post.id;

                // The hyped flag drives both the holder's selected state and the button drawable
                // chosen on the next line.
                holder.selected = post.hyped;
                // Flip the background image to reflect the hyped state

                holder.actionButton.setImageResource(holder.selected ? R.drawable.post_hypes_button_background_flipped: R.drawable.post_hypes_button_background);
                // The body text view is hidden on every channel post bind.
                holder.bodyText.setVisibility(View.GONE);

                // If the post is unread, and the channel is subscribed, add it
                // to the list of post by channel URI to be marked read later
                if (!post.isRead && info.isSubscriber) {
                    // The id lists are ArrayLists that do not check for duplicates, so binding the
                    // same unread post again appends its id a second time.
                    ArrayList<String> idList;

                    // If a post by this channel has already been added,
                    // retrieve the list of post IDs for this channel and append
                    // this post to the list
                    if (postIdsByChannel.containsKey(post.channelUri)) {
                        idList = postIdsByChannel.get(post.channelUri);
                        idList.add(post.id);
                    }
                    // Else, create a new list of post IDs, and map the channel
                    // URI to the post ID list and the new post ID list to this
                    // post
                    else {
                        idList = new ArrayList<String>();
                        idList.add(post.id);
                        postIdsByChannel.put(post.channelUri, idList);
                    }
                }

                break;
            }

            // Binds a sponsored item: the sponsor name and avatar, an HTML WebView or an image,
            // the header and description texts, video, the share controls, and the call-to-action
            // button chosen by the ad subtype.
            case 2: {
                AdItem contentItem = (AdItem) item.data;
                // Ad rows keep their holder under the view's default tag.
                ItemViewHolder customHolder = (ItemViewHolder) view.getTag();
                customHolder.contentItem = contentItem;
                if (StringUtil.isBlank(contentItem.sponsorName)) {
                    customHolder.titleText.setVisibility(View.GONE);
                }
                else {
                    customHolder.titleText.setVisibility(View.VISIBLE);
                    customHolder.titleText.setText(contentItem.sponsorName);
                }
                // Sponsor avatars go through avatarLoader, which has its memory cache turned off.
                if (StringUtil.isBlank(customHolder.contentItem.sponsorImage)) {
                    customHolder.avatarImage.setVisibility(View.GONE);
                }
                else{
                    customHolder.avatarImage.setVisibility(View.VISIBLE);
                    avatarLoader.loadImage(contentItem.sponsorImage, customHolder.avatarImage);
                }

                // Look for an HTML ad
                String htmlContent = customHolder.contentItem.nonNativeContent.optString("html", "");
                // Look for another WebView
                AdWebView presentView = (AdWebView)customHolder.container.findViewById(R.id.ad_webview_layout);


                // The container's WebView is found under R.id.ad_webview_layout. An existing one
                // showing the same ad id is left in place, one for a different ad is removed and
                // replaced, and a row without HTML loses any WebView and hides the progress bar.
                if (!StringUtil.isBlank(htmlContent)) {
                    if (presentView == null){
                        attachAdWebView(customHolder);
                    }
                    // Check to see if the adWebView currently attached is the
                    // same as the current ad we are displaying.
                    else if (presentView != null && !(presentView.adId.equals(customHolder.contentItem.id))) {
                        customHolder.container.removeView(presentView);
                        attachAdWebView(customHolder);
                    }
                }
                else{
                    if(presentView != null){
                        customHolder.container.removeView(presentView);
                    }
                    customHolder.progressBar.setVisibility(View.GONE);
                }

                // Look for an image ad
                loadAdImage: {
                    if (StringUtil.isBlank(contentItem.image)) {
                        customHolder.thumbnailImage.setVisibility(View.GONE);
                        BbmLog.logInfoMessage("Ad image is empty for adId=" + contentItem.id + " path=" + contentItem.image);
                    } else {
                        customHolder.thumbnailImage.setVisibility(View.VISIBLE);
                        if (!StringUtil.isBlank(contentItem.nonNativeContent.optString("html", ""))) {
                            BbmLog.logWarningMessage("Ad has html and image. This is probably not correct! adId=" + contentItem.id);
                        }
                        String adImage = contentItem.image;
                        if (adImage.startsWith("file://")) {
                            try {
                                adImage = new URL(contentItem.image).toURI().getPath();
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                BbmLog.logErrorMessage("Ad image invalid for adId=" + contentItem.id + " image="+contentItem.image,
                                        new Object[0]);
                                break loadAdImage;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                BbmLog.logErrorMessage("Ad image invalid for adId=" + contentItem.id + " image="+contentItem.image,
                                        new Object[0]);
                                break loadAdImage;
                            }
                        }

                        // Reuses the holder stored for this ad id, so its weak references and any
                        // running load survive the rebind.
                        customHolder.contactData = adImageHoldersById.get(contentItem.id);
                        if (customHolder.contactData == null) {
                            customHolder.contactData = new AdImageHolder();
                            adImageHoldersById.put(contentItem.id, customHolder.contactData);
                        }

                        System.currentTimeMillis();
                        AdImageHolder imageHolder = customHolder.contactData;
                        String adId = contentItem.id;
                        Resources resources = activity.getResources();
                        ObservingImageView thumbnail = customHolder.thumbnailImage;
                        ImageCache imageCache = this.imageCache;
                        // All four values must be present; otherwise the image steps are skipped
                        // with a log message and the thumbnail is left as it is.
                        if (adId != null && resources != null && thumbnail != null && adImage != null) {
                            ObservableValue<ImageResult> observableImage;
                            // valueRef is weak, so a previously loaded value may already be gone,
                            // in which case the cache lookup below runs again.
                            if (imageHolder.valueRef != null) {
                                observableImage = imageHolder.valueRef.get();
                            } else {
                                observableImage = null;
                            }
                            imageHolder.imageViewRef = new WeakReference<ObservingImageView>(thumbnail);
                            int intrinsicWidth;
                            int intrinsicHeight;
                            // A live value that is not the placeholder already has a drawable with
                            // real dimensions, so it is reused without touching the cache.
                            if (observableImage != null && observableImage.getValue() != AdImageHolder.getPlaceholder()
                                    && observableImage.getValue().drawable != null) {
                                intrinsicWidth = observableImage.getValue().drawable.getIntrinsicWidth();
                                intrinsicHeight = observableImage.getValue().drawable.getIntrinsicHeight();
                            } else {
                                ImageResult cachedImage;
                                if (adImage != null) {
                                    if (imageCache != null) {
                                        cachedImage = imageCache.get(adImage);
                                    } else {
                                        cachedImage = null;
                                    }
                                } else {
                                    cachedImage = null;
                                }
                                // A cache hit cancels any pending load for this holder and wraps
                                // the cached result directly; a cached result without a drawable
                                // stops the image steps.
                                if (cachedImage != null) {
                                    BbmLog.logDebugMessage(AdImageHolder.LOG_PREFIX + " Image exist in cache for adId=" + adId);
                                    imageHolder.cancelLoading();
                                    imageHolder.imageViewRef = new WeakReference<ObservingImageView>(thumbnail);
                                    observableImage = new ObservableValue<ImageResult>(cachedImage);
                                    imageHolder.valueRef = new WeakReference<ObservableValue<ImageResult>>(observableImage);
                                    if (observableImage.getValue().drawable == null) {
                                        BbmLog.logErrorMessage(AdImageHolder.LOG_PREFIX
                                                + "Drawable is null; cannot load image for adId=" + adId, new Object[0]);
                                        break loadAdImage;
                                    }
                                    intrinsicWidth = observableImage.getValue().drawable.getIntrinsicWidth();
                                    intrinsicHeight = observableImage.getValue().drawable.getIntrinsicHeight();
                                } else {
                                    // Show a placeholder and load the image in the background
                                    observableImage = new ObservableValue<ImageResult>(AdImageHolder.getPlaceholder());
                                    // The placeholder fills the view with CENTER_CROP until the
                                    // background task delivers the image.
                                    imageHolder.imageViewRef.get().setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imageHolder.valueRef = new WeakReference<ObservableValue<ImageResult>>(observableImage);
                                    // Decodes only the image bounds, so the view can be sized
                                    // before the pixels load. A bound of -1 means the file could
                                    // not be read as an image, and the image is skipped.
                                    BitmapFactory.Options options = ImageUtils.getImageBounds(adImage);
                                    if (options.outHeight == -1 || options.outWidth == -1) {
                                        BbmLog.logErrorMessage(AdImageHolder.LOG_PREFIX + "Cannot get size for adId=" + adId,
                                                new Object[0]);
                                        break loadAdImage;
                                    }
                                    intrinsicWidth = options.outWidth;
                                    intrinsicHeight = options.outHeight;
                                    ObservableValue<ImageResult> pendingImage = imageHolder.valueRef.get();
                                    // The task gets the holder, the pending placeholder value, the
                                    // cache and the path, and runs on ThreadPool.executor; taskRef
                                    // keeps only a weak reference to it.
                                    ImageLoadTask loadTask = new ImageLoadTask(imageHolder, thumbnail.getContext(),
                                            pendingImage, imageCache, adImage, pendingImage);
                                    imageHolder.taskRef = new WeakReference<com.IXTENO.ads.BaseImageLoadTask>(loadTask);
                                    imageHolder.taskRef.get().executeOnExecutor(ThreadPool.executor, new String[]{adImage});
                                }
                            }
                            // Sizes the thumbnail to the screen width minus twice the right photo
                            // margin. Images with a height-to-width ratio of at least 0.75 get a
                            // fixed height and a proportional width; wider images take the full
                            // width and a proportional height. Example with 1048 px available:
                            // 800x600 (ratio 0.75) becomes 786 high by 1048 wide, and 1000x500
                            // (ratio 0.5) becomes 1048 wide by 524 high.
                            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                                int margins = resources.getDimensionPixelSize(R.dimen.updates_fragment_photo_margin_right) * 2;
                                float availableWidth = resources.getDisplayMetrics().widthPixels - margins;
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
                                // Tall images are limited to 75% of the available width in height
                                if ((float) intrinsicHeight / intrinsicWidth >= 0.75F) {
                                    float scaledHeight = availableWidth - 25.0F * availableWidth / 100.0F;
                                    layoutParams.height = (int) Math.ceil(scaledHeight);
                                    layoutParams.width = (int) Math.ceil(intrinsicWidth * scaledHeight / intrinsicHeight);
                                } else {
                                    layoutParams.height = (int) Math.ceil(intrinsicHeight * availableWidth / intrinsicWidth);
                                    layoutParams.width = (int) availableWidth;
                                }
                                // imageViewRef points at this thumbnail, as it was set above in
                                // this bind.
                                imageHolder.imageViewRef.get().setObservableImage(observableImage);
                                imageHolder.imageViewRef.get().setVisibility(View.VISIBLE);
                            } else {
                                BbmLog.logErrorMessage(AdImageHolder.LOG_PREFIX + "Image dimensions are invalid for aId=" + adId,
                                        new Object[0]);
                            }
                        } else {
                            BbmLog.logErrorMessage(AdImageHolder.LOG_PREFIX + "Invalid arguments provided", new Object[0]);
                        }
                    }
                }

                // Header and description go into timeText and countText; a blank value hides the
                // view instead of leaving the previous ad's text showing.
                if (StringUtil.isBlank(contentItem.header)) {
                    customHolder.timeText.setVisibility(View.GONE);
                }
                else {
                    customHolder.timeText.setVisibility(View.VISIBLE);
                    customHolder.timeText.setText(contentItem.header);
                }
                if (StringUtil.isBlank(contentItem.description)) {
                    customHolder.countText.setVisibility(View.GONE);
                }
                else {
                    customHolder.countText.setVisibility(View.VISIBLE);
                    customHolder.countText.setText(contentItem.description);
                }

                UpdateViewHelper.attachSponsoredVideo(clickHandler, customHolder, view, this.sponsoredEnabled);

                // The Rendered action is recorded on every bind, so an ad bound again while
                // scrolling is recorded again.
                Alaska.getConversationModel().deviceInfo.recordAction(customHolder.contentItem, AdAction.Rendered, AdContext.Banner);
                customHolder.menuButton.setVisibility(contentItem.isSharable ? View.VISIBLE : View.GONE);
                customHolder.statusIcon.setVisibility(contentItem.isSharable ? View.VISIBLE : View.GONE);
                // Stops the ButtonVisibilityTask started by this holder's previous bind before the
                // switch may start a new one, so each holder has at most one running.
                if (customHolder.itemData != null) {
                    customHolder.itemData.stop();
                    customHolder.itemData = null;
                }
                // Find what type of ad it is
                switch(UpdatesAdapterSwitchMaps.adSubTypes[customHolder.contentItem.subType.ordinal()]) {
                    case 1:
                        customHolder.subtitleText.setText(context.getString(R.string.update_sponsored_content));
                        if (TextUtils.equals(contentItem.callToAction, "NO_BUTTON")) {
                            customHolder.actionButton.setVisibility(View.GONE);
                            break;
                        }
                        if (StringUtil.isBlank(contentItem.callToAction)) {
                            customHolder.actionButton.setVisibility(View.VISIBLE);
                            customHolder.actionButton.setText(context.getString(R.string.open));
                            break;
                        }
                        customHolder.actionButton.setVisibility(View.VISIBLE);
                        customHolder.actionButton.setText(contentItem.callToAction);
                        break;
                    case 2:
                        customHolder.subtitleText.setText(context.getString(R.string.update_sponsored_post));
                        customHolder.itemData = new ButtonVisibilityTask(this, contentItem, customHolder);
                        customHolder.itemData.start();
                        break;
                    default:
                        customHolder.actionButton.setVisibility(View.GONE);
                        BbmLog.logErrorMessage("Failed to set the button image for adId=" + contentItem.id
                                + " due to unrecognized ad subtype=" + customHolder.contentItem.subType, new Object[0]);
                        break;
                }
                break;
            }
            // Lays out two small slots and one big slot from the screen width. Example: a 1080 px
            // width with a 16 px margin and an 8 px separator gives 1080-32-8=1040. The small
            // slots are then 1040/3=346 px, the big slot and the wrapper are 2*346+8=700 px high,
            // and the big slot is 692 px wide.
            case 5: {
                // Featured channel items

                Context mContext = this.context;
                ImageLoader mImageLoader = this.imageLoader;

                ViewHolderSlots featureviewHolder = (ViewHolderSlots) view.getTag();
                DisplayMetrics display = context.getResources().getDisplayMetrics();
                int paddingSize = mContext.getResources().getDimensionPixelSize(R.dimen.updates_fragment_featuredChannel_margin);
                int imageSeparator = mContext.getResources().getDimensionPixelSize(R.dimen.updates_fragment_featuredChannel_separator);

                // Subtract the padding from the view size
                int sizeAfterPadding = display.widthPixels - (2 * paddingSize);
                sizeAfterPadding = sizeAfterPadding - imageSeparator;  // Subtract
                // the
                // gap
                // in
                // between

                // Divide the view into thirds
                int smallChannelSize = (sizeAfterPadding / 3);
                // The height of the featured channel wrapper
                int channelSize = 2 * smallChannelSize + imageSeparator;

                // Set the height and width of featureChannel wrapper
                featureviewHolder.headerView.getLayoutParams().height = channelSize;
                featureviewHolder.headerView.getLayoutParams().width = smallChannelSize; // Width

                // Make sure that there are enough features channel to populate
                // each slot
                if (item.channels.size() >= 3) {

                    // Load the small top slot
                    ChannelInfo left = (ChannelInfo) item.channels.get(0);
                    // Channel 0 goes to centerSlot, channel 1 to rightSlot and channel 2 to the
                    // big leftSlot. Each image loads at its slot's size, and a null entry leaves
                    // its slot unchanged.
                    if (left != null) {
                        featureviewHolder.centerSlot.uri = left.uri;
                        featureviewHolder.centerSlot.rootView.getLayoutParams().height = smallChannelSize;
                        featureviewHolder.centerSlot.rootView.getLayoutParams().width = smallChannelSize;
                        mImageLoader.loadImageAtSize(left.imagePath,
                                featureviewHolder.centerSlot.image,
                                featureviewHolder.centerSlot.rootView.getLayoutParams().width,
                                featureviewHolder.centerSlot.rootView.getLayoutParams().height);
                        featureviewHolder.centerSlot.icon
                                .setVisibility(left.badge ? View.VISIBLE : View.GONE);
                        featureviewHolder.centerSlot.label.setText(left.displayName);
                    }

                    // Load the small bottom slot
                    ChannelInfo top = (ChannelInfo) item.channels.get(1);
                    if (top != null) {
                        featureviewHolder.rightSlot.uri = top.uri;
                        featureviewHolder.rightSlot.rootView.getLayoutParams().height = smallChannelSize;
                        featureviewHolder.rightSlot.rootView.getLayoutParams().width = smallChannelSize;
                        mImageLoader.loadImageAtSize(top.imagePath,
                                featureviewHolder.rightSlot.image,
                                featureviewHolder.rightSlot.rootView.getLayoutParams().width,
                                featureviewHolder.rightSlot.rootView.getLayoutParams().height);
                        featureviewHolder.rightSlot.icon
                                .setVisibility(top.badge ? View.VISIBLE : View.GONE);
                        featureviewHolder.rightSlot.label.setText(top.displayName);
                    }

                    // Load the big slot
                    ChannelInfo bot = (ChannelInfo) item.channels.get(2);
                    if (bot != null) {
                        featureviewHolder.leftSlot.uri = bot.uri;
                        // The big slot spans two small slots plus the separator in height, and two
                        // small slots in width.
                        featureviewHolder.leftSlot.rootView.getLayoutParams().height = (2 * smallChannelSize)
                                + imageSeparator;
                        featureviewHolder.leftSlot.rootView.getLayoutParams().width = (2 * smallChannelSize);
                        mImageLoader.loadImageAtSize(bot.imagePath,
                                featureviewHolder.leftSlot.image,
                                featureviewHolder.leftSlot.rootView.getLayoutParams().width,
                                featureviewHolder.leftSlot.rootView.getLayoutParams().height);
                        featureviewHolder.leftSlot.icon
                                .setVisibility(bot.badge ? View.VISIBLE : View.GONE);
                        featureviewHolder.leftSlot.label.setText(bot.displayName);
                    }

                }

                break;
            }

            // Binds a contact update. Protected updates use the protection mode's title and icon.
            // Other updates use the localized "you" string for the current user, or the contact's
            // display name otherwise, and the contact's avatar from the store.
            case 6: {

                RecentUpdate mUpdate = (RecentUpdate) item.data;
                Context context = this.context;
                Set<String> expandedPostIds = this.expandedPostIds;
                PostViewHolder updateViewHolder = (PostViewHolder) view.getTag();

                ServiceComponents mSession = Alaska.getModels();
                ContactProfile profile = mSession.store.getUser(mUpdate.userUri);

                String title;
                if (mUpdate.type == ContactUpdateType.Protected) {
                    title = ProtectionUtils.getModeTitle(context, mUpdate.protectedState);
                }
                else {
                    title = TextUtils.equals(mSession.store.getCurrentUserUri(), mUpdate.userUri) ? context.getString(R.string.update_list_you) : MessageTextFormatter.displayName(profile);
                }

                if (mUpdate.type == ContactUpdateType.Protected) {
                    updateViewHolder.avatarImage.setObservableImage(ProtectionUtils.getModeIcon(context, mUpdate.protectedState));
                }
                else {
                    updateViewHolder.avatarImage.setObservableImage(mSession.store.getAvatar(profile.uri, profile.avatarHash));
                }
                updateViewHolder.avatarImage.setLimitedLengthAnimation(false);
                updateViewHolder.bodyText.setVisibility(View.VISIBLE);
                updateViewHolder.timeText.setText(DateTimeUtil.formatTimeOfDay(context, mUpdate.timestamp));

                updateViewHolder.titleText.setText(title);
                updateViewHolder.updateId = mUpdate.id;

                // Set the right background and avatar based on the update type
                String[] body = UpdateViewHelper.bindUpdateText(mUpdate.type, updateViewHolder, mSession, context, mUpdate, profile, expandedPostIds);
                String updateBody = body[0];
                String updateExtra = body[1];

                // Empty text clears whatever the recycled view showed last.
                if (!TextUtils.isEmpty(updateExtra)) {
                    updateViewHolder.extraText.setText(updateExtra);
                } else {
                    updateViewHolder.extraText.setText("");
                }
                if (!TextUtils.isEmpty(updateBody)) {
                    ((LinkifyTextView)updateViewHolder.bodyText).setHtmlText(updateBody, TextView.BufferType.NORMAL);
                } else {
                    ((LinkifyTextView)updateViewHolder.bodyText).setHtmlText("", TextView.BufferType.NORMAL);
                }
                break;
            }

            // Binds a group update: the group's custom icon or the bundled icon at the group's
            // icon index, the new member's avatar for join events, the time, and the title, body
            // and extra texts from bindGroupUpdateText.
            case 7: {
                GroupUpdate groupUpdate = (GroupUpdate) item.data;
                String groupId = item.groupUri;

                PostViewHolder groupUpdateViewHolder = (PostViewHolder) view.getTag();

                GroupSettings groupSettings = session.client.getGroup(groupId);

                if (!groupSettings.customIcon.isEmpty()) {
                    groupUpdateViewHolder.avatarImage.setObservableImage(groupSettings.customIcon);
                } else {
                    // The TypedArray is recycled right after reading. Resource id 0 is the
                    // fallback when the entry at the group's icon index holds no resource.
                    TypedArray icons = context.getResources().obtainTypedArray(R.array.group_icons);
                    int groupIconResourceId = icons.getResourceId((int) groupSettings.icon, 0);
                    icons.recycle();

                    groupUpdateViewHolder.avatarImage.setObservableImage(groupIconResourceId);
                }

                groupUpdateViewHolder.bodyText.setVisibility(View.VISIBLE);
                groupUpdateViewHolder.largePhoto.setVisibility(View.GONE);

                groupUpdateViewHolder.timeText.setText(DateTimeUtil.formatTimeOfDay(context, groupUpdate.timestamp));

                GroupUpdateType updateType = groupUpdate.updateType;

                // For join events the new member's avatar replaces the group icon set above, and
                // the default avatar resource is used when the contact has none.
                if (updateType == GroupUpdateType.SomebodyNewJoinsTheGroup) {
                    Contact contact = session.client.getGroupContact(groupUpdate.contactUri);

                    com.google.common.base.Optional<Value<ImageResult>> avatar = com.IXTENO.model.ImageLoader.loadFromMessage(context.getResources(), contact);
                    if (avatar.isPresent()) {
                        groupUpdateViewHolder.avatarImage.setObservableImage(avatar.get());
                    } else {
                        groupUpdateViewHolder.avatarImage.setImageResource(R.drawable.default_avatar);
                    }
                }

                // Index 0 is the title, which falls back to the group name when blank; index 1 is
                // the body and index 2 is the extra text.
                String[] groupUpdateBody = UpdateViewHelper.bindGroupUpdateText(updateType, context, groupUpdate, groupSettings);
                String groupUpdateText = groupUpdateBody[1];
                String groupUpdateExtra = groupUpdateBody[2];
                String description = StringUtil.isBlank(groupUpdateBody[0]) ? groupSettings.name : groupUpdateBody[0];

                groupUpdateViewHolder.titleText.setText(description);

                if (!TextUtils.isEmpty(groupUpdateExtra)) {
                    groupUpdateViewHolder.extraText.setText(groupUpdateExtra);
                } else {
                    groupUpdateViewHolder.extraText.setText("");
                }

                if (!TextUtils.isEmpty(groupUpdateText)) {
                    ((InlineImageTextView) groupUpdateViewHolder.bodyText).setHtmlText(groupUpdateText);
                } else {
                    ((InlineImageTextView) groupUpdateViewHolder.bodyText).setHtmlText("");
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * Asks the pool for a WebView for this ad and places it below the sponsored photo, centered
     * horizontally. When the pool returns null, the progress bar is shown instead. Because
     * bindView only calls this while the container has no WebView, a later bind of the same ad
     * asks the pool again.
     */
    private void attachAdWebView(ItemViewHolder holder) {
        new StringBuilder("Get AdWebView for adId = ").append(holder.contentItem.id);
        BbmLog.flush();

        AdWebView retrievedWebView = webViewPool.obtainWebView(holder.contentItem, false);

        // Check if we were given a WebView or if we are waiting for
        // one
        if (retrievedWebView != null)
        {
            // Rules are added to the WebView's existing layout params, so the cast requires it to
            // already carry RelativeLayout params.
            RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) retrievedWebView.getLayoutParams();

            webViewParams.addRule(RelativeLayout.BELOW, R.id.update_sponsored_post_photo);
            webViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // Add the webView to the container
            holder.container.addView(retrievedWebView, webViewParams);
        }
        else {  //waiting for view
            BbmLog.logDebugMessage("Unable to get a WebView from the pool. Cannot display HTML ad.");
            // Displays that webview is in progress
            holder.progressBar.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public final void resume() {
        // Registers updateListener after the superclass resumes; pause removes it, so the two
        // calls are expected to alternate.
        super.resume();
        Alaska.getMessageBus().addListener(updateListener);
    }

    @Override
    public final void pause() {
        super.pause();
        Alaska.getMessageBus().removeListener(updateListener);
    }

    @Override
    public final Object onItemClicked(Object item) {
        // Returns the FeedItem's key as the click result.
        return ((FeedItem) item).getKey();
    }

    /**
     * Cancels the pending loads of every cached post image selection and ad image holder. The maps
     * keep their entries, so later binds reuse the same objects.
     */
    public final void releaseCaches() {
        for (PostImage entry : textBlocksByPostId.values()) {
            entry.cancelLoad();
        }
        
        for (AdImageHolder imageHolder : adImageHoldersById.values()) {
            imageHolder.cancelLoading();
        }
    }
}
