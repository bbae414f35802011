/*
 * Shows one channel post: a header row with title, body, image, counts and report badge, a comment
 * list beneath it, an emoticon input panel for writing comments or replies, a footer action bar,
 * and sliding menus for post and comment actions. onCreate builds the views and creates the
 * display and fetch monitors; onResume starts them and reopens the input panel; onPause and
 * closeActivity stop them through leavePost. showPost fills the header and, once the channel
 * reports TriState.YES with comments enabled, calls loadComments, which attaches the comment
 * adapter. parentCommentId holds the reply target shared by the input panel, the comment menu and
 * sendComment. menuActionPending lets handleMenuItem keep that target when onMenuClosed runs next.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelMarkPostAsHypedRequest;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.model.Comment;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.EmoticonInputPanel;
import com.IXTENO.ui.EmoticonPanelViewLayout;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.ui.LowerPanel;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.channelpost.ChannelPostCommentAdapter;
import com.IXTENO.ui.channelrequest.ChannelPostCommentHandler;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.ui.views.ChannelPostCommentListView;
import com.IXTENO.ui.views.OverrideBackPressed;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ChannelMembershipHelper;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.PostImage;
import com.IXTENO.util.PostImageSelector;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private, and the static helpers take the activity as their first
 * argument; none of those helpers is called inside this class.
 */
public class ViewChannelPostActivity extends ChannelSlidingMenuActivity {

    /**
     * Matches a standalone token of "C" plus exactly eight hex digits in any case, such as
     * "c12ab34cd" or "C12AB34CD"; the \b anchors reject longer runs such as "c12ab34cd5".
     */
    static final Pattern CHANNEL_PIN_PATTERN = Pattern.compile("\\b[Cc][0-9a-f]{8}\\b", Pattern.CASE_INSENSITIVE);
    /**
     * Matches any standalone eight-hex-digit token, so a plain number like 12345678 also counts.
     * "c12ab34cd" does not match here, because the leading letter removes the word boundary;
     * CHANNEL_PIN_PATTERN covers that form.
     */
    static final Pattern PIN_PATTERN = Pattern.compile("\\b[0-9a-f]{8}\\b", Pattern.CASE_INSENSITIVE);

    /**
     * Built once in onCreate and used as the id when loading comments.
     */
    private String postUri;
    /**
     * Stays null until loadComments runs; showPost tests it for null so comments load only once.
     */
    LoadableDataset<Comment> comments;
    /**
     * Created in onCreate, started in each onResume and stopped in leavePost; the same applies to
     * fetchMonitor.
     */
    private ObservableMonitor displayMonitor;
    private ObservableMonitor fetchMonitor;
    /**
     * Reply target for the next comment. An empty string means a top-level comment. It must not be
     * null, because showLowerPanel calls isEmpty on it.
     */
    String parentCommentId;
    /**
     * Panel state captured in leavePost, kept across recreation by the instance-state methods, and
     * reapplied in onResume.
     */
    private LowerPanel lowerPanelMode;
    View selectedCommentView;
    Comment selectedComment;
    /**
     * Set by handleMenuItem or setMenuActionPending, and cleared by every onMenuClosed.
     */
    boolean menuActionPending;
    private FooterActionBar footerActionBar;
    private ImageView dropShadow;
    private ActionBarItem likeItem;

    private LinkifyTextView titleView;
    private LinkifyTextView bodyView;
    private TextView timestampView;
    private TextView hypesCountView;
    private ObservingImageView postImageView;
    private ImageButton hypeButton;
    private ImageView reportedIcon;
    private TextView reportedCountView;

    LinkifyTextView contentView;
    ChannelInfo channel;
    PostImage postImage;
    private ObservableMonitor commentLoadMonitor;
    /**
     * Reset to false by leavePost. While true, it turns off the sliding menu and makes
     * closeActivity show the removed-post text.
     */
    boolean postRemoved;
    boolean resultReceived;
    /**
     * Key passed to PostImage.loadWithKey when the header image loads.
     */
    private String sharedTextId;
    public ChannelPostCommentAdapter commentAdapter;
    ChannelPostCommentListView commentList;
    public int commentCount;
    EmoticonInputPanel inputPanel;
    EditText messageInput;
    TextView commentsDisabledView;
    TextView commentsCountView;
    TextView readCountView;
    ImageButton commentsButton;
    ImageButton readButton;
    View messageBar;
    TextView messageText;
    ImageView messageImage;
    ProgressBar progressBar;
    /**
     * Read from the intent in onCreate. It hides like and repost, adds join and view-info actions,
     * and hides locked menu items.
     */
    boolean previewMode;
    ChannelPost post;
    /**
     * Taken from the "PostKey" extra. Its first-word-stripped form feeds postUri and the gallery's
     * postId.
     */
    String postKey;

    final BbmdsModel model = Alaska.getMessageModel();
    boolean initialized = false;

