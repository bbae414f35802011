/*
 * Layout parameters for children of a map view that can pin a child to a geographic point.
 * positionMode is 0 when a GeoPoint is set and 1 otherwise, anchor defaults to 3, and both zoom
 * bounds default to Integer.MAX_VALUE. The constructors cover XML inflation, explicit size with
 * zoom bounds, copying, and a point with an anchor.
 */
package com.solviren.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

public final class MapViewLayoutParams
        extends android.view.ViewGroup.LayoutParams {
    public GeoPoint geoPoint;
    public int positionMode;
    public int anchor;
    public int minZoom;
    public int maxZoom;

    /**
     * Reads the zoom bounds and a "latitude,longitude" geoPoint attribute in degrees, e.g. "40.5,
     * -3.7". Parts are trimmed and anything after a second comma is ignored. A value that fails to
     * parse is logged and leaves positionMode at 1 with no point.
     */
    public MapViewLayoutParams(Context context, AttributeSet attrset) {
        super(context, attrset);

        anchor = 3;
        positionMode = 1;
        // Integer.MAX_VALUE is the default for both zoom bounds in every constructor.
        minZoom = Integer.MAX_VALUE;
        maxZoom = Integer.MAX_VALUE;

        minZoom = attrset.getAttributeIntValue("http://schemas.solviren.com/apk/res/mapquest", "x", Integer.MAX_VALUE);
        maxZoom = attrset.getAttributeIntValue("http://schemas.solviren.com/apk/res/mapquest", "x", Integer.MAX_VALUE);

        String s = attrset.getAttributeValue("http://schemas.solviren.com/apk/res/mapquest", "geoPoint");

        if (s != null && s.length() > 0) {
            String parts[] = s.split(",");
            if (parts.length > 1) {
                try {
                    geoPoint = new GeoPoint(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
                    positionMode = 0;
                } catch (NumberFormatException e) {
                    Log.e("mq.android.maps.mapview", (new StringBuilder("Invalid value for geoPoint attribute : ")).append(s).toString());
                }
            }
        }
    }

    /**
     * Keeps positionMode 1 and no GeoPoint; only size and zoom bounds come from the arguments.
     */
    public MapViewLayoutParams(int widthFill, int heightFill, int minimumZoom, int maximumZoom) {
        super(widthFill, heightFill);
        anchor = 3;
        positionMode = 1;
        minZoom = Integer.MAX_VALUE;
        maxZoom = Integer.MAX_VALUE;
        minZoom = minimumZoom;
        maxZoom = maximumZoom;
        anchor = 3;
    }

    /**
     * Map-specific fields are copied only from another MapViewLayoutParams; any other LayoutParams
     * supplies just width and height and gets the defaults. The GeoPoint reference is shared, not
     * duplicated.
     */
    public MapViewLayoutParams(ViewGroup.LayoutParams p) {
        super(p);

        anchor = 3;
        positionMode = 1;
        minZoom = Integer.MAX_VALUE;
        maxZoom = Integer.MAX_VALUE;
        if (p instanceof MapViewLayoutParams) {
            MapViewLayoutParams mp = (MapViewLayoutParams) p;

            minZoom = mp.minZoom;
            maxZoom = mp.maxZoom;
            geoPoint = mp.geoPoint;
            positionMode = mp.positionMode;
            anchor = mp.anchor;
        }
    }


    /**
     * The child wraps its content. A null point keeps positionMode 1, while the anchor is still
     * applied.
     */
    public MapViewLayoutParams(GeoPoint geopoint, int anchor1) {
        super(WRAP_CONTENT, WRAP_CONTENT);
        anchor = 3;
        positionMode = 1;
        minZoom = Integer.MAX_VALUE;
        maxZoom = Integer.MAX_VALUE;
        geoPoint = geopoint;
        anchor = anchor1;
        if (geopoint != null)
            positionMode = 0;
    }
}
