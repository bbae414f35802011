/*
 * Opens the location in an external map app when the map image is tapped, using a geo: URI that
 * carries the coordinates and the formatted address as its label.
 */
package com.IXTENO.ui.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.LocationInfo;

final class MapClickListener implements View.OnClickListener {

    final LocationUpdater holder;
    final LocationInfo message;

    MapClickListener(LocationUpdater holder, LocationInfo message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("ImageMapView Clicked", LocationBubbleHolder.class);
        LocationBubbleHolder bubble = holder.owner;
        LocationInfo messageObj = message;

        String address = LocationFormatter.formatAddress(messageObj);
        // Coordinates pass through Double, so latitude "43.50" and longitude "-80.5" give
        // "geo:0,0?q=43.5,-80.5". "(address)" is appended only when the address is non-empty. Both
        // strings must parse as numbers.
        String uriString = "geo:0,0?q=" + Double.parseDouble(messageObj.latitude) + "," + Double.parseDouble(messageObj.longitude) + (address.isEmpty() ? "" : "(" + address + ")");
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // The holder's context must be an Activity. If no app handles the URI, the failure is only
        // logged.
        try {
            ((Activity) bubble.context).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BbmLog.logErrorWithException(e, "There is no suitable activity to handle intent: " + uri, new Object[0]);
        }
    }
}
