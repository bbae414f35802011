/*
 * Renders a sticker message as a bubble whose layout depends on the direction fixed at
 * construction. createView inflates the incoming or outgoing layout, caches its views and wires
 * the sticker tap to the click callback. bindMessage sets the delivery icon, date and sender, then
 * picks an image URL: the sticker pack's thumbnail first, then the sticker's own image, and a
 * bundled placeholder when neither yields a URL. StickerOpenTask also reads this item's message
 * and data source and calls findStickerImage, so it depends on the message stored by the latest
 * bindMessage.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.DeliveryStatus;
import com.IXTENO.model.Sticker;
import com.IXTENO.model.StickerIdFilter;
import com.IXTENO.model.StickerPack;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageWorker;

import java.util.List;

public class StickerMessageItem implements BubbleHolder {
    /**
     * Package-private because StickerOpenTask reads the context and data source through this item.
     */
    final Context            context;
    final BbmdsModel         dataSource;

    /**
     * Chooses the layout only. The status icon follows message.incoming instead.
     */
    private final boolean                     incoming;
    private final ImageWorker                 imageLoader;
    private final MessageStyles               colors;
    private View                        rootView;
    private TextView                    senderText;
    ImageView                           statusView;
    private TextView                    dateText;
    private ObservingImageView          stickerView;
    /**
     * Starts as a shared empty MessageInfo so findStickerImage and StickerOpenTask never see null
     * before the first bind. The static field is initialized at class load, before any instance.
     */
    MessageInfo                         message                    = defaultMessage;
    private static MessageInfo          defaultMessage             = new MessageInfo();

    /**
     * May be null; StickerMessageClickListener checks for that before calling it.
     */
    StickerClickCallback                clickListener              = null;

    public StickerMessageItem(Context context, boolean incoming, BbmdsModel dataSource, ImageWorker imageLoader,
            StickerClickCallback clickListener, MessageStyles colors) {
        super();
        this.context = context;
        this.incoming = incoming;
        this.dataSource = dataSource;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        this.colors = colors;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(
                incoming ? R.layout.list_item_message_sticker_incoming : R.layout.list_item_message_sticker_outgoing, parent, false);
        this.senderText = (TextView) view.findViewById(R.id.message_sender);
        this.statusView = (ImageView) view.findViewById(R.id.message_status);
        this.dateText = (TextView) view.findViewById(R.id.message_date);
        this.stickerView = (ObservingImageView) view.findViewById(R.id.message_sticker);

        this.stickerView.setOnClickListener(new StickerMessageClickListener(this));

        rootView = view;
        return view;
    }

    @Override
    public void bindMessage(MessageItem conversationItem, boolean isPreferringMultiline) {
        String url = "";
        message = conversationItem.data;

        // Example: an incoming Delivered message gets unreadIcon, because only Read counts as read
        // for incoming messages. Unlike the channel invite bubble, statusView is used without a
        // null check, so both sticker layouts must contain it.
        Drawable statusDrawable = null;
        if (message.incoming) {
            if (message.deliveryStatus == DeliveryStatus.Read) {
                statusDrawable = MessageStyles.readIcon;
            } else {
                statusDrawable = MessageStyles.unreadIcon;
            }
        } else {
            if (message.deliveryStatus == DeliveryStatus.Pending) {
                statusDrawable = MessageStyles.clockIcon;
            } else if (message.deliveryStatus == DeliveryStatus.Sending) {
                statusDrawable = MessageStyles.sendingIcon;
            } else if (message.deliveryStatus == DeliveryStatus.Sent) {
                statusDrawable = MessageStyles.sentIcon;
            } else if (message.deliveryStatus == DeliveryStatus.Read) {
                statusDrawable = isPreferringMultiline ? MessageStyles.readIcon : MessageStyles.readRIcon;
            } else if (message.deliveryStatus == DeliveryStatus.Delivered) {
                statusDrawable = isPreferringMultiline ? MessageStyles.unreadIcon : MessageStyles.deliveredIcon;
            } else if (message.deliveryStatus == DeliveryStatus.Failed && !isPreferringMultiline) {
                statusDrawable = MessageStyles.failIcon;
            }
        }
        statusView.setImageDrawable(statusDrawable);
        String statusDescription = MessageItemHolder.getStatusIconKey(isPreferringMultiline, message);
        // The tag stores a key computed from the same two inputs that chose the icon.
        statusView.setTag(statusDescription);

        dateText.setText(DateTimeUtil.formatShortDate(context, message.timestamp));
        ContactProfile contactSenderName = dataSource.getUser(message.senderUri);
        senderText.setText(MessageTextFormatter.displayName(contactSenderName));

        StickerPack stickerPack;
        // Find an image
        if (!message.stickerId.isEmpty()) {
            stickerPack = dataSource.getSticker(message.stickerId);
            // A pack whose status is not YES also leaves url empty and leads to the placeholder.
            if (stickerPack.status == TriState.YES) {
                url = stickerPack.thumbnailUrl;
                if (url.isEmpty()) {
                    Sticker stickerImage = findStickerImage();
                    url = stickerImage.url;
                }
            }
        }

        // Load sticker from the thumbnail url. If thumbnail or url is empty, load from default sticker resource
        if (url.isEmpty()) {
            try {
                // If loading the bundled drawable throws, the failure is logged and the view keeps
                // whatever image it showed last.
                stickerView.setImageDrawable(context.getResources().getDrawable(R.drawable.sticker_placeholder_thumbnail));
            } catch (Exception ex) {
                BbmLog.logErrorMessage("Can't load default Sticker resource");
            }
        } else {
            imageLoader.loadImage(url, stickerView);
        }
    }

    /**
     * Finds the image with the lowest id of the current message's sticker.
     *
     * @return that image, or a placeholder with status MAYBE if none is available
     */
    Sticker findStickerImage() {
        StickerIdFilter filter;
        LoadableList stickerImages;
        Sticker stickerImage = null;
        Sticker fallback = new Sticker();
        fallback.status = TriState.MAYBE;

        filter = new StickerIdFilter();
        // Restricts the lookup to images of the current message's sticker, so this must run after
        // bindMessage has set message.
        filter.setInternalStickerId(message.stickerId);
        // Requires the data source to be a DataStore; any other BbmdsModel fails this cast
        // with ClassCastException.
        stickerImages = ((DataStore) dataSource).findStickerImages(filter);
        if (stickerImages.isLoaded()) {
            stickerImage = fallback;
        } else {
            for (Sticker si : (List<Sticker>) stickerImages.getValue()) {
                // Ids are compared as numbers, so among "12", "7" and "30" the image with id "7"
                // wins, where a string comparison would pick "12". A non-numeric id throws
                // NumberFormatException.
                if ((stickerImage == null) || (Long.parseLong(stickerImage.id) > Long.parseLong(si.id))) {
                    stickerImage = si;
                }
            }
        }

        // Reached when the loop found no images, for example when the list is empty.
        if (stickerImage == null) {
            BbmLog.logWarningMessage("No StickerImage found for stickerId " + message.stickerId);
            stickerImage = fallback;
        }
        return stickerImage;
    }
}