    /**
     * Listener objects are built once, at construction, each holding this activity.
     */
    final AdapterView.OnItemLongClickListener commentLongClickListener = new ChannelPostItemLongClickListener(this);
    final OnSlideMenuItemSelectedListener menuItemListener = new PostMenuItemListener(this);
    private final View.OnClickListener bottomItemClickListener = new PostReportClickListener(this);
    final OnSlideMenuItemSelectedListener commentMenuListener = new PostMenuListener(this);

    /**
     * Builds the gallery intent from the image list. It uses the largest URL chosen by
     * PostImageSelector, and reads the header's postImage for the MIME type, so postImage must
     * already be set.
     */
    static Intent createGalleryIntent(ViewChannelPostActivity activity, List list) {
        Intent intent = new Intent(activity.getApplicationContext(), ChannelPostPhotoGalleryActivity.class);
        String imageUrl = PostImageSelector.selectLargestUrl(list);
        // When the selected image is the one already shown in the header, its cached URI is passed
        // instead of the URL. Requires postImage to be set and selectLargestUrl to return non-null.
        if (imageUrl.equals(activity.postImage.url)) {
            intent.putExtra("imageUri", activity.postImage.resolvedUrl);
        } else {
            intent.putExtra("imageUri", imageUrl);
        }
        // Both branches take the MIME type from the header image.
        intent.putExtra("mimeType", activity.postImage.type);
        intent.putExtra("postId", ChannelHelper.stripFirstWord(activity.postKey));
        return intent;
    }

