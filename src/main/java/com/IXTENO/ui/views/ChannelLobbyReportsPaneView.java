/*
 * Drives the reports pane of a channel lobby, which shows either the most recent flagged post or
 * flagged comment of a channel, or a no-reports message. refreshPostReports and
 * refreshCommentReports each read a flagged list from the message model and record its size. For
 * the first entry of that list, each method sends a list-elements request tagged with a random
 * cookie and subscribes a listener under that cookie; with an empty list, each method calls
 * refreshReports directly. refreshReports waits until both counts are set. It then looks up the
 * first flagged post and the first flagged comment in local storage, turns each into a timestamp,
 * and shows whichever is newer, with the combined count in the bottom label. setChannel must run
 * before these refreshes, and setActivity must run before a comment written by the owner is shown.
 */
package com.IXTENO.ui.views;

import com.IXTENO.model.NoOpRequest;
import com.IXTENO.model.RequestListElementsCommand;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.LoadableList;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.ChannelPost2;
import com.IXTENO.model.ChannelKey;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PostComment;
import com.IXTENO.model.PostRef;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.SquaredObservingImageView;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.PipeJoiner;
import com.IXTENO.util.PostImage;
import com.IXTENO.util.PostImageSelector;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ThumbnailSource;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports pane of the channel lobby
 */
public class ChannelLobbyReportsPaneView extends ShadowFrame {
    /**
     * Stored by init and used to format comment times and to load thumbnails.
     */
    Context context;
    String channelName;
    /**
     * Used only to build the ImageLoader for avatars of comments written by the owner, so it must
     * be set before such a comment is shown.
     */
    private Activity activity;

    /** Views of the pane */
    private RelativeLayout noReportLayout;
    private ImageView noReportImage;
    private TextView noReportText;
    private LinearLayout postLayout;
    private ObservingImageView postImage;
    private TextView postTitleView;
    private TextView postContentView;
    private RelativeLayout commentLayout;
    private SquaredObservingImageView commentAvatarView;
    private TextView commentUserNameView;
    private TextView commentTimeView;
    private TextView commentContentView;
    private TextView bottomLabel;

    /** Data Sets for comments and posts */
    int postCount = -1; // Initialize to -1
    int commentCount = -1; // Initialize to -1
    LoadableList<ChannelKey> postLoader; // To save information from post ref fetcher
    LoadableList<PostRef> commentLoader; // To save information from comment ref fetcher
    /**
     * First flagged post key. refreshReports rebuilds from it the same storage key that the
     * request used.
     */
    ChannelKey postInfo;
    PostRef commentInfo; // To save information shown on reports pane and used to fetch any comment from local storage

    /** Local storage and image loader */
    final BbmdsModel dataSource = Alaska.getMessageModel();
    /**
     * Last thumbnail picked for a comment not written by the owner. It is compared on each refresh
     * so that an unchanged avatar is not reloaded.
     */
    private ThumbnailSource avatarImage;
    /**
     * Image chosen for the post whose postId it carries, reused while that same post stays on
     * screen.
     */
    private PostImage imageLoader;


    //************** tasks ***************
    public final ObservableMonitor postObserver = new ReportsPaneRefreshTask(this);
    public final ObservableMonitor commentObserver = new ReportsPaneLoadTask(this);
    public final ObservableMonitor channelObserver = new ReportsPaneTask(this);

