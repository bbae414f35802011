/*
 * Draws a text, ping or broadcast message that continues the previous bubble. createView inflates
 * the merged row and keeps its status icon and body view. bindMessage then sets the background,
 * the status icon and its left margin, and the body text and color. createView must run before
 * bindMessage, which uses those views.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.OutgoingState;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.TriState;

public final class MergedBubbleHolder implements BubbleHolder {

    private final Context context;
    private final BbmdsModel dataStore;
    private final MessageStyles styles;
    private final ChatBubbleAllocator activity;
    private final View.OnTouchListener touchListener;
    /**
     * Constructor flag that, together with the message's direction, picks the status icon margin
     * in bindMessage.
     */
    private final boolean incoming;
    private final int outgoingMargin;
    private final int incomingMargin;
    ImageView statusIcon;
    private InlineImageTextView bodyView;
    private View rootView;

    public MergedBubbleHolder(Context context, BbmdsModel dataStore, MessageStyles styles, ChatBubbleAllocator activity, View.OnTouchListener touchListener, boolean incoming) {
        this.context = context;
        this.dataStore = dataStore;
        this.styles = styles;
        this.activity = activity;
        this.touchListener = touchListener;
        this.incoming = incoming;
        // Fixed dimension margins, read once and used when the incoming flag is false.
        outgoingMargin = context.getResources().getDimensionPixelSize(R.dimen.conversation_chat_bubble_outgoing_status_margin_left);
        incomingMargin = context.getResources().getDimensionPixelSize(R.dimen.conversation_chat_bubble_incoming_status_margin_left);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.list_item_message_merged, container, false);

        statusIcon = (ImageView) view.findViewById(R.id.message_status);
        bodyView = (InlineImageTextView) view.findViewById(R.id.message_body);
        bodyView.setOnTouchListener(touchListener);
        rootView = view;

        return view;
    }

    @Override
    public final void bindMessage(MessageItem messageItem, boolean mergedWithPrevious) {
        MessageBackgrounds.applyBubbleBackground(rootView, activity, messageItem, mergedWithPrevious);

        MessageInfo message = messageItem.data;

        // A message that is not fully loaded is only logged, and the views keep what they showed
        // before.
        if (message.state != TriState.YES) {
            BbmLog.logDebugMessage("MergedBubbleHolder.setMessage: Invoked with nonexistent message, which shouldn't have happened.");
        } else {
            OutgoingState recallStatus = message.recallStatus;

            if (this.statusIcon != null) {
                // The icon key is also stored as the view's tag.
                String statusKey = MessageItemHolder.getStatusIconKey(mergedWithPrevious, message);
                this.statusIcon.setImageDrawable(MessageStyles.getIcon(statusKey));
                this.statusIcon.setTag(statusKey);

                // A recalled message keeps the icon's space but hides the icon. Visibility is only
                // set when it changes.
                int visibility = (OutgoingState.Recalled == recallStatus) ? View.INVISIBLE : View.VISIBLE;
                if (this.statusIcon.getVisibility() != visibility) {
                    this.statusIcon.setVisibility(visibility);
                }
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.statusIcon.getLayoutParams();
            // There are four cases. An incoming message uses styles.incomingStatusMargin when the
            // flag is set and the incoming dimension otherwise. An outgoing message uses
            // styles.outgoingContentWidth when the flag is set and the outgoing dimension
            // otherwise.
            if (message.incoming) {
                if (this.incoming) {
                    layoutParams.leftMargin = (int) this.styles.incomingStatusMargin;
                } else {
                    layoutParams.leftMargin = this.incomingMargin;
                }
            } else {
                if (this.incoming) {
                    layoutParams.leftMargin = (int) this.styles.outgoingContentWidth;
                } else {
                    layoutParams.leftMargin = this.outgoingMargin;
                }
            }

            if (this.bodyView != null) {
                // A ping shows a fixed string in the ping color; a broadcast shows its own text in
                // the broadcast color.
                if (message.messageType == MessageType.Ping) {
                    this.bodyView.setTextColor(this.styles.pingColor);
                    this.bodyView.setText(this.context.getString(R.string.conversation_ping));
                } else if (message.messageType == MessageType.Broadcast) {
                    this.bodyView.setTextColor(this.styles.broadcastColor);
                    this.bodyView.setText(message.message);
                } else {
                    // Any recall state other than Unspecified replaces the body with status text.
                    // Failed keeps the normal content color and every other state uses the recall
                    // color. The early return skips the plain-text branch below.
                    if (OutgoingState.Unspecified != recallStatus) {
                        if (recallStatus == OutgoingState.Failed) {
                            this.bodyView.setTextColor(this.styles.contentColor);
                        } else {
                            this.bodyView.setTextColor(this.styles.recallColor);
                        }
                        this.bodyView.setText(MessageTextFormatter.statusText(this.context, this.dataStore, message));
                        return;
                    }
                    this.bodyView.setTextColor(this.styles.contentColor);
                    this.bodyView.setText(message.message);
                }
            }
        }
    }
}
