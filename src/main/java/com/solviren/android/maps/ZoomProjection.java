/*
 * Adds span queries for a bounding box and a zoom level to Projection; RotatedProjection passes
 * both straight to its delegate.
 */
package com.solviren.android.maps;

interface ZoomProjection extends Projection {
   int getSpanAt(BoundingBox boundingBox, int width, int height);

   int zoomToSpan(int zoom);
}
