/*
 * Message row for a channel invitation: channel avatar, name, description, an invite status line,
 * join and preview buttons, and a status message under them. onFinishInflate looks up every child
 * view, so the setters here need the view to be inflated from a layout containing those ids.
 * Callers reset the row with setChannel, fill in text and avatar, then pick the invitee,
 * restricted-invitee or inviter state. That state decides which buttons and status message show.
 */
package com.IXTENO.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.util.ServiceStatus;
import com.IXTENO.util.image.ImageLoader;

public class ChannelInviteMessageView extends MessageView {

    protected TextView channelNameView;
    protected TextView channelDescriptionView;
    protected TextView inviteStatusView;
    protected ObservingImageView channelAvatarView;
    protected View messageBodyDivider;
    protected Button joinButton;
    protected Button previewButton;
    protected TextView inviteStatusMessageView;

    public ChannelInviteMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        channelNameView = (TextView) findViewById(R.id.channel_name);
        channelDescriptionView = (TextView) findViewById(R.id.channel_description);
        inviteStatusView = (TextView) findViewById(R.id.invite_status);
        channelAvatarView = (ObservingImageView) findViewById(R.id.channel_avatar);
        messageBodyDivider = findViewById(R.id.message_body_divider);
        joinButton = (Button)findViewById(R.id.invite_join);
        previewButton = (Button)findViewById(R.id.invite_preview);
        inviteStatusMessageView = (TextView)findViewById(R.id.invite_status_message);
    }

    /**
     * Members see no buttons and a centered joined notice. Non-members get the buttons only when
     * the message model's connection status is anything other than STATUS_NOT_ALLOWED.
     */
    public void setInviteeState(boolean isMember) {
        if (isMember) {
            joinButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
            inviteStatusMessageView.setGravity(Gravity.CENTER);
            inviteStatusMessageView.setText(getResources().getString(R.string.invite_channel_joined));
            inviteStatusMessageView.setVisibility(View.VISIBLE);
        } else {
            try {
                boolean podStatusUp;
                podStatusUp = Alaska.getMessageModel().getConnectionStatus() != ServiceStatus.STATUS_NOT_ALLOWED;
                joinButton.setVisibility(podStatusUp ? View.VISIBLE : View.GONE);
                previewButton.setVisibility(podStatusUp ? View.VISIBLE : View.GONE);
            } catch (ObserverCancellationException ignored) {
            }
            hideInviteStatusMessage();
       }
    }

    public void setInviteeRestritedState() {
        joinButton.setVisibility(View.GONE);
        previewButton.setVisibility(View.GONE);
        // Unlike the joined notice, the restricted notice keeps default gravity instead of being
        // centered.
        inviteStatusMessageView.setGravity(Gravity.NO_GRAVITY);
        inviteStatusMessageView.setText(getResources().getString(R.string.channel_restricted));
        inviteStatusMessageView.setVisibility(View.VISIBLE);
    }

    public void setInviterState() {
        joinButton.setVisibility(View.GONE);
        previewButton.setVisibility(View.GONE);
        hideInviteStatusMessage();
    }

    /**
     * Returns the row to a blank state: default avatar from the model's avatar cache, empty name
     * and description, no buttons and no status message.
     */
    public final void setChannel (BbmdsModel model) {
        channelAvatarView.setImageDrawable(model.avatarCache.getDefaultAvatarDrawable());
        setChanneNameText("");
        setChanneDescriptionText("");
        joinButton.setVisibility(View.GONE);
        previewButton.setVisibility(View.GONE);
        hideInviteStatusMessage();
    }

    private void hideInviteStatusMessage() {
        inviteStatusMessageView.setText("");
        inviteStatusMessageView.setVisibility(View.GONE);
    }

    public void setChannelAvatar (ChannelInfo info) {
        // The avatar view's context must be an Activity or this cast throws ClassCastException.
        // Each call creates a new loader sized to the avatar dimension.
        Activity activity = (Activity) channelAvatarView.getContext();
        ImageLoader loader = new ImageLoader(activity, activity.getResources().getDimensionPixelSize(R.dimen.avatar_size));
        loader.loadImage(info.imagePath, channelAvatarView);
    }

    public void setChanneNameText (String text) {
        channelNameView.setText(text);
    }

    public void setChanneDescriptionText (String text) {
        channelDescriptionView.setText(text);
        // INVISIBLE rather than GONE keeps the description's space in the layout when the text is
        // null or empty.
        channelDescriptionView.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
    }

    public void setInviteStatusText (int resourceId) {
        inviteStatusView.setText(getContext().getString(resourceId));
    }

    public void setInviteStatusText (String message) {
        inviteStatusView.setText(message);
    }
}
