/*
 * Converts between screen pixel coordinates and GeoPoint positions in both directions.
 */
package com.solviren.android.maps;

import android.graphics.Point;

public interface Projection {
   GeoPoint toGeoPoint(int x, int y);

   Point toPixels(GeoPoint in, Point out);
}
