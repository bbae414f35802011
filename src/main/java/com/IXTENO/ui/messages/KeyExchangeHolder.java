/*
 * Renders a key exchange message as a row with a delivery status icon, a date and a status text.
 * createView inflates the layout, whose root must be a KeyExchangeMessageView, and wires the
 * resend and enter buttons to listeners that read this holder's message and listener fields.
 * bindMessage first picks the status icon from direction, delivery status and the isReversed flag.
 * It then fetches the key exchange named by the message and chooses what the view shows. That
 * choice depends on whether the exchange is synced, whether it uses an automatic passphrase, its
 * state, and for authentication errors its direction.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.UserKeyExchange;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.KeyExchangeMessageView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

public class KeyExchangeHolder implements BubbleHolder {
    private final BbmdsModel messageStore;
    private final MessageStyles statusIcons;
    /**
     * Package-visible so the resend and enter listeners can forward the bound message to it.
     */
    final MessageStatusListener listener;
    Button resendButton;
    Button enterButton;
    private final ChatBubbleAllocator bubbleStyles;
    private final Context context;
    ImageView statusIcon;
    private View.OnTouchListener touchListener;
    private KeyExchangeMessageView keyExchangeView;
    private TextView bodyText;
    /**
     * A shared default so the message field is never null before the first bind, when a button
     * listener may already read it.
     */
    private static MessageInfo emptyMessage = new MessageInfo();
    MessageInfo message;

    public KeyExchangeHolder(Context context, BbmdsModel messageStore, ChatBubbleAllocator bubbleStyles, MessageStatusListener listener, View.OnTouchListener touchListener, MessageStyles statusIcons) {
        this.context = context;
        this.messageStore = messageStore;
        this.bubbleStyles = bubbleStyles;
        this.message = emptyMessage;
        this.touchListener = null;
        this.listener = listener;
        this.touchListener = touchListener;
        this.statusIcons = statusIcons;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_message_key_exchange, parent, false);
        this.statusIcon = (ImageView) view.findViewById(R.id.message_status);
        this.bodyText = (TextView) view.findViewById(R.id.message_body);
        this.bodyText.setOnTouchListener(this.touchListener);
        this.resendButton = (Button) view.findViewById(R.id.resend_button);
        this.resendButton.setOnClickListener(new KeyExchangeResendClickListener(this));

        this.enterButton = (Button) view.findViewById(R.id.enter_button);
        this.enterButton.setOnClickListener(new KeyExchangePassphraseClickListener(this));

        // The inflated root itself is cast, so the layout's top element must be a
        // KeyExchangeMessageView or this throws ClassCastException.
        this.keyExchangeView = (KeyExchangeMessageView) view;

        return view;
    }

    @Override
    public final void bindMessage(MessageItem message, boolean isReversed) {
        this.message = message.data;
        // View.setPadding takes pixels, so these values are not scaled by screen density.
        this.keyExchangeView.setPadding(25, 10, 25, 10);
        Drawable icon = null;
        // Incoming messages show only read or unread. Outgoing ones map Pending, Sending and Sent
        // directly, while Read and Delivered depend on isReversed. For example, an outgoing
        // Delivered message with isReversed true gets unreadIcon.
        if (this.statusIcon != null) {
            if (this.message.incoming) {
                icon = this.message.deliveryStatus == DeliveryStatus.Read ? MessageStyles.readIcon : MessageStyles.unreadIcon;
            } else if (this.message.deliveryStatus == DeliveryStatus.Pending) {
                icon = MessageStyles.clockIcon;
            } else if (this.message.deliveryStatus == DeliveryStatus.Sending) {
                icon = MessageStyles.sendingIcon;
            } else if (this.message.deliveryStatus == DeliveryStatus.Sent) {
                icon = MessageStyles.sentIcon;
            } else if (this.message.deliveryStatus == DeliveryStatus.Read) {
                if (isReversed) {
                    icon = MessageStyles.readIcon;
                } else {
                    icon = MessageStyles.readRIcon;
                }
            } else if (this.message.deliveryStatus == DeliveryStatus.Delivered) {
                if (isReversed) {
                    icon = MessageStyles.unreadIcon;
                } else {
                    icon = MessageStyles.deliveredIcon;
                }
            } else if (this.message.deliveryStatus == DeliveryStatus.Failed && !isReversed) {
                icon = MessageStyles.failIcon;
            }
            this.statusIcon.setImageDrawable(icon);
        }

        MessageInfo messageInfo = message.data;
        // With no key exchange id nothing below runs, so the date and status text from a previous
        // bind stay on the view.
        if (!TextUtils.isEmpty(messageInfo.userKeyExchangeId)) {
            this.keyExchangeView.setDateText(messageInfo.timestamp);
            UserKeyExchange exchange = ProtectionUtils.getKeyExchange(messageInfo.userKeyExchangeId);

            // An exchange whose syncState is not YES has everything hidden instead of showing a
            // status.
            if (exchange.syncState == TriState.YES) {
                // This replaces whatever delivery icon was chosen above.
                if (ProtectionUtils.isFailed(exchange)) {
                    this.statusIcon.setImageDrawable(MessageStyles.failIcon);
                }

                // Direction matters only for the FailedAuthError text in the manual passphrase
                // branch.
                boolean outbound = !exchange.isInbound;
                ContactProfile contact = this.messageStore.getUser(exchange.userUri);
                String contactName = MessageTextFormatter.displayName(contact);
                String phrase = exchange.password;

                // Automatic exchanges collapse every state into three messages, completed, in
                // progress or failed. Any other state hides the view's contents.
                if (exchange.isAutoPassphrase) {
                    switch (exchange.state) {
                        case Success:
                            this.keyExchangeView.setKeyExchangeStatus(
                                    this.context.getResources().getString(R.string.autopassphrase_completed));
                            break;
                        case Initiated:
                        case Progressing:
                        case Authenticate:
                            this.keyExchangeView.setKeyExchangeStatus(
                                    this.context.getResources().getString(R.string.autopassphrase_initiated));
                            break;
                        case FailedAuthError:
                        case FailedCancelledRemote:
                        case FailedCancelledLocal:
                        case FailedTimedOut:
                        case FailedCancelled:
                            this.keyExchangeView.setKeyExchangeStatus(
                                    this.context.getResources().getString(R.string.autopassphrase_failed));
                            break;
                        default:
                            this.keyExchangeView.hideAll();
                            break;
                    }
                } else {
                    switch (exchange.state) {
                        // Only Initiated and Authenticate use their own view methods. The
                        // initiator text embeds the exchange's password and the contact's display
                        // name, and the receiver text is the join prompt.
                        case Initiated:
                            this.keyExchangeView.setKeyExchangeInitiator(
                                    this.context.getResources().getString(R.string.passphrase_initiated, phrase, contactName), true);
                            break;
                        case Authenticate:
                            this.keyExchangeView.setKeyExchangeReceiver(this.context.getResources().getString(R.string.join_chat));
                            break;
                        case Progressing:
                            this.keyExchangeView.setKeyExchangeStatus(
                                    this.context.getResources().getString(R.string.wait_passphrase_confirmation));
                            break;
                        case FailedAuthError:
                            // When this side started the exchange, the text names the contact.
                            // Otherwise it reports that the passphrase entered here was wrong.
                            if (outbound) {
                                this.keyExchangeView.setKeyExchangeStatus(
                                        this.context.getResources().getString(R.string.passphrase_incorrect, contactName));
                            } else {
                                this.keyExchangeView.setKeyExchangeStatus(
                                        this.context.getResources().getString(R.string.entered_passphrase_incorrect));
                            }
                            break;
                        case FailedCancelledRemote:
                            this.keyExchangeView.setKeyExchangeStatus(
                                    this.context.getResources().getString(R.string.key_exchange_canceled_by_contact, contactName));
                            break;
                        case FailedCancelledLocal:
                            this.keyExchangeView.setKeyExchangeStatus(
                                    this.context.getResources().getString(R.string.key_exchange_canceled_by_user));
                            break;
                        // Generic cancellation and timeout share one text, while remote and local
                        // cancellation each have their own.
                        case FailedCancelled:
                        case FailedTimedOut:
                            this.keyExchangeView.setKeyExchangeStatus(
                                    this.context.getResources().getString(R.string.key_exchange_canceled));
                            break;
                        case Success:
                            this.keyExchangeView.setKeyExchangeStatus(
                                    this.context.getResources().getString(R.string.key_exchange_accepted));
                            break;
                        default:
                            this.keyExchangeView.hideAll();
                            break;
                    }
                }
            } else {
                this.keyExchangeView.hideAll();
            }
        }
    }
}
