/*
 * Renders a chat bubble for a message that shares a file by link. The file's URL, name, size,
 * caption and thumbnails come from a JSON object in the message's context record. createView
 * caches the child views, and bindMessage, which must follow it, fills them. It sets the sender
 * and date, replaces the body with the caption or hides it when it is only a link, loads a
 * thumbnail over a placeholder, and attaches a click listener that opens the file URL. Sender and
 * date are hidden when the list item shows a header.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.RecentUpdateContent;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.FileCopier;
import com.IXTENO.util.ThumbnailJsonUtil;
import com.IXTENO.util.TriState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SharedUrlMessageItem implements BubbleHolder {
    /**
     * Package-private so OpenUrlClickListener can start its activity through this context.
     */
    final Context        context;
    private final BbmdsModel     dataSource;
    private final View.OnTouchListener touchListener;
    private final MessageStyles    colors;
    private final ChatBubbleAllocator activity;

    private View              rootView;
    private TextView          senderText;
    private TextView          dateText;
    private InlineImageTextView bodyText;
    private ObservingImageView contextPhoto;
    private TextView          contextLabel;
    private TextView          contextSublabel;

    public SharedUrlMessageItem(Context context, BbmdsModel dataSource, MessageStyles colors, ChatBubbleAllocator activity,
            View.OnTouchListener listener) {
        super();
        this.dataSource = dataSource;
        this.context = context;
        this.colors = colors;
        this.activity = activity;
        this.touchListener = listener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_message_sharedurl, parent, false);
        this.senderText = (TextView) view.findViewById(R.id.message_sender);
        this.dateText = (TextView) view.findViewById(R.id.message_date);
        this.bodyText = (InlineImageTextView) view.findViewById(R.id.message_body);
        this.bodyText.setOnTouchListener(this.touchListener);
        this.contextPhoto = (ObservingImageView) view.findViewById(R.id.message_context_photo);
        if (this.contextPhoto != null) {
        	this.contextPhoto.setAnimationAllowed(false);
        }
        this.contextLabel = (TextView) view.findViewById(R.id.message_context_label);
        this.contextSublabel = (TextView) view.findViewById(R.id.message_context_sublabel);
        this.rootView = view;
        return view;
    }

    @Override
    public void bindMessage(MessageItem conversationItem, boolean isPreferringMultiline) {
        // The background is applied before the state check, so even the early return below leaves
        // a styled bubble.
        MessageBackgrounds.applyBubbleBackground(rootView, activity, conversationItem, isPreferringMultiline);
        MessageInfo message = conversationItem.data;
        // Stays empty when the JSON has no thumbnails or parsing fails, which keeps the
        // placeholder image and blanks the size sublabel further down.
        String thumbnailUrl = "";
        if (message.state != TriState.YES) {
            BbmLog.logDebugMessage("Shouldn't ever get here. Nonexistent messages have their own item type.");
            return;
        }

        ContactProfile contact = dataSource.getUser(message.senderUri);
        // Fetched on every bind, but it is only used inside the contextLabel block.
        RecentUpdateContent recentUpdateContent = dataSource.getTextMessageContext(message.textMessageContextId);
        if (this.senderText != null) {
            this.senderText.setText(MessageTextFormatter.displayName(contact));
        }
        if (this.bodyText != null) {
            this.bodyText.setTextColor(this.colors.contentColor);
            this.bodyText.setText(message.message);
        }
        // A timestamp of zero or less clears the date text.
        if (this.dateText != null) {
            this.dateText.setText(message.timestamp > 0 ? DateTimeUtil.formatShortDate(this.context, message.timestamp) : "");
        }
        // The label's presence gates the whole attachment block. Inside it, bodyText and
        // contextPhoto are used without null checks, so any layout with the label must also have
        // them.
        if ((this.contextLabel != null)) {
            this.contextLabel.setTextColor(this.colors.contentColor);

            // Parse the sharedUrl json for the content we need
            JSONObject jsonObject = recentUpdateContent.sharedUrl;
            String url = "", filename = "", caption = "";
            long size = 0;
            // Each key is read only if present. A JSONException stops the remaining reads: for
            // example, a non-numeric "size" throws at getLong, leaving url, filename and caption
            // empty and the thumbnails unread.
            try {
                if (jsonObject.has("size")) {
                    size = jsonObject.getLong("size");
                }
                if (jsonObject.has("url")) {
                    url = jsonObject.getString("url");
                }
                if (jsonObject.has("filename")) {
                    filename = jsonObject.getString("filename");
                }
                if (jsonObject.has("caption")) {
                    caption = jsonObject.getString("caption");
                }
                if (jsonObject.has("thumbnails")) {
                    JSONArray thumbnails = jsonObject.getJSONArray("thumbnails");

                    // Pick a thumbnail for a 128x128 display
                    thumbnailUrl = ThumbnailJsonUtil.findNearestUrl(thumbnails, 128, 128);
                }
            } catch (JSONException e) {
                BbmLog.logError(e);
            }

            // A present caption key wins even when empty. For example, caption "" replaces the
            // body text with nothing and hides the body.
            if (jsonObject.has("caption")) {
                this.bodyText.setText(caption);
                this.bodyText.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);
            } else {
                // don't show a body that is only the shared link
                this.bodyText.setVisibility(!TextUtils.isEmpty(message.message)
                        && !message.message.startsWith("https://") ? View.VISIBLE : View.GONE);
            }

            // cancel any pending load before showing the placeholder
            com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            imageLoader.cancelDisplayTask(this.contextPhoto);
            // The placeholder stays visible whenever no thumbnail URL was found.
            this.contextPhoto.setImageResource(R.drawable.quick_share_attachment_dropbox);
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                // The loader swaps the placeholder for the thumbnail once it is fetched.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(thumbnailUrl, this.contextPhoto);
            }
            this.contextPhoto.setVisibility(View.VISIBLE);
            // A new listener is created on each bind so it carries this message's URL, which is
            // empty if the JSON had none.
            this.contextPhoto.setOnClickListener(new OpenUrlClickListener(this, url));

            this.contextLabel.setText(filename);
            if (this.contextSublabel != null) {
                this.contextSublabel.setVisibility(View.VISIBLE);
                // Example: size 2048 with a thumbnail shows the formatted size, but the same size
                // with no thumbnails shows a blank sublabel.
                if (TextUtils.isEmpty(thumbnailUrl) || size < 0) {
                    this.contextSublabel.setText("");
                } else {
                    this.contextSublabel.setText(FileCopier.formatFileSize(context, size));
                }
            }
        }
        if (this.senderText != null && this.dateText != null) {
            // When showHeader is true, this bubble hides its own sender and date.
            if (conversationItem.showHeader) {
                this.senderText.setVisibility(View.GONE);
                this.dateText.setVisibility(View.GONE);
            } else {
                this.senderText.setVisibility(View.VISIBLE);
                this.dateText.setVisibility(View.VISIBLE);
            }
        }
    }
}
