/*
 * Renders one group picture message as a chat bubble in a message list. createView must run first:
 * it inflates the layout and caches its child views in fields, which bind then fills for each
 * message. bind looks up the group picture by URI and styles the bubble by message direction. It
 * then fills in the sender and date, and shows the picture, caption and comment marker according
 * to the picture's sync state. The looked-up Picture is kept in pictureInfo, which
 * PictureClickListener reads when the picture is tapped.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.Picture;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.GifImageView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageFetcher;

/**
 * Renders group picture messages
 *
 */
public class GroupPictureRenderer
        implements MessageRenderer {
    /**
     * Used for string resources here, and read by PictureClickListener to start the comments
     * screen.
     */
    final Context context;

    /**
     * Caption text colour, applied on every bind.
     */
    private final int captionColor;

    /**
     * Row view from createView; bind sets its bubble background.
     */
    private View rootView;
    private TextView senderView;
    private TextView dateView;
    private ImageView statusIcon;
    private GifImageView pictureView;
    private View bubbleFrame;
    private TextView captionView;
    private ImageView splatView;
    private View bodyContainer,
            bodyDivider,
            splatFrame;

    /**
     * Supplies per-sender bubble backgrounds for incoming messages.
     */
    private final ChatBubbleAllocator bubbleStyles;
    private final View.OnTouchListener touchListener;
    /**
     * Group that pictures are looked up in; it is also passed to the comments screen.
     */
    final String groupUri;

    private ImageFetcher imageLoader;
    private Drawable placeholderDrawable = null;

    /**
     * Package-visible so PictureClickListener can read its sync state, full-size path and URI.
     */
    Picture pictureInfo;

    public GroupPictureRenderer(Context context,
            ChatBubbleAllocator bubbles,
            View.OnTouchListener l,
            ImageFetcher imageloader,
            int captionColor,
            Drawable placeholderDrawable,
            String groupUri) {
        this.context = context;
        bubbleStyles = bubbles;
        touchListener = l;
        this.imageLoader = imageloader;
        this.captionColor = captionColor;
        this.placeholderDrawable = placeholderDrawable;
        this.groupUri = groupUri;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {

        View v = inflater.inflate(R.layout.list_item_message_group_picture_fullbubble, parent, false);
        pictureView = (GifImageView) v.findViewById(R.id.message_picture);
        splatFrame = v.findViewById(R.id.groupPictureSplatFrame);
        bubbleFrame = v.findViewById(R.id.groupPictureFrame);
        senderView = (TextView) v.findViewById(R.id.message_sender);
        dateView = (TextView) v.findViewById(R.id.message_date);
        statusIcon = (ImageView) v.findViewById(R.id.message_status_icon);
        captionView = (TextView) v.findViewById(R.id.picture_caption);
        bodyContainer = v.findViewById(R.id.message_body_container);
        bodyDivider = v.findViewById(R.id.message_body_divider);
        splatView = (ImageView) v.findViewById(R.id.group_picture_splat);

        /* route touches to the whole row rather than the picture */
        if (touchListener != null) {
            v.setOnTouchListener(touchListener);
            if (pictureView != null) {
                pictureView.setOnTouchListener(null);
            }
        }

        rootView = v;
        return v;
    }

    @Override
    public final void bind(MessageKey message) {
        if (!TextUtils.isEmpty(message.content.pictureUri)) {
            // The client model resolves the picture by its URI within this renderer's group.
            pictureInfo = Alaska.getModels().client.getGroupPicture(message.content.pictureUri, groupUri);
        }

        /* common */
        View contentView = rootView;
        ChatBubbleAllocator bubbles = bubbleStyles;

        // Set the appropriate bubble background for incoming and outgoing messages
        if (!message.content.incoming) {
            contentView.setBackgroundResource(R.drawable.chat_bubble_outgoing_no_padding);
        } else {
            // Incoming bubbles get a per-sender no-padding background from the allocator, keyed by
            // the sender URI.
            contentView.setBackgroundResource(bubbles.getNoPaddingFor(message.content.senderUri));
        }

        com.IXTENO.group.Contact c = message.extra;
        String senderName;

        /* resolve sender name */
        {
            // The sender's profile, if any, is combined with the group Contact to produce the
            // display name.
            com.google.common.base.Optional<com.IXTENO.model.ContactProfile> profile = com.IXTENO.conversation.MessageTextFormatter.fetchContactForUser(c);
            senderName = com.IXTENO.conversation.MessageTextFormatter.displayName(profile, c);
            captionView.setTextColor(this.captionColor);
        }

        // status icon
        {
            // Every message shows the same placeholder status icon, tagged "message_icon_read".
            statusIcon.setImageDrawable(this.placeholderDrawable);
            statusIcon.setTag("message_icon_read");
        }

        //sender name
        senderView.setText(senderName);

        // A zero or negative timestamp clears the date text, yet the view is still made visible
        // below.
        dateView.setText(message.content.timestamp > 0L ? DateTimeUtil.formatShortDate(rootView.getContext(), message.content.timestamp) : "");

        senderView.setVisibility(View.VISIBLE);
        dateView.setVisibility(View.VISIBLE);

        /* do actual content */
        if ((pictureInfo != null) && (pictureInfo.syncState != TriState.MAYBE)) {

            // Reached only for NO or YES, because a null picture or MAYBE skips the whole block
            // and leaves these views as an earlier bind left them. NO hides the picture frame and
            // divider; YES shows them and loads the picture.
            if (pictureInfo.syncState != TriState.YES) {
                bodyDivider.setVisibility(View.GONE);
                bubbleFrame.setVisibility(View.GONE);
            } else {
                bodyDivider.setVisibility(View.VISIBLE);
                bubbleFrame.setVisibility(View.VISIBLE);

                // read only the image bounds
                BitmapFactory.Options bmpFac = new BitmapFactory.Options();
                bmpFac.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, no bitmap is built; only outWidth and outHeight are
                // filled, and both are -1 if the file cannot be decoded.
                BitmapFactory.decodeFile(pictureInfo.picturePathFullsize, bmpFac);
                int height = bmpFac.outHeight;
                int width = bmpFac.outWidth;
                ImageResult imageResult;

                // CENTER_CROP fills the sized view and crops any overflow, so a square slot shows
                // the centre of a non-square image.
                pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ViewGroup.LayoutParams lp = pictureView.getLayoutParams();
                ViewGroup.LayoutParams lpps = splatFrame.getLayoutParams();
                // Only images wider than tall fill the bubble width. Square or portrait images,
                // and unreadable bounds (both -1), get a width equal to the layout height. For
                // example, 800x600 matches the parent, while 600x800 becomes lp.height by
                // lp.height. The splat frame always gets the same width as the picture.
                if (width > height) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lpps.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    lp.width = lp.height;
                    lpps.width = lp.height;
                }
                pictureView.setLayoutParams(lp);
                splatFrame.setLayoutParams(lpps);

                // GIF detection uses the full-size file, but the drawable is built from the
                // thumbnail path and set directly. Other images load asynchronously from the
                // thumbnail through the ImageFetcher, passing the model's default channel bitmap.
                if (com.IXTENO.util.image.ImageUtils.isAnimatedGifFile(pictureInfo.picturePathFullsize)) {
                    imageResult = new ImageResult(com.IXTENO.ui.GifDrawable.fromString(pictureInfo.picturePathThumbnail));
                    pictureView.setImageDrawable(imageResult.drawable);
                } else {
                    imageLoader.loadImage(pictureInfo.picturePathThumbnail,
                            pictureView,
                            Alaska.getMessageModel()
                                    .getDefaultChannelDrawable()
                                    .getBitmap());
                }
                // Only the YES path attaches this listener; each bind replaces the previous one,
                // since a view holds a single click listener.
                pictureView.setOnClickListener(new PictureClickListener(this));
            }

            // Caption area: NO shows a not-available notice instead of the caption. Otherwise,
            // empty message text hides the body, and any other text becomes the caption.
            if (pictureInfo.syncState == TriState.NO) {
                captionView.setText(context.getResources().getString(R.string.group_conversation_picture_not_available));
                bodyContainer.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(message.content.message)) {
                bodyContainer.setVisibility(View.GONE);
            } else {
                captionView.setText(message.content.message);
                bodyContainer.setVisibility(View.VISIBLE);
            }

            // if there are any comments, display the "has comments" splat
            if (TextUtils.isEmpty(pictureInfo.lastCommentContactUri)) {
                splatView.setVisibility(View.GONE);
            } else {
                // The new-comment marker appears only when comments were updated and the last
                // commenter is not the current user; otherwise the count marker is used.
                if (pictureInfo.isPictureCommentsUpdated
                        && !pictureInfo.lastCommentContactUri.equals(Alaska.getMessageModel().getCurrentUserUri())) {
                    splatView.setImageResource(R.drawable.comment_new_pass);
                } else {
                    splatView.setImageResource(R.drawable.comment_number_pass);
                }
                splatView.setVisibility(View.VISIBLE);
            }

        }
    }
}
