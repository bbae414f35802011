/*
 * Shows the chats pane of a channel lobby. init inflates the pane layout through setViewStub and
 * then looks up its picture, title, content, caption and splat views. setChannel stores the
 * channel name and creates a ChatsPaneUpdateTask bound to this view, so chatObserver stays null
 * until setChannel has run.
 */
package com.IXTENO.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ObservingImageView;

/**
 * Chats pane of the channel lobby
 */
public class ChannelLobbyChatsPaneView extends ShadowFrame {
    protected String channelName;
    /**
     * Null until setChannel runs; each call replaces it with a fresh task.
     */
    public ObservableMonitor chatObserver;
    protected ChannelInfo chatStore;
    ObservingImageView pictureView;
    InlineImageTextView lastTitleView, lastContentView;
    TextView captionView;
    ImageView splatView;

    public ChannelLobbyChatsPaneView(Context context) {
        super(context);
    }

    public ChannelLobbyChatsPaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelLobbyChatsPaneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);
        // The stub must be inflated first, because the lookups below find views inside that
        // layout.
        setViewStub(R.layout.activity_owned_channel_chats_pane);
        pictureView = (ObservingImageView) findViewById(R.id.channel_chat_picture);
        pictureView.setLimitedLengthAnimation(false);  /* Lets animations run their full length */
        lastTitleView = (InlineImageTextView) findViewById(R.id.channel_chat_last_title);
        lastContentView = (InlineImageTextView) findViewById(R.id.channel_chat_last_content);
        captionView = (TextView) findViewById(R.id.channel_bottom_caption);
        splatView = (ImageView) findViewById(R.id.channel_chat_splat);
    }

    public void setChannel(String channelName) {
        this.channelName = channelName;
        // The task is built after the name is stored, so it is created with this view already
        // holding the new channel.
        chatObserver = new ChatsPaneUpdateTask(this);
    }
}
