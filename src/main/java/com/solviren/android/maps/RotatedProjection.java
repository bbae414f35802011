/*
 * Wraps a ZoomProjection so that screen pixels on a rotated, scrolled MapView map to the
 * delegate's pixel space and back. toGeoPoint applies the rotation matrix to screen coordinates,
 * shifts them by the map center with offsetToCenter, and then asks the delegate. toPixels goes the
 * other way: delegate pixels, then fromCenteredPixel, then the inverse matrix. setRotation must be
 * called to keep both matrices in step with the view's rotation, because the conversions read the
 * rotation from the MapView but take the angle and pivot from the matrices.
 */
package com.solviren.android.maps;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

final class RotatedProjection implements ZoomProjection {
   /**
    * Scratch array overwritten on each toRotatedPixel call.
    */
   private float[] rotatedCoords = new float[2];
   Point cachedPoint = null;
   ZoomProjection delegate;
   private MapView mapView;
   /**
    * Scratch array overwritten on each toPixels call.
    */
   private float[] pixelCoords = new float[2];
   private Matrix inverseMatrix;
   private RectF rectBuffer;
   private Matrix rotationMatrix;

   public RotatedProjection(MapView mapView, Projection delegate) {
      this.rectBuffer = new RectF();
      this.mapView = mapView;
      this.delegate = (ZoomProjection)delegate;
      this.inverseMatrix = new Matrix();
      this.rotationMatrix = new Matrix();
   }

   /**
    * The int cast truncates toward zero, so 3.9 becomes 3 and -2.7 becomes -2.
    */
   private static void copyToPoint(float[] floats, Point point) {
      point.set((int)floats[0], (int)floats[1]);
   }

   /**
    * Inverse of offsetToCenter. With a map width of 480, a center x of 1000 and x=10, the result
    * is 1000-240+10=770. If centerPixel is null, the input coordinates come back unchanged.
    */
   final Point fromCenteredPixel(int x, int y, Point out) {
      if(out == null) {
         out = new Point(x, y);
      } else {
         out.set(x, y);
      }

      MapView mapView = this.mapView;
      Point mapCenter = mapView.centerPixel;
      if(mapCenter != null) {
         out.x = mapCenter.x - (mapView.getMapWidth() >> 1) + x;
         out.y = mapCenter.y - (mapView.getMapHeight() >> 1) + y;
      }

      return out;
   }

   /**
    * With a map width of 480, a center x of 1000 and x=770, the result is 240-1000+770=10, which
    * undoes fromCenteredPixel.
    */
   final Point offsetToCenter(int x, int y, Point out) {
      if(out == null) {
         out = new Point(x, y);
      } else {
         out.set(x, y);
      }

      MapView mapView = this.mapView;
      Point mapCenter = mapView.centerPixel;
      if(mapCenter != null) {
         out.x = (mapView.getMapWidth() >> 1) - mapCenter.x + x;
         out.y = (mapView.getMapHeight() >> 1) - mapCenter.y + y;
      }

      return out;
   }

   /**
    * Shifts src in place by the same offset that fromCenteredPixel applies, and returns that same
    * Rect.
    */
   final Rect offsetRect(Rect src) {
      MapView mapView = this.mapView;
      Point mapCenter = mapView.centerPixel;
      if(mapCenter != null) {
         src.offset(mapCenter.x - (mapView.getMapWidth() >> 1), mapCenter.y - (mapView.getMapHeight() >> 1));
      }

      return src;
   }

   @Override
   public final int getSpanAt(BoundingBox boundingBox, int w, int h) {
      return this.delegate.getSpanAt(boundingBox, w, h);
   }

   @Override
   public final GeoPoint toGeoPoint(int x, int y) {
      Point p = new Point(x, y);
      p = this.toRotatedPixel(p.x, p.y, p);
      return this.delegate.toGeoPoint(p.x, p.y);
   }

   @Override
   public final Point toPixels(GeoPoint in, Point out) {
      out = this.delegate.toPixels(in, out);
      int x = out.x;
      int y = out.y;
      if(out == null) {
         out = new Point(x, y);
      } else {
         out.set(x, y);
      }

      // The delegate's pixels are moved into view coordinates before unrotating, because
      // setRotation sets the pivot in that space.
      out = this.fromCenteredPixel(out.x, out.y, out);
      if(this.mapView.getMapRotation() != 0.0F) {
         this.pixelCoords[0] = (float)out.x;
         this.pixelCoords[1] = (float)out.y;
         this.inverseMatrix.mapPoints(this.pixelCoords);
         copyToPoint(this.pixelCoords, out);
      }

      return out;
   }

   public final Point toRotatedPixel(int x, int y, Point out) {
      if(out == null) {
         out = new Point(x, y);
      } else {
         out.set(x, y);
      }

      // The matrix is skipped when there is no rotation, so only the center offset applies.
      if(this.mapView.getMapRotation() != 0.0F) {
         this.rotatedCoords[0] = (float)x;
         this.rotatedCoords[1] = (float)y;
         this.rotationMatrix.mapPoints(this.rotatedCoords);
         copyToPoint(this.rotatedCoords, out);
      }

      return this.offsetToCenter(out.x, out.y, out);
   }

   /**
    * The matrix rotates by the negative angle about (px,py), and inverse holds its inversion for
    * toPixels. An angle of exactly 0 resets both to identity and clears cachedPoint.
    */
   public final void setRotation(float rotation, int px, int py) {
      Matrix inverse = this.inverseMatrix;
      Matrix matrix = this.rotationMatrix;
      if(rotation == 0.0F) {
         inverse.reset();
         matrix.reset();
         this.cachedPoint = null;
      } else {
         matrix.reset();
         matrix.setRotate(-rotation, (float)px, (float)py);
         inverse.reset();
         matrix.invert(inverse);
      }
   }

   /**
    * Replaces src with the rounded bounding box of src after the rotation matrix is applied, so a
    * rotated rectangle grows to cover all of its corners.
    */
   public final void unrotateRect(Rect src) {
      this.rectBuffer.set(src);
      this.rotationMatrix.mapRect(this.rectBuffer);
      this.rectBuffer.round(src);
   }

   @Override
   public final int zoomToSpan(int zoom) {
      return this.delegate.zoomToSpan(zoom);
   }
}
