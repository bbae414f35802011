/*
 * Builds and fills the full-bubble row for a picture message. createView inflates the layout,
 * caches its subviews and wires the taps: the picture opens the viewer or reports a long press,
 * and the request button asks for a higher quality copy. bindMessage stores the current message,
 * which those listeners read when a gesture happens, and fills sender, date, caption, status icon
 * and picture from the model's picture transfer record. The status area shows at most one state
 * per bind (an error text, a progress bar, a status label or the request button), chosen by the
 * most recent error first and then by transfer status.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PictureTransfer;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.MessageType;
import com.IXTENO.model.ServiceFlag;
import com.IXTENO.model.TransferError;
import com.IXTENO.model.TransferStatus;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.GifImageView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.StorageUtils;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageWorker;

public class PictureMessageViewBinder implements BubbleHolder {

    final Context context;
    final BbmdsModel conversation;
    private final ChatBubbleAllocator activity;
    private final ImageWorker imageLoader;
    final MessageClickListener clickListener;
    private final View.OnTouchListener touchListener;
    View rootView;
    ImageView statusIcon;
    TextView bodyText;
    GifImageView pictureView;
    TextView statusText;
    View bodyContainer;
    View statusContainer;
    ProgressBar progressBar;
    View requestButtonContainer;
    /**
     * The last message bound, or null before the first bind.
     */
    MessageInfo message;

    public PictureMessageViewBinder(final Context context,
                                    final BbmdsModel conversation,
                                    final ChatBubbleAllocator activity,
                                    final ImageWorker imageLoader,
                                    final MessageClickListener clickListener,
                                    final View.OnTouchListener touchListener) {
        this.context = context;
        this.conversation = conversation;
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        this.touchListener = touchListener;
    }

    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup parent) {
        this.rootView = inflater.inflate(R.layout.list_item_message_picture_fullbubble, parent, false);
        this.statusIcon = (ImageView) this.rootView.findViewById(R.id.message_status_icon);
        this.pictureView = (GifImageView) this.rootView.findViewById(R.id.message_picture);
        this.bodyText = (TextView) this.rootView.findViewById(R.id.message_body);
        this.statusText = (TextView) this.rootView.findViewById(R.id.picture_transfer_status);
        this.bodyContainer = this.rootView.findViewById(R.id.message_body_container);
        this.statusContainer = this.rootView.findViewById(R.id.status_container);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.message_progress);
        this.requestButtonContainer = this.rootView.findViewById(R.id.hd_image_request_button_container);
        // The listeners hold this binder rather than a message, so they act on the message bound
        // at the time of the tap.
        this.requestButtonContainer.setOnClickListener(new RequestHigherQualityClickListener(this));
        final PictureMessageClickListener pictureClickListener = new PictureMessageClickListener(this);
        this.rootView.setOnTouchListener(this.touchListener);
        this.pictureView.setOnClickListener(pictureClickListener);
        this.pictureView.setOnLongClickListener(new PictureLongClickListener(this));
        return this.rootView;
    }

    @Override
    public final void bindMessage(final MessageItem item, final boolean darkMode) {
        this.message = item.data;
        MessageBackgrounds.applyBubbleBackgroundNoPadding(this.rootView, this.activity, item, darkMode);

        // Without a picture transfer id only the background is updated, and the rest of the row
        // keeps what an earlier bind set.
        if (!TextUtils.isEmpty(this.message.pictureTransferId)) {
            final ContactProfile senderContact = this.conversation.getUser(this.message.senderUri);
            // transfer is used below without a null check, so the model must return a record for
            // this id.
            final PictureTransfer transfer = this.conversation.getPicture(this.message.pictureTransferId);
            final TextView senderView = (TextView) this.rootView.findViewById(R.id.message_sender);
            final TextView dateView = (TextView) this.rootView.findViewById(R.id.message_date);
            senderView.setText(MessageTextFormatter.displayName(senderContact));
            dateView.setText(DateTimeUtil.formatShortDate(this.context, this.message.timestamp));

            if (TextUtils.isEmpty(transfer.description)) {
                this.bodyContainer.setVisibility(View.GONE);
            } else {
                this.bodyContainer.setVisibility(View.VISIBLE);
                this.bodyText.setText(transfer.description);
            }

            MessageInfo message = this.message;
            Boolean showCredential = darkMode;
            // The user named in the transfer record, not the sender, decides whether the status
            // icon shows.
            ContactProfile trustor = this.conversation.getUser(transfer.userUri);
            final String statusIconKey = MessageItemHolder.getStatusIconKey(showCredential.booleanValue(), message);
            this.statusIcon.setImageDrawable(MessageStyles.getIcon(statusIconKey));
            this.statusIcon.setTag(statusIconKey);

            // The icon shows only for picture transfer messages whose transfer user exists and has
            // the FileTransferStatus flag.
            if (message.messageType == MessageType.PictureTransfer && trustor != null && trustor.hasFlag(ServiceFlag.FileTransferStatus)) {
                if (this.statusIcon.getVisibility() != View.VISIBLE) {
                    this.statusIcon.setVisibility(View.VISIBLE);
                }
            } else {
                this.statusIcon.setVisibility(View.GONE);
            }

            // All status areas are hidden first, so each bind starts from nothing and the checks
            // below turn on at most one state.
            this.statusContainer.setVisibility(View.GONE);
            this.requestButtonContainer.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.pictureView.getLayoutParams();

            final ImageWorker imageLoader;
            // Outgoing messages and incoming ones whose transfer succeeded get the picture. An
            // incoming transfer still in progress gets an empty picture, one whose trust is YES is
            // hidden, and any other case leaves the view as it was.
            if (!this.message.incoming || transfer.success) {
                imageLoader = this.imageLoader;
                if (imageLoader != null) {
                    final boolean isAnimatedGif = com.IXTENO.util.image.ImageUtils.isAnimatedGifFile(transfer.largestPicturePath);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without
                    // decoding pixels.
                    options.inJustDecodeBounds = true;

                    String path = transfer.smallestPicturePath;
                    // The smallest copy is used by default. The largest is used when no small path
                    // exists, for animated GIFs, and while the transfer is in progress. For
                    // example, a finished still image with both paths loads the small one.
                    if (TextUtils.isEmpty(path) || isAnimatedGif || transfer.status == TransferStatus.Progressing) {
                        path = transfer.largestPicturePath;
                    }

                    // If the file cannot be read, both bounds come back as -1, so width equals
                    // height and the square branch below is taken.
                    BitmapFactory.decodeFile(path, options);
                    int height = options.outHeight;
                    int width = options.outWidth;

                    int orientation = com.IXTENO.util.image.ImageUtils.getExifOrientation(path);
                    // A 90 or 270 degree EXIF rotation swaps the sides. For example, a 4000x3000
                    // file rotated 90 is treated as 3000 wide and 4000 high, which is portrait.
                    if (orientation == 90 || orientation == 270) {
                        width = options.outHeight;
                        height = options.outWidth;
                    }

                    this.pictureView.setVisibility(View.VISIBLE);
                    this.pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // Landscape pictures fill the bubble's width. Portrait and square ones take a
                    // width equal to the params' height, so with a fixed height the frame is
                    // square and CENTER_CROP trims the picture to it.
                    if (width > height) {
                        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.width = layoutParams.height;
                    }

                    this.pictureView.setLayoutParams(layoutParams);

                    // Animated GIFs are drawn directly from the path. Other images go through the
                    // image worker with the default channel bitmap as the loading image.
                    if (isAnimatedGif) {
                        ImageResult imageResult = new ImageResult(com.IXTENO.ui.GifDrawable.fromString(path));
                        this.pictureView.setImageDrawable(imageResult.drawable);
                    } else {
                        imageLoader.loadImage(path, this.pictureView, Alaska.getMessageModel().getDefaultChannelDrawable().getBitmap());
                    }
                }
            } else if (transfer.status == TransferStatus.Progressing) {
                // Clearing the drawable removes any picture left from a recycled row while the
                // incoming transfer runs.
                this.pictureView.setImageDrawable(null);
            } else if (transfer.trust == TriState.YES) {
                this.pictureView.setVisibility(View.GONE);
            }

            // An error other than Unspecified takes priority over the transfer status. An error
            // not listed below shows no status at all.
            if (transfer.mostRecentError != TransferError.Unspecified) {
                if (transfer.mostRecentError == TransferError.Declined) {
                    this.setStatusText(this.context.getString(R.string.filetransfer_status_requesthigherqualitypicturedenied));
                } else if (transfer.mostRecentError == TransferError.Expired) {
                    this.setStatusText(this.context.getString(R.string.filetransfer_status_requesthigherqualitypictureexpired));
                } else if (transfer.mostRecentError == TransferError.LocalCancel || transfer.mostRecentError == TransferError.RemoteCancel) {
                    // For a cancel, a transfer that had already succeeded reports the higher
                    // quality request as canceled; otherwise the picture is reported as not
                    // available.
                    if (transfer.success) {
                        this.setStatusText(this.context.getString(R.string.filetransfer_status_requesthigherqualitypicturecanceled));
                    } else {
                        this.setStatusText(this.context.getString(R.string.group_conversation_picture_not_available));
                    }
                }
            } else if (transfer.status == TransferStatus.Idle) {
                // An idle transfer that has not succeeded shows its status label. A successful
                // incoming one offers the request button when a higher quality copy is available.
                if (!transfer.success) {
                    this.statusText.setText(StorageUtils.statusLabel(this.context, transfer));
                    this.statusContainer.setVisibility(View.VISIBLE);
                } else if (this.message.incoming && transfer.higherQualityAvailable) {
                    this.requestButtonContainer.setVisibility(View.VISIBLE);
                }
            } else if (transfer.status == TransferStatus.Progressing && !transfer.higherQualityRequestReceived) {
                // Both sizes are cast from long to int for the bar, so they must fit in an int.
                this.progressBar.setMax((int) transfer.totalSize);
                this.progressBar.setProgress((int) transfer.currentSize);
                this.statusText.setText(StorageUtils.statusLabel(this.context, transfer));
                this.progressBar.setVisibility(View.VISIBLE);
                this.statusContainer.setVisibility(View.VISIBLE);
            } else if (transfer.status == TransferStatus.RequestSend && !transfer.success) {
                this.setStatusText(this.context.getString(R.string.group_conversation_picture_not_available));
            }
        }

    }

    /**
     * Shows the text and its container. The progress bar and request button are left as they are.
     */
    private void setStatusText(final String text) {
        this.statusText.setText(text);
        this.statusContainer.setVisibility(View.VISIBLE);
    }
}
