/*
 * Renders a plain text message as a chat bubble. The constructor fixes the direction, avatar
 * visibility, text colour and status drawable for the holder's lifetime. createView inflates an
 * incoming or outgoing layout and caches its child views. bind then sets the bubble background
 * from the sender's style and the showSender and showDate flags. It also fills the body, avatar
 * and status icon, and either hides the sender and date labels or fills them. bind dereferences
 * the cached views, so createView must run first.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.group.Contact;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.activities.BubbleStyle;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.ConversationNameFormatter;
import com.IXTENO.util.DateTimeUtil;
import com.google.common.base.Optional;

public final class TextMessageHolder implements MessageRenderer {
    private final Context context;
    /**
     * Decides only which layout createView inflates. bind takes the direction from the key's
     * content instead.
     */
    private boolean incoming;
    private final ChatBubbleAllocator bubbleStyles;
    private final View.OnTouchListener touchListener;
    private AvatarView avatarView;
    private final boolean showAvatar;
    private TextView senderText;
    private TextView dateText;
    private final int textColor;
    private TextView bodyText;
    private View bubbleView;
    /**
     * Set once in the constructor and shown unchanged on every bind, whatever the message's
     * delivery state.
     */
    private Drawable statusDrawable = null;
    private ImageView statusIcon;

    public TextMessageHolder(Context context, boolean incoming, ChatBubbleAllocator bubbleStyles, View.OnTouchListener touchListener, boolean showAvatar, int textColor, Drawable statusIcon) {
        this.incoming = incoming;
        this.context = context;
        this.bubbleStyles = bubbleStyles;
        this.touchListener = touchListener;
        this.showAvatar = showAvatar;
        this.textColor = textColor;
        this.statusDrawable = statusIcon;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View view;

        if (!incoming) {
            view = inflater.inflate(R.layout.list_item_message_outgoing, parent, false);
        } else {
            view = inflater.inflate(R.layout.list_item_message_incoming, parent, false);
        }

        avatarView = (AvatarView) view.findViewById(R.id.message_photo);
        // The avatar view is null-checked here because a layout may lack it.
        if (avatarView != null) {
            avatarView.setAnimationAllowed(false);
        }
        senderText = (TextView) view.findViewById(R.id.message_sender);
        dateText = (TextView) view.findViewById(R.id.message_date);
        statusIcon = (ImageView) view.findViewById(R.id.message_status);
        bodyText = (TextView) view.findViewById(R.id.message_body);

        // The same touch listener goes on both the row and the body text, so touches on either
        // reach it.
        if (touchListener != null) {
            view.setOnTouchListener(touchListener);
            if (bodyText != null) {
                bodyText.setOnTouchListener(touchListener);
            }
        }

        bubbleView = view;
        return view;
    }

    @Override
    public final void bind(MessageKey key) {
        BubbleStyle style;
        // Outgoing messages share one style, while every incoming message gets its sender's style
        // from the allocator.
        if (!key.content.incoming) {
            style = ChatBubbleAllocator.outgoingStyle();
        } else {
            style = bubbleStyles.styleFor(key.content.senderUri);
        }

        boolean showSender = key.showSender;
        boolean showDate = key.showDate;
        // Four flag combinations map to four drawables. For example, showSender true with showDate
        // false gives noDateHeader.
        if (showSender && showDate) {
            bubbleView.setBackgroundResource(style.fullHeader);
        } else if (!showSender && !showDate) {
            bubbleView.setBackgroundResource(style.noHeader);
        } else if (!showSender) {
            bubbleView.setBackgroundResource(style.noSenderHeader);
        } else if (!showDate) {
            bubbleView.setBackgroundResource(style.noDateHeader);
        }

        Contact contact = key.extra;
        // The optional profile is used only to build the sender name below.
        Optional<ContactProfile> user = MessageTextFormatter.fetchContactForUser(contact);
        // This visibility can be overridden by the showSender branch further down, which sets the
        // avatar invisible or visible again.
        if (showAvatar) {
            avatarView.setVisibility(View.VISIBLE);
            ConversationNameFormatter.bindAvatar(avatarView, contact);
        } else {
            avatarView.setVisibility(View.GONE);
        }

        bodyText.setTextColor(this.textColor);
        bodyText.setText(key.content.message);

        statusIcon.setImageDrawable(statusDrawable);
        // The tag is the same fixed string on every bind, so it does not reflect the message's
        // status.
        statusIcon.setTag("message_icon_read");


        // A true showSender hides the sender and date labels. Only the false branch fills and
        // shows them.
        if (showSender) {
            // Keep the avatar's place in the layout but shrink it to a single pixel.
            if (showAvatar) {
                avatarView.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();

                if (params != null) {
                    params.height = 1;
                    avatarView.setLayoutParams(params);
                }
            }
            this.senderText.setVisibility(View.GONE);
            this.dateText.setVisibility(View.GONE);

        } else {
            if (showAvatar) {
                avatarView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();

                if (params != null) {
                    // Restoring the full height matters for reused views. Without it, a row last
                    // bound with showSender true would keep a one-pixel avatar.
                    params.height = (int) context.getResources().getDimension(R.dimen.conversation_chat_bubble_avatar_size);
                    avatarView.setLayoutParams(params);
                }
            }

            // The name is built from both the looked-up profile and the contact carried on the
            // key.
            this.senderText.setText(MessageTextFormatter.displayName(user, contact));

            // A timestamp of zero or less clears the date text.
            this.dateText.setText(key.content.timestamp > 0L ? DateTimeUtil.formatShortDate(this.bubbleView.getContext(), key.content.timestamp) : "");

            this.senderText.setVisibility(View.VISIBLE);
            this.dateText.setVisibility(View.VISIBLE);
        }
    }
}
