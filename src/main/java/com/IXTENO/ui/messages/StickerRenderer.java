/*
 * Renders one sticker message as an incoming or outgoing list row, and supplies the sticker
 * lookups used by its click path. createView picks the layout by direction, caches the sender,
 * date, status and sticker views, and attaches a StickerClickListener. bind must follow
 * createView: it fills those views and stores the message in a field. StickerDetailsTask later
 * reads that field, the data store and findStickerImage after a click.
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
import com.IXTENO.group.Contact;
import com.IXTENO.group.ConversationMessage;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.Sticker;
import com.IXTENO.model.StickerIdFilter;
import com.IXTENO.model.StickerPack;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageWorker;

import java.util.List;

public class StickerRenderer implements MessageRenderer {

    /**
     * Chooses the incoming or outgoing layout; fixed at construction.
     */
    private boolean incoming;
    /**
     * Resolves sticker packs directly and, when cast to DataStore, sticker images.
     */
    final BbmdsModel dataStore;

    private Drawable placeholderDrawable = null;

    final Context context;
    private TextView senderView;
    private TextView dateView;
    private ImageView statusIcon;
    private ObservingImageView stickerView;
    private View rootView;

    public static ConversationMessage defaultStickerInfo = new ConversationMessage();
    private ConversationMessage emptySticker = defaultStickerInfo;
    private final ImageWorker imageLoader;
    /**
     * Message from the latest bind; findStickerImage reads its stickerId, so bind must run first.
     */
    ConversationMessage message;
    /**
     * May be null, in which case clicks only log.
     */
    StickerClickHandler clickHandler = null;
    private final int stickerSize;

    public StickerRenderer(Context context,
            boolean incoming,
            BbmdsModel dataStore,
            ImageWorker loader,
            StickerClickHandler handler,
            int stickerSize,
            Drawable placeholderDrawable) {
        this.context = context;
        this.incoming = incoming;
        this.dataStore = dataStore;
        imageLoader = loader;
        clickHandler = handler;
        this.stickerSize = stickerSize;
        this.placeholderDrawable = placeholderDrawable;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        int layoutId;
        View v;
        if (incoming) {
            layoutId = R.layout.list_item_message_sticker_incoming;
        } else {
            layoutId = R.layout.list_item_message_sticker_outgoing;
        }
        v = inflater.inflate(layoutId, parent, false);
        senderView = (TextView) v.findViewById(R.id.message_sender);
        statusIcon = (ImageView) v.findViewById(R.id.message_status);
        dateView = (TextView) v.findViewById(R.id.message_date);
        stickerView = (ObservingImageView) v.findViewById(R.id.message_sticker);
        // The listener reads clickHandler at click time rather than capturing it here.
        stickerView.setOnClickListener(new StickerClickListener(this));
        rootView = v;
        return v;
    }

    @Override
    public final void bind(MessageKey message) {
        ConversationMessage cm = message.content;
        this.message = cm;
        Contact c = message.extra;
        String senderName;

        /**
         * Resolve sender name.
         */
        {
            com.google.common.base.Optional<ContactProfile> lContact = MessageTextFormatter.fetchContactForUser(c);
            senderName = MessageTextFormatter.displayName(lContact, c);
        }

        /**
         * Status icon.
         */
        {
            statusIcon.setImageDrawable(placeholderDrawable);
            statusIcon.setTag("message_icon_read");
        }

        /**
         * Render the date field.
         */
        {
            // The timestamp is formatted as is, with no check for zero.
            dateView.setText(DateTimeUtil.formatShortDate(context, cm.timestamp));
        }

        /**
         * Sender name.
         */
        {
            senderView.setText(senderName);
        }

        // Render sticker
        String imageUrl;
        // URL choice: an empty sticker id, or a pack not loaded as YES, gives an empty URL. A YES
        // pack uses its thumbnail URL, falling back to a sticker image's URL when the thumbnail is
        // empty.
        if (cm.stickerId.isEmpty()) {
            imageUrl = "";
        } else {
            StickerPack pack = dataStore.getSticker(cm.stickerId);
            if (pack.status == TriState.YES) {
                imageUrl = pack.thumbnailUrl;
                if (imageUrl.isEmpty()) {
                    // Pack's thumbnailUrl is empty.  Use a sticker image's URL instead
                    Sticker si = findStickerImage();
                    // findStickerImage relies on this.message, which was set at the top of bind.
                    imageUrl = si.url;
                }
            } else {
                imageUrl = "";
            }
        }
        // An empty URL shows the bundled placeholder thumbnail; if that resource fails to load,
        // the error is logged and the view keeps its previous drawable.
        if (imageUrl.isEmpty()) {
            try {
                stickerView.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.sticker_placeholder_thumbnail));
            } catch (Exception e) {
                BbmLog.logErrorMessage("Can't load default Sticker resource", new Object[0]);
            }
        } else {
            // Non-empty URLs load asynchronously through the ImageWorker.
            this.imageLoader.loadImage(imageUrl, stickerView);
        }
    }

    /**
     * Find a Sticker image for the stickerId specified in message.stickerId.
     */
    final Sticker findStickerImage() {
        // A fresh Sticker with status MAYBE is what callers get when no image is chosen.
        Sticker emptySticker = new Sticker();
        emptySticker.status = TriState.MAYBE;

        StickerIdFilter filter = new StickerIdFilter();
        // The filter matches images by the internal sticker id of the bound message.
        filter.setInternalStickerId(message.stickerId);

        LoadableList stickerImages = ((DataStore) dataStore).findStickerImages(filter);
        if (stickerImages.isLoaded()) {
            return emptySticker;
        }

        Sticker image = null;
        // The scan keeps the image with the smallest numeric id: for example, ids "42", "7" and
        // "19" give "7". An id that is not a decimal long makes parseLong throw
        // NumberFormatException.
        for (Sticker si : (List<Sticker>) stickerImages.getValue()) {
            // Keep the lower image id
            if (image != null && Long.parseLong(image.id) <= Long.parseLong(si.id)) {
                continue;
            }

            // Reached for the first image and for each image with a strictly smaller id, so on
            // equal ids the earlier entry stays.
            image = si;
        }
        if (image == null) {
            // An empty list logs a warning naming the sticker id, then falls back to the MAYBE
            // Sticker.
            BbmLog.logWarningMessage("No StickerImage found for stickerId " + message.stickerId);
            image = emptySticker;
        }

        return image;
    }
}
