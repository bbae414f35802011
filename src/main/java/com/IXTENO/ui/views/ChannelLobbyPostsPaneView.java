/*
 * Shows the newest post of a channel in the lobby posts pane, or an add-post prompt when the
 * channel has none. setChannel fetches the channel's post list from the message model. refreshPost
 * reads the first entry of that list and switches the picture, title, content, button and
 * add-picture views to match. Because refreshPost uses postList directly, setChannel must run
 * before it. The chosen post image is kept in avatarAdapter across refreshes, and getPostExists
 * reports the result of the last refresh that found the list loaded.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.LoadableDataset;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelPost;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.PostImage;
import com.IXTENO.util.PostImageSelector;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

import java.util.List;

import org.json.JSONObject;

/**
 * Posts pane of the channel lobby
 */
public class ChannelLobbyPostsPaneView extends ShadowFrame {
    protected String channelName;
    ObservingImageView pictureView;
    TextView buttonView;
    InlineImageTextView lastTitleView, lastContentView;
    ImageView addPictureView;
    /**
     * Null until setChannel is called.
     */
    LoadableDataset<ChannelPost> postList; // To check the presence of posts
    ChannelPost post; // To populate information into post pane
    PostImage avatarAdapter;
    /**
     * Starts true, so getPostExists reports a post until a refresh finds the loaded list empty.
     */
    boolean postExists = true ;
    public final ObservableMonitor postObserver = new PostsPaneRefreshTask(this);

    /** Shows the latest post, or the add-post prompt when there is none */
    void refreshPost() {
        // While the list is still loading, nothing changes and the views keep their previous
        // state.
        if (!postList.isLoading()) {
            List<ChannelPost> posts;
            if (postList.getCount() > 0) {
                // Only the first element is fetched, because the pane shows a single post.
                posts = postList.getRange(0, 1);
            } else {
                posts = null;
            }
            // A null range (zero count) and an empty range are both handled as "no post".
            if (posts != null && posts.size() != 0) {
                post = posts.get(0);
                postExists = true;
                // A post whose state is not YES changes no views, although postExists has already
                // been set to true.
                if (post.state == TriState.YES) {
                    // The title and content views are made visible on every refresh, so a title
                    // hidden by an earlier blank title comes back.
                    lastTitleView.setVisibility(View.VISIBLE);
                    lastContentView.setVisibility(View.VISIBLE);
                    buttonView.setVisibility(View.GONE);
                    addPictureView.setVisibility(View.GONE);
                    // Drop the image of a different post
                    if (avatarAdapter != null && !post.id.equals(avatarAdapter.postId)) {
                        avatarAdapter = null;
                    }
                    List<JSONObject> images = post.images;
                    if (images.size() > 0) {
                        // The selected image is reused on later refreshes of the same post, so
                        // selection runs once per post. When nothing is selected, the picture view
                        // is hidden.
                        if (avatarAdapter == null) {
                            avatarAdapter = PostImageSelector.selectPostImage(images, channelName, post.id);
                        }
                        if (avatarAdapter != null) {
                            pictureView.setVisibility(View.VISIBLE);
                            // The requested size is whatever the layout params declare, which in
                            // Android may be a MATCH_PARENT or WRAP_CONTENT constant rather than a
                            // pixel size.
                            int desiredWidth = pictureView.getLayoutParams().width;
                            int desiredHeight = pictureView.getLayoutParams().height;
                            avatarAdapter.load(pictureView, null, desiredWidth, desiredHeight);
                        } else {
                            pictureView.setVisibility(View.GONE);
                        }
                    } else {
                        pictureView.setVisibility(View.GONE);
                    }
                    // A blank title hides the title view; the content is set either way.
                    if (!StringUtil.isBlank(post.title)) {
                        lastTitleView.setText(post.title);
                    } else {
                        lastTitleView.setVisibility(View.GONE);
                    }
                    lastContentView.setText(post.content);
                }
            } else {
                // With no post, the post views are hidden and the button and add-picture prompt
                // are shown instead.
                postExists = false;
                pictureView.setVisibility(View.GONE);
                lastTitleView.setVisibility(View.GONE);
                lastContentView.setVisibility(View.GONE);
                buttonView.setVisibility(View.VISIBLE);
                addPictureView.setVisibility(View.VISIBLE);
            }
        }
    }

    public ChannelLobbyPostsPaneView(Context context) {
        super(context);
    }

    public ChannelLobbyPostsPaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelLobbyPostsPaneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);
        setViewStub(R.layout.activity_owned_channel_posts_pane);
        pictureView = (ObservingImageView) findViewById(R.id.channel_post_picture);
        pictureView.setLimitedLengthAnimation(false);  /* Lets animations run their full length */
        lastTitleView = (InlineImageTextView) findViewById(R.id.channel_post_last_title);
        lastContentView = (InlineImageTextView) findViewById(R.id.channel_post_last_content);
        buttonView = (TextView) findViewById(R.id.channel_post_button);
        addPictureView = (ImageView) findViewById(R.id.channel_add_picture);
    }

    public void setChannel(String channelName) {
        this.channelName = channelName;
        // Each call fetches the list anew for the given channel, replacing any list from an
        // earlier channel.
        postList = Alaska.getMessageModel().getChannelPosts(this.channelName, true);
    }

    /**
     * Reflects the last refreshPost call that found the list loaded, and is true before any such
     * call.
     */
    public boolean getPostExists() {
        return postExists;
    }

}
