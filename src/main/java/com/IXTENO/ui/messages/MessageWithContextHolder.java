/*
 * Builds and fills a chat row for a text message that carries a RecentUpdateContent context. As
 * with MessageItemHolder, createView inflates the incoming or outgoing layout and caches its
 * views, and bindMessage must come after it. The context is fetched from the conversation model by
 * the message's textMessageContextId. Its type picks a fixed label and whether a context photo is
 * shown, and its content text follows the label in blue. For an incoming message the photo is the
 * current user's avatar; for an outgoing one it is the avatar of the user named by senderId.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.RecentUpdateContent;
import com.IXTENO.model.ContentType;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.DateTimeUtil;

public class MessageWithContextHolder implements BubbleHolder {
    /**
     * Besides choosing the layout, this flag decides whose avatar fills the context photo.
     */
    private final boolean isIncoming;
    private final Context context;
    private final MessageStyles styles;
    private final ChatBubbleAllocator activity;

    private AvatarView avatarView;

    private View rootView;
    private TextView senderView;
    private TextView dateView;
    private ImageView statusView;
    private InlineImageTextView bodyView;
    private ObservingImageView contextPhotoView;
    private InlineImageTextView contextLabelView;

    private final BbmdsModel conversation;
    private final View.OnTouchListener touchListener;
    private final boolean showAvatar;
    /**
     * Read only for outgoing rows, as the user id whose avatar becomes the context photo.
     */
    private final String senderId;

    public MessageWithContextHolder(Context context, boolean isIncoming, BbmdsModel conversation,
                                    MessageStyles styles, ChatBubbleAllocator activity, View.OnTouchListener touchListener,
                                    String senderId, boolean showAvatar
    ) {
        this.isIncoming = isIncoming;
        this.conversation = conversation;
        this.context = context;

        this.styles = styles;
        this.activity = activity;
        this.touchListener = touchListener;
        this.senderId = senderId;
        this.showAvatar = showAvatar;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View v;
        if (!isIncoming) {
            v = layoutInflater.inflate(R.layout.list_item_message_with_context_outgoing, viewGroup, false);
        } else {
            v = layoutInflater.inflate(R.layout.list_item_message_with_context_incoming, viewGroup, false);
        }

        avatarView = (AvatarView) v.findViewById(R.id.message_photo);
        senderView = (TextView) v.findViewById(R.id.message_sender);
        dateView = (TextView) v.findViewById(R.id.message_date);
        statusView = (ImageView) v.findViewById(R.id.message_status);

        bodyView = (InlineImageTextView) v.findViewById(R.id.message_body);
        bodyView.setOnTouchListener(touchListener);

        contextPhotoView = (ObservingImageView) v.findViewById(R.id.message_context_photo);
        contextLabelView = (InlineImageTextView) v.findViewById(R.id.message_context_label);

        rootView = v;
        return v;
    }

    @Override
    public final void bindMessage(MessageItem messageItem, boolean showReadIcon) {
        // Applies the bubble background to the message view
        MessageBackgrounds.applyBubbleBackground(rootView, activity, messageItem, showReadIcon);

        final MessageInfo message = messageItem.data;
        // A message whose state is not YES keeps whatever the recycled views last showed, apart
        // from the background.
        if (message.state != com.IXTENO.util.TriState.YES) {
            BbmLog.logDebugMessage("Shouldn't ever get here. Nonexistent messages have their own item type.");
        } else {
            ContactProfile sender = conversation.getUser(message.senderUri);
            // Needed only for incoming rows, whose context photo is the current user's avatar.
            ContactProfile currentContact = conversation.getCurrentUser();

            // The context must exist: its type and content are read below without a null check.
            RecentUpdateContent texMessageContext = conversation.getTextMessageContext(message.textMessageContextId);

            if (avatarView != null) {

                if (showAvatar) {
                    avatarView.setVisibility(View.VISIBLE);
                    avatarView.setAnimationAllowed(false);
                    // The avatar always shows the sender's profile here; this holder does no
                    // channel attribution.
                    avatarView.setContent(sender);
                } else {
                    avatarView.setVisibility(View.GONE);
                }
            }

            if (senderView != null) {
                senderView.setText(MessageTextFormatter.displayName(sender));
            }

            if (statusView != null) {
                // Reuses MessageItemHolder's key mapping so both row kinds show the same status
                // icons.
                String statusKey = MessageItemHolder.getStatusIconKey(showReadIcon, message);
                statusView.setImageDrawable(MessageStyles.getIcon(statusKey));
                statusView.setTag(statusKey);
            }

            if (bodyView != null) {
                // Everything except a ping shows message.message in the content color.
                if (message.messageType == MessageType.Ping) {
                    // Ping messages show up with highlighted text
                    bodyView.setTextColor(styles.pingColor);
                    bodyView.setText(context.getString(R.string.conversation_ping));
                } else {
                    bodyView.setTextColor(styles.contentColor);
                    bodyView.setText(message.message);
                }
            }

            if (dateView != null) {
                dateView.setText(message.timestamp > 0 ? DateTimeUtil.formatShortDate(context, message.timestamp) : "");
            }

            if (contextPhotoView != null) {
                // Only the Avatar type loads an image; for other types the view keeps its old
                // image but is hidden in the label step below.
                if (texMessageContext.type == ContentType.Avatar) {
                    if (isIncoming) {
                        // Both the uri and the avatar hash are passed, so the profile's current
                        // avatar is the one requested.
                        contextPhotoView.setObservableImage(
                                conversation.getAvatar(currentContact.uri, currentContact.avatarHash));

                    } else {
                        ContactProfile targetContact = conversation.getUser(senderId);
                        contextPhotoView.setObservableImage(
                                conversation.getAvatar(targetContact.uri, targetContact.avatarHash));
                    }

                    contextPhotoView.setLimitedLengthAnimation(false);

                }
            }

            if (contextLabelView != null) {
                contextLabelView.setTextColor(styles.contentColor);
                Spannable fixedLabel;
                // The context photo's visibility is set only in this chain. For a type not listed,
                // it is hidden and the fixed label is empty.
                if (texMessageContext.type == ContentType.Avatar) {
                    // contextPhotoView is used here without the null check above, so any layout
                    // that has the label must also have the photo view.
                    contextPhotoView.setVisibility(View.VISIBLE);
                    fixedLabel = new SpannableString(context.getString(R.string.message_with_context_avatar));
                } else if (texMessageContext.type == ContentType.NowPlayingMessage) {
                    contextPhotoView.setVisibility(View.GONE);
                    fixedLabel = new SpannableString(context.getString(R.string.message_with_context_now_playing));
                } else if (texMessageContext.type == ContentType.DisplayName) {
                    contextPhotoView.setVisibility(View.GONE);
                    fixedLabel = new SpannableString(context.getString(R.string.message_with_context_display_name));
                } else if (texMessageContext.type == ContentType.RealtimeLocation) {
                    contextPhotoView.setVisibility(View.GONE);
                    fixedLabel = new SpannableString(context.getString(R.string.briroto_sent));
                } else if (texMessageContext.type == ContentType.PersonalMessage) {
                    contextPhotoView.setVisibility(View.GONE);
                    fixedLabel = new SpannableString(context.getString(R.string.message_with_context_personal_message));
                } else {
                    contextPhotoView.setVisibility(View.GONE);
                    fixedLabel = new SpannableString("");
                }
                // Example: with a 14-character fixed label the span covers index 14 to the end, so
                // the space and the content are blue while the fixed part keeps the content color.
                Spannable dynamicLabel = new SpannableString(texMessageContext.content);
                // TextUtils.concat keeps the parts' spans; wrapping it in a SpannableString allows
                // the color span to be added.
                Spannable label = new SpannableString(TextUtils.concat(fixedLabel, " ", dynamicLabel));
                label.setSpan(new ForegroundColorSpan(Color.BLUE), fixedLabel.length(), label.length(), 0);
                // SPANNABLE buffer type keeps the color span attached to the text.
                contextLabelView.setText(label, TextView.BufferType.SPANNABLE);
            }

            if (avatarView != null && senderView != null && dateView != null) {
                // With showHeader true the avatar is made INVISIBLE with height 0 and the name and
                // date are hidden, overriding the VISIBLE set earlier in this bind.
                if (messageItem.showHeader) {
                    if (showAvatar) {
                        avatarView.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
                        params.height = 0;
                        avatarView.setLayoutParams(params);
                    }

                    senderView.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);
                } else {
                    if (showAvatar) {
                        avatarView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
                        // Restores the height a previous bind of this recycled row may have set to
                        // 0.
                        params.height = (int) context.getResources().getDimension(
                                R.dimen.conversation_chat_bubble_avatar_size);
                        avatarView.setLayoutParams(params);
                    }
                    senderView.setVisibility(View.VISIBLE);
                    dateView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