    /**
     * Menu with a single copy item and no header or bottom item; a selection goes to
     * menuItemListener, which handles it through handleMenuItem.
     */
    static void buildCopyPostMenu(ViewChannelPostActivity activity, SlideMenuFragment menu) {
        List<SlidingMenuItemData> items = new ArrayList<>();
        items.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_copy_post,
                Integer.valueOf(R.drawable.ic_overflow_copy_chat),
                activity.getString(R.string.channel_post_secondary_slidemenu_copy_post), null));
        menu.setMenuItems(items, null, null);
        menu.itemSelectedListener = activity.menuItemListener;
    }

    /**
     * Builds the slide menu for selectedComment, which must be set, as must channel. Copy is
     * always present. Reply appears only when canReply. Block appears for owners viewing someone
     * else's unblocked comment. The bottom slot is delete for owners, report for others' unflagged
     * comments, and empty otherwise; a flagged comment instead gets remove-report in the list.
     */
    static void buildCommentMenu(ViewChannelPostActivity activity, SlideMenuFragment menu, boolean canReply) {
        // Any ObserverCancellationException is swallowed, and setMenuItems may then never be
        // reached.
        try {
            SlidingMenuItemData bottomItem = null;
            // owner comments are shown under the channel's name
            SlidingMenuItemData header = new SlidingMenuItemData(null,
                    activity.selectedComment.byOwner ? activity.channel.displayName : activity.selectedComment.displayName,
                    activity.selectedComment.content);
            List<SlidingMenuItemData> items = new ArrayList<>();
            if (canReply) {
                SlidingMenuItemData reply = new SlidingMenuItemData(R.id.slide_menu_item_channels_reply_post_comment,
                        Integer.valueOf(R.drawable.bb_action_reply),
                        activity.getString(R.string.channel_posts_reply), null);
                items.add(reply);
                // Hides and locks the item only when the channel is blocked or previewMode is on.
                activity.lockItem(reply);
            }
            SlidingMenuItemData copy = new SlidingMenuItemData(R.id.slide_menu_item_channels_copy_post_comment,
                    Integer.valueOf(R.drawable.ic_overflow_copy_chat),
                    activity.getString(R.string.group_picture_copy_comment), null);
            // Explicitly unlocked and never passed to lockItem, so copy stays usable in blocked
            // channels and in preview.
            copy.setLocked(false);
            items.add(copy);
            // Owners cannot block themselves, and an already blocked author gets no block entry.
            if (!activity.selectedComment.userUri.equals(activity.model.getCurrentUserUri())
                    && activity.channel.isOwner && !activity.selectedComment.isBlocked) {
                items.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_block_subscriber,
                        Integer.valueOf(R.drawable.ic_meeting_decline),
                        String.format(activity.getString(R.string.channel_block_subscriber),
                                activity.selectedComment.displayName), null));
            }
            // Owner branch: any comment, including the owner's own, gets the delete bottom item.
            if (activity.channel.isOwner) {
                bottomItem = new SlidingMenuItemData(Integer.valueOf(R.drawable.ic_overflow_delete),
                        activity.getBaseContext().getResources().getString(R.string.delete_comment),
                        null);
                menu.setBottomItemClickListener(new PostShareClickListener(activity));
            } else if (!activity.selectedComment.userUri.equals(activity.model.getCurrentUserUri())) {
                if (activity.selectedComment.flagged) {
                    SlidingMenuItemData removeReport = new SlidingMenuItemData(R.id.slide_menu_item_channels_remove_report_post_comment,
                            Integer.valueOf(R.drawable.ic_report),
                            activity.getString(R.string.channel_posts_comment_remove_report), null);
                    items.add(removeReport);
                    activity.lockItem(removeReport);
                } else {
                    bottomItem = new SlidingMenuItemData(R.id.slide_menu_item_channels_report_post_comment,
                            Integer.valueOf(R.drawable.ic_report),
                            activity.getString(R.string.channel_posts_comment_report), null);
                    menu.setBottomItemClickListener(new SendClickListener(activity));
                    activity.lockItem(bottomItem);
                }
            }
            menu.itemSelectedListener = activity.commentMenuListener;
            // A null bottomItem leaves the menu without a bottom row, as for a non-owner viewing
            // their own comment.
            menu.setMenuItems(items, header, bottomItem);
        } catch (ObserverCancellationException e) {
        }
    }

    /**
     * Either refuses a comment that contains a PIN-like token, or sends it. Sending clears the
     * input, hides the panel, builds a unique cookie, hands the comment request to
     * DataStore.evict, clears the reply target and registers a result callback under that cookie.
     */
    static void sendComment(ViewChannelPostActivity activity, String text) {
        Matcher channelPinMatcher = CHANNEL_PIN_PATTERN.matcher(text);
        Matcher pinMatcher = PIN_PATTERN.matcher(text);
        // comments containing a PIN are not sent
        if (channelPinMatcher.find() || pinMatcher.find()) {
            // Toast is placed near the top, an eighth of the screen
            // down. For example, 1920 px gives an offset of 240 px.
            int yOffset = activity.getResources().getDisplayMetrics().heightPixels / 8;
            ToastUtil.showActionToast(activity, activity.getString(R.string.channel_post_comment_PIN_in_comment),
                    "", null, 1, new PinInCommentToastListener(activity), Gravity.TOP, 0, yOffset);
            // The text is kept in the input so it can be edited; only focus is dropped.
            activity.messageInput.clearFocus();
        } else {
            activity.messageInput.setText("");
            activity.inputPanel.hideLowerPanel();
            // Channel URI followed by a random UUID, so each send gets its own key for the
            // callback registered below.
            String cookie = activity.channel.uri + UUID.randomUUID().toString();
            // A blank reply target sends a top-level comment; otherwise withParentId attaches it
            // as a reply.
            if (StringUtil.isBlank(activity.parentCommentId)) {
                ((DataStore) Alaska.getMessageModel()).evict(
                        NoOpRequest.postChannelComment(activity.superChannelUri(), text, cookie, activity.postKey));
            } else {
                ((DataStore) Alaska.getMessageModel()).evict(
                        NoOpRequest.postChannelComment(activity.superChannelUri(), text, cookie, activity.postKey)
                                .withParentId(activity.parentCommentId));
            }
            if (activity.commentAdapter != null) {
                activity.commentAdapter.clearHighlight();
            }
            // Cleared after sending, so the next comment is top-level unless a reply is chosen
            // again.
            activity.parentCommentId = "";
            ChannelPostCommentHandler callback = new PostAdapterListener(activity);
            callback.targetObject = activity;
            // The callback is registered with channelUi under the same cookie that was put in the
            // request.
            Alaska.getMessageModel().channelUi.register(cookie, callback, activity);
        }
    }

    /**
     * Delegates to buildMenu, which reads post and channel without the null check that
     * onSlidingMenuItem does.
     */
    static void showPostMenu(ViewChannelPostActivity activity, SlideMenuFragment menu) {
        activity.buildMenu(menu);
    }

    /**
     * Cancels any current toast and reads the default gravity and offsets from a new Toast. It
     * then shows the join message at that position, raised by the bottom-margin dimension.
     */
    static void showJoinChannelToast(ViewChannelPostActivity activity) {
        ToastUtil.cancelToast();
        // a plain toast supplies the default position
        Toast toast = new Toast(activity);
        String message = activity.getString(R.string.join_channel_image_toast_string);
        int gravity = toast.getGravity();
        int xOffset = toast.getXOffset();
        int yOffset = toast.getYOffset();
        ToastUtil.showToast(activity, message, gravity, xOffset, activity.getResources()
                        .getDimensionPixelOffset(R.dimen.view_custom_toast_root_margin_bottom) + yOffset, 0);
    }

    /**
     * Always returns true; the flag is cleared again by leavePost.
     */
    static boolean setResultReceived(ViewChannelPostActivity activity) {
        activity.resultReceived = true;
        return true;
    }

    /**
     * Always returns true; leavePost resets the flag to false.
     */
    static boolean setPostRemoved(ViewChannelPostActivity activity) {
        activity.postRemoved = true;
        return true;
    }

    /**
     * Shows a post from the JSON preview extra. Counts are "0", created is null (so the timestamp
     * is hidden), and the post is neither liked nor flagged. showPost reads channel, so channel
     * must be set first. A blank extra does nothing; malformed JSON is logged and nothing is
     * shown.
     */
    static void showPreview(ViewChannelPostActivity activity) {
        String previewData = activity.getIntent()
                .getStringExtra("com.IXTENO.ui.activities.extra_channel_post_preview_data");
        if (!StringUtil.isBlank(previewData)) {
            try {
                JSONObject object = new JSONObject(previewData);
                object.optString("channelDisplayName");
                // optJSONArray returns null when the key is missing or not an array; the image
                // list then stays empty.
                JSONArray array = object.optJSONArray("postImages");
                ArrayList<JSONObject> images = new ArrayList<>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for a non-object entry, and that null is
                        // added to the list.
                        images.add(array.optJSONObject(i));
                    }
                }
                String content = object.optString("postContent");
                activity.showPost(images, object.optString("postTitle"), content, false, "0", "0", "0", null, false, 0L);
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }
    }

    /**
     * Always returns true; onMenuClosed clears the flag.
     */
    static boolean setMenuActionPending(ViewChannelPostActivity activity) {
        activity.menuActionPending = true;
        return true;
    }

    /**
     * Views exist only after setViewStub inflates the comment layout, so each findViewById below
     * depends on that step. The monitors are created here but first started in onResume.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.override_back_pressed_container);
        // Removes the window background, leaving only the layout's own backgrounds to draw.
        getWindow().setBackgroundDrawable(null);

        ((OverrideBackPressed) findViewById(R.id.override_back_pressed))
                .setViewStub(R.layout.activity_channel_post_comment_view);

        // Root view hosting the emoticon panel, which it uses for lower-panel visibility
        // callbacks.
        EmoticonPanelViewLayout rootview = (EmoticonPanelViewLayout) findViewById(R.id.channel_post_comment_root_view);
        this.commentList = (ChannelPostCommentListView) findViewById(R.id.channel_post_comment_listview);

        // add emoticon panel view
        this.inputPanel = (EmoticonInputPanel) findViewById(R.id.emoticon_input_panelinPost);
        rootview.setEmoticonInputPanel(this.inputPanel);
        rootview.setLowerPanelVisibilityListener(new TouchInterceptToggleListener(this));
        // messageInput belongs to the input panel; onDestroy detaches its listeners.
        this.messageInput = this.inputPanel.getMessageInput();

        // create header view..
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and then added as a list header, so the post scrolls together
        // with its comments.
        View header = inflater.inflate(R.layout.activity_channel_post_headerrow, null);
        this.titleView = (LinkifyTextView) header.findViewById(R.id.post_title_overlay);
        this.bodyView = (LinkifyTextView) header.findViewById(R.id.post_body);
        // Clicks on the post body go to PostFooterClickListener.
        this.bodyView.setOnClickListener(new PostFooterClickListener(this));
        this.timestampView = (TextView) header.findViewById(R.id.post_timestamp);

        this.commentsCountView = (TextView) header.findViewById(R.id.post_comments_count);
        this.hypesCountView = (TextView) header.findViewById(R.id.post_hypes_count);
        this.postImageView = (ObservingImageView) header.findViewById(R.id.post_image);
        this.commentsButton = (ImageButton) header.findViewById(R.id.post_comments_button);
        this.hypeButton = (ImageButton) header.findViewById(R.id.post_hypes_button);
        this.reportedIcon = (ImageView) header.findViewById(R.id.post_reported);
        this.reportedCountView = (TextView) header.findViewById(R.id.post_reported_count);

        this.readButton = (ImageButton) header.findViewById(R.id.post_read_button);
        this.readCountView = (TextView) header.findViewById(R.id.post_read_count);

        // The header hype button uses PostRefreshClickListener.
        this.hypeButton.setOnClickListener(new PostRefreshClickListener(this));
        this.commentList.addHeaderView(header);

        this.messageBar = findViewById(R.id.channel_posts_comments_message_bar);
        // The message bar stays hidden until other code shows it.
        this.messageBar.setVisibility(View.GONE);
        this.progressBar = (ProgressBar) findViewById(R.id.channel_posts_comments_progress_bar);
        this.messageImage = (ImageView) findViewById(R.id.channel_posts_comments_message_image);
        this.messageText = (TextView) findViewById(R.id.channel_posts_comments_message_text);
        this.commentsDisabledView = (TextView) findViewById(R.id.comments_disabled);

        this.footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        this.dropShadow = (ImageView) findViewById(R.id.drop_shadow);

        // One instance is reused, so setupFooter can add it and showPost can later switch its icon
        // and label between like and unlike.
        this.likeItem = new ActionBarItem(this, R.drawable.cc_like,
                R.string.channel_post_comment_like);

        // Starts as an empty string rather than null, because showLowerPanel calls isEmpty on the
        // id.
        this.parentCommentId = "";
        this.displayMonitor = new PostDisplayTask(this);
        this.postKey = getIntent().getStringExtra("PostKey");

        // Channel URI, one space, then the result of ChannelHelper.stripFirstWord(postKey).
        this.postUri = super.getChannelUri() + " " + ChannelHelper.stripFirstWord(postKey);
        this.previewMode = getIntent().getBooleanExtra("com.IXTENO.ui.activities.extra_channel_post_preview", false);
        this.sharedTextId = getIntent().getStringExtra("com.IXTENO.ui.activities.shared_channel_post_text_id");

        // Fetch monitor bound to postKey; like the display monitor, it waits for onResume.
        this.fetchMonitor = new PostFetchTask(this, postKey);
    }

    /**
     * Keeps the reply target and the open panel across recreation; lowerPanelMode may be null,
     * which is stored as null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ParentCommentID", this.parentCommentId);
        outState.putSerializable("LowerPanelMode", lowerPanelMode);
    }

    /**
     * Android calls this before onResume, so the restored panel mode and reply target are in place
     * when onResume reopens the panel.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.parentCommentId = savedInstanceState.getString("ParentCommentID");
        this.lowerPanelMode = (LowerPanel) savedInstanceState.getSerializable("LowerPanelMode");
    }

    /**
     * Detaches listeners from the input and the panel and releases the panel's views. messageInput
     * and inputPanel are null afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.messageInput.setOnFocusChangeListener(null);
        this.messageInput.setOnKeyListener(null);
        this.messageInput = null;

        this.inputPanel.setImageWorker(null);
        this.inputPanel.setStickerPickerListener(null);
        this.inputPanel.setOnCartClickedListener(null);
        this.inputPanel.setOnQuickShareActionSelectedListener(null);

        this.inputPanel.releaseViews();
        this.inputPanel.removeAllViews();
        this.inputPanel = null;
    }

    /**
     * Reopens the input panel, starts every monitor that exists, refreshes the adapter, and marks
     * this post as the current conversation for notifications. leavePost clears that mark.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The "startComment" extra opens the keyboard only when no panel mode was captured; a
        // captured mode is reopened as it was, with the saved reply target.
        if (getIntent().getBooleanExtra("startComment", false) && this.lowerPanelMode == null) {
            showKeyboard(this.parentCommentId);
        } else if (this.lowerPanelMode != null) {
            showLowerPanel(this.parentCommentId, this.lowerPanelMode);
        }
        if (this.displayMonitor != null) {
            this.displayMonitor.start();
        }
        if (this.fetchMonitor != null) {
            this.fetchMonitor.start();
        }
        // commentLoadMonitor exists only after loadComments has run once.
        if (this.commentLoadMonitor != null) {
            this.commentLoadMonitor.start();
        }
        if (this.commentAdapter != null) {
            this.commentAdapter.notifyDataSetChanged();
        }
        // Notifications are suspended while this post is in the foreground.
        Alaska.getNotificationManager().suspendNotifications();
        Alaska.getNotificationManager().refresh();
        Alaska.getNotificationManager().setConversationUri(this.postKey);
    }

    @Override
    protected void onPause() {
        super.onPause();
        leavePost();
    }

    /**
     * Undoes onResume: resets the removed and result flags, stops all monitors and clears the
     * conversation URI. It runs from both onPause and closeActivity, so it can run twice in a row.
     */
    private void leavePost() {
        this.postRemoved = false;
        this.resultReceived = false;

        if (this.fetchMonitor != null) {
            this.fetchMonitor.stop();
        }

        if (this.commentLoadMonitor != null) {
            this.commentLoadMonitor.stop();
        }

        if (this.displayMonitor != null) {
            this.displayMonitor.stop();
        }
        Alaska.getNotificationManager().setConversationUri((String) null);
        // Captured before hideLowerPanel, since hiding first would record the panel as closed and
        // onResume would not reopen it.
        this.lowerPanelMode = this.inputPanel.getLowerPanelMode();
        this.inputPanel.hideLowerPanel();
    }

    /**
     * Gets the comment dataset for postUri and builds a new adapter bound to it, channel and
     * postKey. The comment load monitor is created and started only on the first call. channel
     * must already be set. Any exception is logged and the list is left as it was.
     */
    final void loadComments() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("id", this.postUri);
            this.comments = Alaska.getMessageModel().getChannelPostComments(this.postUri, true);

            if (this.commentLoadMonitor == null) {
                this.commentLoadMonitor = new PostCommentLoadTask(this);
                this.commentLoadMonitor.start();
            }
            // A new adapter is created on every call, replacing the one on the list.
            this.commentAdapter = new ChannelPostCommentAdapter(this.comments, this.channel, this.postKey, this.previewMode, this);
            this.commentList.setAdapter(this.commentAdapter);
        } catch (Exception e) {
            BbmLog.logErrorMessage("error in searching: " + e, new Object[0]);
        }

    }

    /**
     * Sets the reply target at once but applies the panel mode 200 ms later through
     * SetLowerPanelRunnable. id must be non-null.
     */
    private void showLowerPanel(String id, LowerPanel keyboard) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new SetLowerPanelRunnable(this, keyboard), 200L);
        this.parentCommentId = id;
        if (!id.isEmpty()) {
            // A non-empty reply target makes the list scroll when its size changes.
            this.commentList.scrollOnSizeChange = true;
        }
    }

    public final void showKeyboard(String id) {
        showLowerPanel(id, LowerPanel.Keyboard);
    }

    /**
     * When offline, the footer and its drop shadow follow the visible argument; when either check
     * reports a connection, neither view is touched.
     */
    public final void setFooterVisibility(boolean visible) {
        boolean available = true;
        if (!ChannelHelper.isConnected()) {
            if (!ToastUtil.isConnected(getApplicationContext())) {
                available = false;
            }
        }
        // Visibility changes only when both ChannelHelper and ToastUtil report no connection.
        if (!available) {
            // Defaults to GONE and becomes VISIBLE only when visible is true.
            int visibility = View.GONE;
            this.dropShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
            FooterActionBar footerBar = this.footerActionBar;
            if (visible) {
                visibility = View.VISIBLE;
            }
            footerBar.setVisibility(visibility);
        }
    }

    /**
     * Rebuilds footer actions by role. A non-owner in a public channel gets like and repost; a
     * non-owner in a private channel gets like only; an owner gets repost. In preview, only join
     * and view-info appear and overflow is turned off. channel must be set.
     */
    final void setupFooter() {
        this.footerActionBar.clearActions();

        if (!this.channel.isOwner && !previewMode) {
            this.footerActionBar.addAction(likeItem, R.id.slide_menu_item_channels_like_post);
        }

        if (!this.channel.isPrivate || this.channel.isOwner) {
            if (!previewMode) {
                this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_repost, R.string.channel_post_comment_repost),
                        R.id.slide_menu_item_channels_repost);
            }
        }

        if (previewMode) {
            this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.addchannel_icon,
                            R.string.join_channel),
                    R.id.slide_menu_item_channels_join_channel);
            this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_view_channel_profile, R.string.view_channel_info),
                    R.id.slide_menu_item_channels_view_info);
        }

        // Overflow is turned on for every mode except preview.
        this.footerActionBar.setOverflowEnabled(!previewMode);
        PostCallbacks postCallbacks = new PostCallbacks(this);
        this.footerActionBar.setFooterActionBarListener(postCallbacks);
    }

    /**
     * When no menu action is pending, closing the menu drops the comment highlight and the reply
     * target. The pending flag is cleared in both cases, so only the next close is affected.
     */
    @Override
    protected final void onMenuClosed() {
        super.onMenuClosed();
        if (!this.menuActionPending) {
            if (this.commentAdapter != null) {
                this.commentAdapter.clearHighlight();
            }
            this.parentCommentId = "";
        }
        this.menuActionPending = false;
        if (this.contentView != null) {
            // Restores the normal background on a highlighted content view, if there is one.
            this.contentView.setBackgroundColor(getResources().getColor(R.color.channel_post_background_color));
        }
    }

    /**
     * Post menu: the first item is like or unlike, following post.hyped. Share and repost are
     * added for public channels or owners. Non-owners get report or remove-report, following
     * post.flagged, as the bottom item; owners get none. post and channel must be set.
     */
    private void buildMenu(SlideMenuFragment menu) {
        List<SlidingMenuItemData> items = new ArrayList<>();
        items.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_like_post, Integer.valueOf(post.hyped ?
                R.drawable.unlike_picture :
                R.drawable.like), getString(post.hyped ?
                R.string.channel_post_comment_unlike :
                R.string.channel_post_comment_like), null));


        SlidingMenuItemData report = null;
        if (!this.channel.isOwner) {
            report = new SlidingMenuItemData(post.flagged ?
                    R.id.slide_menu_item_channels_remove_report_post :
                    R.id.slide_menu_item_channels_report_post,
                    Integer.valueOf(R.drawable.ic_report),
                        getString(post.flagged ?
                            R.string.channel_post_secondary_slidemenu_remove_complaint :
                            R.string.channel_post_comment_report), null);
            // In blocked channels or preview, the report item is hidden and locked.
            lockItem(report);
        }

        if (!this.channel.isPrivate || this.channel.isOwner) {
            items.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_share_post,
                    Integer.valueOf(R.drawable.ic_overflow_share),
                    getString(R.string.channel_post_secondary_slidemenu_share_post), null));
            items.add(new SlidingMenuItemData(R.id.slide_menu_item_channels_repost,
                    Integer.valueOf(R.drawable.ic_repost), getString(R.string.channel_post_comment_repost), null));
        }

        menu.setMenuItems(items, null, report);

        menu.itemSelectedListener = this.menuItemListener;
        // Bottom-item clicks go to PostReportClickListener.
        menu.setBottomItemClickListener(bottomItemClickListener);
    }

   /**
    * Requests the opposite of the current hype state: a hyped post sends false, an unhyped one
    * sends true. post.hyped itself is not changed here.
    */
   final void sendLikeRequest() {
        boolean hype = !this.post.hyped;
        ChannelMarkPostAsHypedRequest request = NoOpRequest.channelMarkPostAsHyped(super.getChannelUri(), hype, this.postKey);
        ((DataStore) Alaska.getMessageModel()).evict(request);
    }

    /**
     * Runs the action for a selected menu id. Ids that are not listed do nothing, although the
     * pending flag and touch interception are still set.
     */
    public final void handleMenuItem(int itemId) {
        String imageUrl = null;
        // Set before the action runs so the onMenuClosed that follows keeps the selected
        // comment and reply target.
        this.menuActionPending = true;
        // Touch interception on the sliding menu is turned back on before any action runs.
        this.slidingMenuHelper.slidingMenu.setTouchInterceptEnabled(true);
        switch (itemId) {
            case R.id.slide_menu_item_channels_copy_post:
                ChannelHelper.copyUserPin(this, this, this.post.content);
                return;
            case R.id.slide_menu_item_channels_join_channel:
                ChannelMembershipHelper.subscribeWithConfirm(this.channel, this, null, ChannelSubscribeReason.SocialInvitation);
                return;
            case R.id.slide_menu_item_channels_like_post:
                sendLikeRequest();
                return;
            case R.id.slide_menu_item_channels_share_post:
                ChannelHelper.openSharedPostTask(this, super.getChannelUri(), this.postKey);
                return;
            case R.id.slide_menu_item_channels_remove_report_post:
                ChannelHelper.sendReportedPost(this, super.getChannelUri(), this.postKey);
                return;
            case R.id.slide_menu_item_channels_report_post:
                ChannelHelper.confirmReportPost(this, super.getChannelUri(), this.postKey);
                return;
            case R.id.slide_menu_item_channels_repost:
                // With no images, imageUrl stays null and the picker gets the post without an
                // image.
                if (this.post.images != null && this.post.images.size() > 0) {
                    imageUrl = PostImageSelector.selectPostImage(this.post.images, this.channel.uri, this.postKey).url;
                }
                ChannelHelper.openChannelPicker(this, this.post.title, this.post.content, imageUrl, this.postKey);
                return;
            // Asks to join the channel and then finishes this activity, so the post view is left.
            case R.id.slide_menu_item_channels_view_info:
                ChannelHelper.joinChannel(this, super.getChannelUri(), com.google.common.base.Optional.of(ChannelSubscribeReason.SocialInvitation));
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * For request 0, resultCode 1 (the value of Activity.RESULT_FIRST_USER) carries a repost. It
     * is sent at once when the channel is known; otherwise it is deferred to PostLoadTask through
     * AutoMonitor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            if (this.channel == null) {
                AutoMonitor.start(new PostLoadTask(this, data));
            } else {
                ChannelHelper.sendRepost(data, this, this.channel);
            }
        }
        // Only RESULT_OK counts, so a cancelled share is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ChannelHelper.handleShareIntent(this, data);
        }
    }

    /**
     * Fills the header. The image is chosen and sized only while postImage is null. The title is
     * hidden when blank, empty counts show "0", the comment count shows only when comments are
     * enabled, the read count only for owners, and the timestamp only when created is given.
     * channel must be set.
     */
    final void showPost(List<JSONObject> images, String title, String body, boolean isLiked, String hypes, String comments, String reads, String created, boolean isFlagged, long reported) {
        if (this.postImage == null) {
            if (images == null || images.size() <= 0) {
                this.postImageView.setVisibility(View.GONE);
            } else {
                this.postImage = PostImageSelector.selectPostImage(images, super.getChannelUri(), this.postKey);
                if (this.postImage == null || StringUtil.isBlank(this.postImage.url)) {
                    this.postImageView.setVisibility(View.GONE);
                } else {
                    PostImage postImage = this.postImage;
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    // Height is scaled to fill the screen width: an 800x600 image on a 1080 px
                    // screen gives 600/800*1080 = 810. A zero width makes the float ratio
                    // infinite, which casts to Integer.MAX_VALUE and takes the capped branch with
                    // width 0.
                    int scaledHeight = (int) ((((float) postImage.height) / ((float) postImage.width)) * ((float) screenWidth));
                    int maxBitmapHeight = ImageUtils.getMaxBitmapDimension(this);
                    // Tall images are capped at the largest bitmap dimension, keeping the aspect
                    // ratio: 500x4000 on 1080 px gives 8640, which exceeds a 4096 cap, so the size
                    // becomes 4096 high and 500*4096/4000 = 512 wide.
                    if (scaledHeight > maxBitmapHeight) {
                        this.postImageView.getLayoutParams().height = maxBitmapHeight;
                        this.postImageView.getLayoutParams().width = (postImage.width * maxBitmapHeight) / postImage.height;
                    } else {
                        this.postImageView.getLayoutParams().height = scaledHeight;
                        this.postImageView.getLayoutParams().width = screenWidth;
                    }

                    int width = this.postImageView.getLayoutParams().width;
                    int height = this.postImageView.getLayoutParams().height;
                    // Loads at the final layout size, so the bitmap matches the view.
                    postImage.loadWithKey(this.postImageView, null, width, height, this.sharedTextId);
                    this.postImageView.setLimitedLengthAnimation(false);
                    this.postImageView.setOnClickListener(new PostAttachmentClickListener(this, images));
                }
            }
        }
        if (StringUtil.isBlank(title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(title);
        }
        this.bodyView.setText(body, TextView.BufferType.SPANNABLE);
        NumberFormat formatter = NumberFormat.getNumberInstance();
        // Counts arrive as strings; an empty one is shown as "0" before locale formatting.
        this.hypesCountView.setText(StringUtil.formatNumber(hypes.isEmpty() ? "0" : hypes, formatter));
        this.hypeButton.setImageResource(isLiked ? R.drawable.cc_like_active : R.drawable.cc_like);

        // likeItem mirrors the header button, so the footer shows unlike once the post is liked.
        if (this.likeItem != null) {
            this.likeItem.setIcon(isLiked ? R.drawable.unlike_picture : R.drawable.like);
            this.likeItem.setText(getString(isLiked ? R.string.channel_post_comment_unlike : R.string.channel_post_comment_like));
        }
        if (this.channel.commentsEnabled) {
            this.commentsCountView.setText(StringUtil.formatNumber(comments.isEmpty() ? "0" : comments, formatter));
        }
        if (this.channel.isOwner) {
            this.readCountView.setText(StringUtil.formatNumber(reads.isEmpty() ? "0" : reads, formatter));
        }

        if (created != null) {
            this.timestampView.setVisibility(View.VISIBLE);
            // created is in milliseconds and shown in seconds: "90000" becomes 90. A non-numeric
            // string throws NumberFormatException, and a zero or negative value leaves the text
            // empty.
            Long seconds = Long.valueOf(created) / 1000L;
            this.timestampView.setText(seconds.longValue() > 0L ? DateTimeUtil.formatShortDate(this, seconds.longValue()) : "");
        } else {
            this.timestampView.setVisibility(View.GONE);
        }

        ChannelHelper.updateBadge(this.channel, reported, isFlagged, this.reportedIcon, this.reportedCountView);

        // Comments load once, only when the channel's triState is YES, no dataset exists yet, and
        // comments are enabled.
        if (this.model.getChannel(super.getChannelUri()).triState == TriState.YES
                && this.comments == null && this.channel.commentsEnabled) {
            loadComments();
        }
    }

    /**
     * Only blocked channels or preview mode change the item; otherwise it keeps its visibility and
     * lock state.
     */
    private void lockItem(SlidingMenuItemData menuItem) {
        if (this.channel.isBlocked || this.previewMode) {
            menuItem.setVisible(false);
            menuItem.setLocked(true);
        }
    }

    /**
     * Builds the post menu at once when post and channel are both known; otherwise it defers the
     * work to PostLoadCallback through AutoMonitor. Either way it returns true.
     */
    @Override
    protected final boolean onSlidingMenuItem(SlideMenuFragment menu) {
        if (this.post == null || this.channel == null) {
            AutoMonitor.start(new PostLoadCallback(this, menu));
        } else {
            buildMenu(menu);
        }
        return true;
    }

    @Override
    protected final boolean shouldUseSlidingMenu() {
        // A removed post never uses the sliding menu; preview always does; otherwise the
        // superclass decides.
        return !this.postRemoved && (this.previewMode || super.shouldUseSlidingMenu());
    }

    /**
     * Leaves only the back action in the footer, with the input panel hidden and overflow off. It
     * shows the removed-post text when postRemoved is set, then stops monitoring through
     * leavePost.
     */
    @Override
    protected final void closeActivity() {
        super.closeActivity();
        this.inputPanel.setVisibility(View.GONE);
        this.footerActionBar.clearActions();
        this.footerActionBar.setBackActionEnabled(true);
        this.footerActionBar.setOverflowEnabled(false);

        if (this.postRemoved) {
            ((TextView) findViewById(R.id.view_channel_removed_overlay_text)).setText(getString(R.string.post_removed));
        }
        leavePost();
    }

    @Override
    public final String getChannelUri() {
        return super.getChannelUri();
    }

    /**
     * When hideLowerPanel returns true, back closes the panel and clears the highlight and reply
     * target instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (this.inputPanel.hideLowerPanel()) {
            if (this.commentAdapter != null) {
                this.commentAdapter.clearHighlight();
            }
            this.parentCommentId = "";

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the superclass channel URI; sendComment uses it when it builds comment requests.
     */
    private String superChannelUri() {
        return super.getChannelUri();
    }
}