    /** Counts the reported posts and requests the latest one */
    void refreshPostReports() {
        // The loader is fetched anew on every call, and postCount takes the full size of the
        // flagged list.
        postLoader = dataSource.getFlaggedChannelPosts(channelName);
        if (!postLoader.isLoaded()) {
            postCount = postLoader.getValue().size();
            if (postCount > 0) {
                postInfo = postLoader.getValue().get(0);
                // Only a key in the YES state triggers a request; otherwise the count is recorded
                // but nothing is sent and the pane is not redrawn here.
                if (postInfo != null && postInfo.state == TriState.YES) {
                    List<JSONObject> ids = new ArrayList<>();
                    try {
                        JSONObject idObject = new JSONObject();
                        // The same ChannelHelper.pipeJoin of channel and post id is used by
                        // refreshReports for getPost, so the requested element and the later
                        // lookup share one key.
                        idObject.put("id", ChannelHelper.pipeJoin(channelName, postInfo.id));
                        ids.add(idObject);
                    } catch (JSONException e) {
                        BbmLog.logError(e);
                    }
                    // A random UUID after the channel name gives each request its own cookie, so
                    // the listener subscribed below only matches this request.
                    String requestId = channelName + UUID.randomUUID().toString();
                    RequestListElementsCommand request = NoOpRequest.requestListElements(ids, "post");
                    request.withCookie(requestId);
                    // The listener is registered under the cookie before the request is handed to
                    // the data store, so it is in place for any reply carrying that cookie.
                    new ReportsPaneNotifier(this).subscribe(requestId, this);
                    ((DataStore) dataSource).evict(request);
                }
            } else {
                // An empty list needs no fetch, so the pane is redrawn at once; it still waits for
                // the comment count.
                refreshReports();
            }
        }
    }

    /** Counts the reported comments and requests the latest one */
    void refreshCommentReports() {
        commentLoader = dataSource.getFlaggedChannelPostComments(channelName);
        if (!commentLoader.isLoaded()) {
            commentCount = commentLoader.getValue().size();
            if (commentCount > 0) {
                commentInfo = commentLoader.getValue().get(0);
                if (commentInfo != null && commentInfo.state == TriState.YES) {
                    List<JSONObject> ids = new ArrayList<>();
                    try {
                        JSONObject idObject = new JSONObject();
                        // Channel, post id and comment id are joined in this order, the same
                        // triple refreshReports passes to getComment.
                        idObject.put("id", PipeJoiner.join(channelName, commentInfo.postId, commentInfo.id));
                        ids.add(idObject);
                    } catch (JSONException e) {
                        BbmLog.logError(e);
                    }
                    String requestId = channelName + UUID.randomUUID().toString();
                    RequestListElementsCommand request = NoOpRequest.requestListElements(ids, "comment");
                    request.withCookie(requestId);
                    // Comments use a different listener type than posts, subscribed under this
                    // request's own cookie.
                    new ReportsPaneToastListener(this).subscribe(requestId, this);
                    ((DataStore) dataSource).evict(request);
                }
            } else {
                // With no flagged comments, the pane is redrawn right away; it still waits for the
                // post count.
                refreshReports();
            }
        }
    }

    public ChannelLobbyReportsPaneView(Context context) {
        super(context);
    }

    public ChannelLobbyReportsPaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelLobbyReportsPaneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);
        this.context = context;
        // The stub must be inflated before any of the lookups below can find its views.
        setViewStub(R.layout.activity_owned_channel_reports_pane);
        noReportLayout = (RelativeLayout) findViewById(R.id.channel_report_pane_no_report_layout);
        noReportImage = (ImageView) findViewById(R.id.channel_report_pane_no_report_image);
        noReportText = (TextView) findViewById(R.id.channel_report_pane_no_report_text);

        postLayout = (LinearLayout) findViewById(R.id.channel_report_pane_post_layout);
        postImage = (ObservingImageView) findViewById(R.id.channel_report_pane_post_image);
        postImage.setLimitedLengthAnimation(false);  /* Lets animations run their full length */
        postTitleView = (InlineImageTextView) findViewById(R.id.channel_report_pane_post_text_title);
        postContentView = (InlineImageTextView) findViewById(R.id.channel_report_pane_post_text_content);

        commentLayout = (RelativeLayout) findViewById(R.id.channel_report_pane_comment_layout);
        commentAvatarView = (SquaredObservingImageView) findViewById(R.id.channel_report_pane_comment_user_avatar);
        commentAvatarView.setLimitedLengthAnimation(false);  /* Lets animations run their full length */
        commentUserNameView = (TextView) findViewById(R.id.channel_report_pane_comment_user_name);
        commentTimeView = (TextView) findViewById(R.id.channel_report_pane_comment_time_stamp);
        commentContentView = (TextView) findViewById(R.id.channel_report_pane_comment_post_content);

        bottomLabel = (TextView) findViewById(R.id.channel_report_pane_bottom_label);
    }

    public void setChannel(String channelName) {
        this.channelName = channelName;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Determine what shows up on the reports pane */
    public final void refreshReports() {
        // Both counts must have been set by their refresh methods before anything is drawn.
        if (postCount >= 0 && commentCount >= 0) { // If data sets are initialized
            if (postCount == 0 && commentCount == 0) { // If no posts or comments have been published to reports pane
                postLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                noReportLayout.setVisibility(View.VISIBLE);
                bottomLabel.setText(getResources().getString(R.string.reports_caption_none));
            } else { // If there is at least one comment or post to report

                // Get the latest post information from the local data base using post ref
                ChannelPost2 latestPost = new ChannelPost2();
                final Long postTime;
                if (postCount == 0) { // If there is no post under this channel
                    // Zero makes any comment with a usable time win the comparison below.
                    postTime = (long) 0;
                } else { // If there is at least one post
                    latestPost = dataSource.getPost(
                            ChannelHelper.pipeJoin(channelName, postInfo.id)
                    );
                    if (latestPost != null) {
                        if (latestPost.trust == TriState.YES) {
                            // timeUpdated is parsed as a decimal string, and a blank value counts
                            // as 0; Long.parseLong throws NumberFormatException on non-numeric
                            // text, which is not caught here.
                            postTime = StringUtil.isBlank(latestPost.timeUpdated) ? 0L : Long.parseLong(latestPost.timeUpdated);
                        } else if (latestPost.trust == TriState.NO) {
                            postTime = (long) 0;
                        } else {
                            // -1 marks a post whose state is neither YES nor NO, and it blocks all
                            // drawing at the comparison below.
                            postTime = (long) -1;
                        }
                    } else {
                        // A post missing from local storage also gives -1, so the pane keeps its
                        // previous content.
                        postTime = (long) -1;
                    }
                }

                // Get the latest comment information from the local data base using comment ref
                PostComment latestComment = new PostComment();
                final Long commentTime;
                if (commentCount == 0) { // If there is no comment under this channel
                    commentTime = (long) 0;
                } else { // If there is at least one comment
                    latestComment = dataSource.getComment(PipeJoiner.join(channelName, commentInfo.postId, commentInfo.id));
                    if (latestComment != null) {
                        if (latestComment.triState == TriState.YES) {
                            // Comment times are in milliseconds, as the division by 1000 further
                            // down shows.
                            commentTime = latestComment.timeUpdated;
                        } else if (latestComment.triState == TriState.NO) {
                            commentTime = (long) 0;
                        } else {
                            commentTime = (long) -1;
                        }
                    } else {
                        commentTime = (long) -1;
                    }
                }

                // If either side is -1, nothing is redrawn, including the bottom label. For
                // example, postTime 1500 with commentTime 1200 shows the post.
                if (postTime > -1 && commentTime > -1) { // If the objects are well defined
                    // Ties go to the comment, so postTime 0 with commentTime 0 shows the comment.
                    if (postTime > commentTime) {
                        // If the latest post on report pane is more recent than the latest comment
                        // report the latest post
                        postLayout.setVisibility(View.VISIBLE);
                        commentLayout.setVisibility(View.GONE);
                        noReportLayout.setVisibility(View.GONE);

                        // CONFIGURE THE POST IMAGE
                        // If the latestPost is a diff post than the last one we loaded an image for,
                        // dump the adapter.
                        if (imageLoader != null && !latestPost.postId.equals(imageLoader.postId)) {
                            imageLoader = null;
                        }
                        final List<JSONObject> images = latestPost.images;
                        // Image selection runs once per post, and a post with no images or no
                        // selectable image hides the picture.
                        if (images.size() > 0) {
                            if (imageLoader == null) {
                                imageLoader = PostImageSelector.selectPostImage(images, channelName, latestPost.postId);
                            }
                            if (imageLoader != null) {
                                postImage.setVisibility(View.VISIBLE);
                                // The requested size is taken from the declared layout params of
                                // the image view.
                                int desiredWidth = postImage.getLayoutParams().width;
                                int desiredHeight = postImage.getLayoutParams().height;
                                imageLoader.load(postImage, null, desiredWidth, desiredHeight);
                            } else {
                                postImage.setVisibility(View.GONE);
                            }
                        } else {
                            postImage.setVisibility(View.GONE);
                        }

                        // CONFIGURE THE POST TITLE
                        if (latestPost.title.isEmpty()) {
                            // hide the title view when the post has no title
                            postTitleView.setVisibility(View.GONE);
                        } else {
                            postTitleView.setText(latestPost.title);
                            postTitleView.setVisibility(View.VISIBLE);
                        }
                        // The content is set whether or not a title is shown.
                        postContentView.setText(latestPost.content);

                    } else {

                        postLayout.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.VISIBLE);
                        noReportLayout.setVisibility(View.GONE);

                        // CONFIGURE THE COMMENT AVATAR
                        if (latestComment.byOwner) {
                            // Owner comments take the channel's avatar and name. The avatar loads
                            // only once the channel is known (YES); otherwise the view keeps its
                            // previous image.
                            if (dataSource.getChannel(channelName).triState == TriState.YES) {
                                // The loader is built from the activity with the comment avatar
                                // size in pixels, so setActivity must have run first.
                                new ImageLoader(activity, activity.getResources()
                                        .getDimensionPixelSize(
                                                R.dimen.channel_report_pane_comment_avatar_size
                                        )).loadImage(dataSource.getChannel(channelName).imagePath,
                                        commentAvatarView);
                            }
                            // The channel's display name is set even when its avatar is not
                            // loaded.
                            commentUserNameView.setText(
                                    dataSource.getChannel(channelName).displayName
                            );
                        } else {
                            // For a comment from another user, the avatar comes from the user's
                            // profile when that profile is in the YES state.
                            final ContactProfile profile = Alaska.getMessageModel().getUser(latestComment.userUri);
                            if (profile.state == TriState.YES) {
                                commentAvatarView.setObservableImage(Alaska.getMessageModel().getAvatar(profile));
                            } else {
                                final List<JSONObject> userImages = latestComment.avatars;
                                if (userImages != null && userImages.size() > 0) {
                                    // Picks the thumbnail whose size is closest to the avatar
                                    // view's declared height.
                                    final ThumbnailSource found =
                                            ThumbnailSource.pickClosest(userImages, commentAvatarView.getLayoutParams().height);
                                    // Reloading only on a different thumbnail avoids restarting
                                    // the image load on every refresh of the same comment.
                                    if (avatarImage == null || !avatarImage.isSameAs(found)) {
                                        avatarImage = found;
                                        commentAvatarView.setObservableImage(avatarImage.loadImage(context));
                                    }
                                } else {
                                    // Without a profile or any thumbnails, the cache's default
                                    // avatar is shown.
                                    commentAvatarView.setImageDrawable(dataSource.avatarCache.getDefaultAvatarDrawable());
                                }
                            }
                        }
                        // Owner comments keep the channel name set above.
                        if (!latestComment.byOwner) {
                            commentUserNameView.setText(latestComment.displayName);
                        }
                        // Milliseconds to seconds: 90500 becomes 90; anything under 1000 gives 0,
                        // which leaves the time blank.
                        final Long commentTimeSeconds = latestComment.timeUpdated / 1000;
                        commentTimeView.setText(
                                (commentTimeSeconds > 0) ?
                                DateTimeUtil.formatTimeOfDay(context, commentTimeSeconds) : ""
                        );
                        commentContentView.setText(latestComment.content);
                    }
                    // The caption counts both lists, so 2 flagged posts and 3 flagged comments
                    // give 5.
                    bottomLabel.setText(
                            String.format(getResources().getString(R.string.reports_caption),(postCount + commentCount)));
                }

            }
        }


    }



}
