/*
 * Fills a LocationBubbleHolder's views once the location and its sender are both loaded in the
 * store: address, accuracy, sender name, date, map image and a click handler that opens the map.
 * launchInAppUpgrade returns false while either record is not yet YES, and true once the views are
 * bound.
 */
package com.IXTENO.ui.messages;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.LocationInfo;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.ImageWorker;

final class LocationUpdater extends AutoMonitor {

    final LocationBubbleHolder owner;

    LocationUpdater(LocationBubbleHolder holder) {
        super();
        owner = holder;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        boolean updated = false;

        if (owner.dataStore.getLocation(owner.message.locationId).state == TriState.YES && owner.dataStore.getUser(owner.message.senderUri).state == TriState.YES) {
            LocationInfo locationInfo = owner.dataStore.getLocation(owner.message.locationId);
            if (locationInfo.state == TriState.NO) {
                updated = true;
            } else {
                ContactProfile sender = owner.dataStore.getUser(owner.message.senderUri);
                owner.addressView.setText(LocationFormatter.formatAddress(locationInfo));

                // Accuracy may be an integer or a decimal string: "25" gives 25, and "12.7" fails
                // the int parse, parses as a double and truncates to 12. An unparsable string
                // stays 0, which hides the accuracy line.
                int horizontalAccuracy = 0;
                if (!TextUtils.isEmpty(locationInfo.horizontalAccuracy)) {
                    try {
                        horizontalAccuracy = Integer.parseInt(locationInfo.horizontalAccuracy);
                    } catch (NumberFormatException e) {
                        try {
                            horizontalAccuracy = (int) Double.parseDouble(locationInfo.horizontalAccuracy);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }

                if (TextUtils.isEmpty(locationInfo.horizontalAccuracy) || horizontalAccuracy <= 0) {
                    owner.accuracyView.setVisibility(View.GONE);
                } else {
                    // The label shows the original string, not the parsed number.
                    owner.accuracyView.setText(String.format(owner.context.getString(R.string.conversation_location_message_accurace_within), locationInfo.horizontalAccuracy));
                    owner.accuracyView.setVisibility(View.VISIBLE);
                }

                owner.senderView.setText(MessageTextFormatter.displayName(sender));
                owner.dateView.setText(DateTimeUtil.formatShortDate(owner.context, owner.message.timestamp));

                // In compact mode, an address whose text is right-to-left anchors the map at the
                // end instead of the start.
                if (owner.settings.compact) {
                    if (ToastUtil.isRtlSupported() && ToastUtil.isRtl(owner.addressView.getText().toString())) {
                        owner.mapView.setScaleType(ImageView.ScaleType.FIT_END);
                    } else {
                        owner.mapView.setScaleType(ImageView.ScaleType.FIT_START);
                    }
                }

                ImageView mapView = owner.mapView;
                ImageWorker imageUtil = owner.imageUtil;
                Resources resources = owner.context.getResources();
                ImageResult cachedMap;
                // Map images are cached by location id. With no worker, no cache or a cache miss,
                // a StaticMapLoader fetches the image and stores it under the same id.
                if (imageUtil == null || imageUtil.imageCache == null || (cachedMap = imageUtil.imageCache.get(locationInfo.id)) == null) {
                    (new StaticMapLoader(locationInfo, mapView, imageUtil, resources)).execute(new String[0]);
                } else {
                    mapView.setImageDrawable(cachedMap.drawable);
                }

                // The listener captures this locationInfo, so each update installs one for the
                // location now shown.
                owner.mapView.setOnClickListener(new MapClickListener(this, locationInfo));
                updated = true;
            }
        }

        return updated;
    }
}
