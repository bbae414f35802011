/*
 * Message row for a shared channel post that holds the post image, title, body and channel name
 * found after inflation. Its setters fill those views, and setChannelVerified attaches a badge to
 * the channel name, scaled to the title text height.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.IXTENO.R;

public class ChannelPostMessageView extends MessageView {

    private ObservingImageView postImageView;

    private TextView titleView;

    private TextView bodyView;

    private TextView channelNameView;

    public ChannelPostMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        postImageView = (ObservingImageView)findViewById(R.id.channel_post_image);
        titleView = (TextView)findViewById(R.id.channel_post_title);
        bodyView = (TextView)findViewById(R.id.channel_post_body);
        channelNameView = (TextView)findViewById(R.id.channel_post_channel_name);
    }

    public ObservingImageView getChannelPostImage() {
        return postImageView;

    }

    public void setChannelPostTitleText(String text) {
        // The SPANNABLE buffer type lets spans be added to the shown text later without replacing
        // it.
        titleView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public void setChannelPostTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setChannelPostText(String text) {
        bodyView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public void setChannelNameText(String text) {
        channelNameView.setText(text, TextView.BufferType.SPANNABLE);
    }

    /**
     * {@inheritDoc}
     *
     * Overrides base setText to ensure the body text is visible and the default layout is not.
     */
    @Override
    public void setBodyText(String text) {
        // Switches to the message_body container and hides default_message_body before the base
        // class fills in the text.
        findViewById(R.id.message_body).setVisibility(View.VISIBLE);
        findViewById(R.id.default_message_body).setVisibility(View.GONE);
        super.setBodyText(text);
    }

    public void setChannelVerified(boolean isVerified) {
        if (isVerified) {
            Drawable officialDrawable = getContext().getResources().getDrawable(R.drawable.ic_official);
            int height = getContext().getResources().getDimensionPixelSize(R.dimen.post_item_title_text_height);
            // Scales the badge to the title height and keeps its aspect ratio. For example, a
            // drawable 64 wide and 96 high with a 48-pixel height gives ratio 0.5 and width 32.
            float ratio = ((float)height / officialDrawable.getIntrinsicHeight());
            float width = ratio * officialDrawable.getIntrinsicWidth();

            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the badge would have empty bounds.
            officialDrawable.setBounds(0, 0, (int)width, height);
            channelNameView.setCompoundDrawables(null, null, officialDrawable, null);
        } else {
            channelNameView.setCompoundDrawables(null, null, null, null);
        }
    }
}
