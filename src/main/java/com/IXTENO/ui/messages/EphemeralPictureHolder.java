/*
 * Binds the chat bubble for an ephemeral (self-expiring) picture. It shares an EphemeralViewState
 * with the other ephemeral bubbles, the touch listener and the countdown. bindMessage resolves the
 * message's ephemeral metadata and picture transfer from the global message model. It then sets
 * the status text, size or timer label, and screenshot alert. For a received picture that is not
 * yet expired, it attaches an EphemeralTouchListener that opens it through the shared state. For
 * the picture that is currently open, it registers the progress bar so CountdownRunnable animates
 * it. getStatusText maps the transfer state to the label text.
 */
package com.IXTENO.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageView;
import com.IXTENO.model.ServiceFlag;
import com.IXTENO.model.TransferStatus;
import com.IXTENO.ui.FileTransferMessageView;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

public final class EphemeralPictureHolder implements BubbleHolder {
    private FileTransferMessageView pictureView;

    private TextView filenameView;
    private TextView filesizeView;
    private TextView statusView;
    private ImageView statusIconView;
    private ProgressBar progressBar;
    private View.OnTouchListener touchListener;

    private final Activity activity;
    /**
     * Taken from the shared state, so every holder compares against the same id of the currently
     * open picture.
     */
    private final ObservableValue<String> ephemeralIdState;
    private final ObservableValue<Boolean> screenshotState;
    EphemeralViewState sharedState;

    /**
     * One listener per holder; bindMessage resets its metadata and transfer on every bind before
     * attaching it.
     */
    private EphemeralTouchListener touchHandler = new EphemeralTouchListener(this);

    public EphemeralPictureHolder(final Context context, View.OnTouchListener touchListener, EphemeralViewState viewState) {
        // The context must be an Activity, or construction throws a ClassCastException.
        this.activity = (Activity) context;
        this.touchListener = touchListener;

        this.ephemeralIdState = viewState.ephemeralId;
        this.screenshotState = viewState.pictureVisible;
        this.sharedState = viewState;
    }


