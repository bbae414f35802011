/*
 * Binds location messages. createView inflates the location row and keeps its sender, date,
 * address, accuracy and map views. bindMessage records the message and starts a LocationUpdater,
 * which fills those views from the store by reading this holder's package-level fields, so
 * createView must run before bindMessage.
 */
package com.IXTENO.ui.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.ui.activities.ChatBubbleAllocator;
import com.IXTENO.util.image.ImageWorker;

public class LocationBubbleHolder implements BubbleHolder {

    /**
     * Placeholder so message is never null before the first bind.
     */
    private static MessageInfo emptyMessage = new MessageInfo();
    final Context context;
    final BbmdsModel dataStore;
    final ImageWorker imageUtil;
    /**
     * The adapter, read only for its compact flag.
     */
    ConversationAdapter settings;
    TextView senderView;
    TextView dateView;
    TextView addressView;
    TextView accuracyView;
    ImageView mapView;
    MessageInfo message;
    private final int zoom;
    private final AutoMonitor updater;
    private View.OnTouchListener touchListener;
    private View rootView;
    private final ChatBubbleAllocator activity;

    public LocationBubbleHolder(Context context, BbmdsModel dataStore, ChatBubbleAllocator viewState, ImageWorker imageUtil, ConversationAdapter allSettings) {
        zoom = 16;
        message = emptyMessage;
        touchListener = null;
        // One updater per holder, reused for every message this row shows.
        updater = new LocationUpdater(this);
        this.context = context;
        this.dataStore = dataStore;
        this.activity = viewState;
        this.imageUtil = imageUtil;
        this.settings = allSettings;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        View child = inflater.inflate(R.layout.list_item_message_location, parent, false);
        senderView = (TextView) child.findViewById(R.id.message_sender);
        dateView = (TextView) child.findViewById(R.id.message_date);
        addressView = (TextView) child.findViewById(R.id.message_address);
        accuracyView = (TextView) child.findViewById(R.id.message_accuracy);
        mapView = (ImageView) child.findViewById(R.id.message_map);
        rootView = child;
        return child;
    }

    @Override
    public final void bindMessage(MessageItem messageItem, boolean mergedMessage) {
        // Clears the map first, so a reused row does not show the previous message's map while the
        // new one loads.
        mapView.setImageDrawable(null);
        message = messageItem.data;

        MessageBackgrounds.applyBubbleBackground(rootView, activity, messageItem, mergedMessage);

        // With an empty location id, neither the scale type nor the updater is applied.
        if (!TextUtils.isEmpty(message.locationId)) {
            // The map is stretched to fill normally. In compact mode it is anchored at the start,
            // which the updater may switch to the end for right-to-left addresses.
            if (!settings.compact) {
                mapView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                mapView.setScaleType(ImageView.ScaleType.FIT_START);
            }

            updater.start();
        }
    }
}