    /**
     * The layout root must be a FileTransferMessageView. The body and dividers are hidden because
     * this bubble shows no text body, only status labels.
     */
    @Override public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_message_picture, parent, false);

        filenameView = (TextView) view.findViewById(R.id.message_filename);
        filenameView.setTextColor(activity.getResources().getColor(R.color.ephemeral_bubble_hint_color));
        filenameView.setSingleLine(false);

        filesizeView = (TextView) view.findViewById(R.id.message_filesize);
        filesizeView.setTextColor(activity.getResources().getColor(R.color.ephemeral_bubble_hint_color));

        view.findViewById(R.id.message_body).setVisibility(View.GONE);
        view.findViewById(R.id.message_body_divider).setVisibility(View.GONE);
        view.findViewById(R.id.message_body_divider).setVisibility(View.GONE);

        statusView = (TextView)view.findViewById(R.id.message_status);
        statusView.setTextColor(activity.getResources().getColor(R.color.ephemeral_bubble_screenshot_alert_color));

        progressBar = (ProgressBar)view.findViewById(R.id.message_progress);
        statusIconView = (ImageView)view.findViewById(R.id.message_status_icon);

        pictureView = (FileTransferMessageView)view;
        pictureView.setPicture(R.drawable.timebomb_picture);

        return view;
    }

    @Override public final void bindMessage(MessageItem messageItem, boolean afterAnotherBbmMessage) {
        // Resets visual state left over from a recycled view before the new values are applied.
        pictureView.setIdleState();
        statusIconView.setVisibility(View.GONE);

        final MessageInfo message = messageItem.data;
        final BbmdsModel model = Alaska.getMessageModel();

        // Fetch ephemeral metadata
        final JSONObject metaDataInfo = message.ephemeralSettings;

        // Both lookups use ids from the message's ephemeralSettings JSON; optString gives an empty
        // string if a key is missing.
        final MessageView metaData = model.getEphemeralMetaData(metaDataInfo.optString("ephemeralMetaDataId"));

        // Get transfer
        final PictureTransfer transfer = model.getPicture(metaDataInfo.optString("pictureTransferId"));
        final ContactProfile contact = model.getUser(message.senderUri);

        // Stays hidden unless an outgoing picture had a screenshot taken.
        statusView.setVisibility(View.INVISIBLE);

        if (message.incoming) {
            pictureView.setBackgroundResource(R.drawable.chat_bubble_incoming);

            // Hide filesize for incoming messages
            filesizeView.setVisibility(View.GONE);
        } else {
            // The recipient is the transfer's user, and that contact's flags decide whether
            // delivery status is shown.
            final ContactProfile targetContact = model.getUser(transfer.userUri);

            // For outgoing messages, display the status icon if status is supported, hide otherwise
            boolean supportsFileTransferStatus = targetContact != null && targetContact.hasFlag(ServiceFlag.FileTransferStatus);

            if(supportsFileTransferStatus) {
                String iconKey = MessageItemHolder.getStatusIconKey(afterAnotherBbmMessage, message);
                statusIconView.setImageDrawable(MessageStyles.getIcon(iconKey));
                statusIconView.setTag(iconKey);
                statusIconView.setVisibility(View.VISIBLE);
            }

            pictureView.setBackgroundResource(R.drawable.chat_bubble_outgoing);

            filesizeView.setVisibility(View.VISIBLE);
            // Outgoing bubbles show the view time in seconds as a plural string, with the count as
            // both quantity and argument; for example, viewTime 10 gives the "10 seconds" form.
            filesizeView.setText(activity.getResources().getQuantityString(R.plurals.ephemeral_timer_set_seconds,
                    (int)metaData.viewTime, (int)metaData.viewTime));
            if (metaData.screenshot) {
                statusView.setText(R.string.ephemeral_picture_screenshot_alert);
                statusView.setVisibility(View.VISIBLE);
            }
        }

        pictureView.setSenderText(MessageTextFormatter.displayName(contact));
        pictureView.setDateText(message.timestamp);
        // A first label from the transfer state; the branches below may overwrite it for incoming
        // pictures.
        filenameView.setText(getStatusText(activity, transfer, metaData));

        // Cleared so that only incoming, successfully received pictures respond to touch.
        this.pictureView.setOnTouchListener(null);

        if(transfer.success && message.incoming) {
            // A viewed picture counts as expired only if it is not the one open now, so the open
            // picture keeps its countdown bar until the countdown ends.
            if (metaData.viewed && ! metaData.messageId.equals(ephemeralIdState.getValue())) {
                // Already viewed and not currently being shown
                progressBar.setVisibility(View.GONE);
                filenameView.setText(R.string.ephemeral_picture_expired);
            } else {
                // Successfully received file
                filenameView.setText(R.string.ephemeral_picture_received);

                // Set before attaching, because the listener passes these to the shared state on
                // the next press.
                this.touchHandler.metadata = metaData;
                this.touchHandler.transfer = transfer;
                this.pictureView.setOnTouchListener(this.touchHandler);

                // Registers the bar so the shared countdown drives it; any other picture's bar is
                // hidden and unregistered. The set is cleared when a different picture is opened.
                if (metaData.messageId.equals(ephemeralIdState.getValue())) {
                    progressBar.setVisibility(View.VISIBLE);
                    sharedState.addProgressBar(progressBar);
                } else {
                    progressBar.setVisibility(View.GONE);
                    sharedState.progressBars.remove(progressBar);
                }
            }
        } else {
            // Transfer in progress
            if(transfer.status == TransferStatus.Progressing) {
                progressBar.setVisibility(View.VISIBLE);
                // Sizes are cast to int for the ProgressBar API.
                progressBar.setMax((int)transfer.totalSize);
                progressBar.setProgress((int) transfer.currentSize);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds the status label; a status not covered below yields an empty string.
     */
    public static String getStatusText(Context context, PictureTransfer transfer, MessageView metaData) {
        String statusText = "";
        // A viewed picture whose transfer trust is not YES is expired whatever its state. For
        // example, viewed with trust NO gives "expired" even while the transfer is in progress.
        if (metaData.viewed && transfer.trust != TriState.YES) {
            statusText = context.getString(R.string.ephemeral_picture_expired);
        } else {
            // Incoming and outgoing transfers use different wording for the same status.
            if (transfer.incoming) {
                if (transfer.status == TransferStatus.RequestSend) {
                    statusText = context.getString(R.string.filetransfer_status_picturetransferispending);
                } else if (transfer.status == TransferStatus.Progressing && transfer.success) {
                    statusText = context.getString(R.string.filetransfer_status_receivinghigherqualitypicture);
                } else if (transfer.status == TransferStatus.Progressing) {
                    statusText = context.getString(R.string.filetransfer_status_receivingpicture);
                } else if (transfer.status == TransferStatus.Idle) {
                    // Completed, or canceled
                    statusText = transfer.success ? (metaData.viewed ? context.getString(R.string.ephemeral_picture_expired) : context.getString(R.string.ephemeral_picture_received)) :
                            StorageUtils.describeError(context, transfer.mostRecentError.toString());
                }
            } else {
                if(transfer.status == TransferStatus.RequestSend) {
                    statusText = context.getString(R.string.filetransfer_status_waitingforrecipienttoaccept);
                } else if(transfer.status == TransferStatus.Progressing) {
                    statusText = context.getString(R.string.filetransfer_status_sendingpicture);
                } else if(transfer.status == TransferStatus.Idle) {
                    statusText = transfer.success ? context.getString(R.string.ephemeral_picture_sent) :
                            StorageUtils.describeError(context, transfer.mostRecentError.toString());
                }
            }
        }
        return statusText;
    }
}
