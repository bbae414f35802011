/*
 * Base class for things drawn on a MapView and given the first chance at its input events. Each
 * hook returns false by default, which means the event was not consumed. The tag and zIndex fields
 * are package state: OverlayList replaces an overlay that has the same tag, and it keeps overlays
 * sorted by zIndex. applyGravity positions a marker drawable relative to its anchor point.
 */
package com.solviren.android.maps;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class Overlay {
   /**
    * An empty tag means "no key", so OverlayList will never replace this overlay because of a tag
    * match.
    */
   String tag = "";
   protected OverlayCallback callback;
   protected OverlayHandle handle;
   protected OverlayTapListener listener;
   /**
    * Lower values sort earlier in OverlayList, so they are dispatched events first.
    */
   int zIndex = 0;

   // Sets the drawable's bounds around its anchor point according to the gravity flags.
   public static Drawable applyGravity(Drawable d, int gravity) {
      if(d != null) {
         int w = d.getIntrinsicWidth();
         int h = d.getIntrinsicHeight();
         // Starts centered on both axes, so gravity 0 leaves the drawable centered on the anchor.
         int x = -(w >> 1);
         int y = -(h >> 1);
         int right = x + w;
         int bottom = y + h;
         int flags = gravity;
         // At most three flags are applied, tested in the order 1, 2, 32, 16, 8, 4. Bits outside
         // these just use up passes. For example, w=10, h=20 and gravity 1|32 give bounds
         // (-5,-20,5,0), which is horizontally centered and sitting above the anchor.
         int passes = 0;

         while(flags != 0 && passes < 3) {
            ++passes;
            if((flags & 1) > 0) {
               flags ^= 1;
               x = -(w >> 1);
               right = x + w;
            } else if((flags & 2) > 0) {
               flags ^= 2;
               y = -(h >> 1);
               bottom = y + h;
            } else if((flags & 32) > 0) {
               flags ^= 32;
               y = -h;
               bottom = 0;
            } else if((flags & 16) > 0) {
               flags ^= 16;
               y = 0;
               bottom = h;
            } else if((flags & 8) > 0) {
               flags ^= 8;
               x = -w;
               right = 0;
            } else if((flags & 4) > 0) {
               flags ^= 4;
               x = 0;
               right = w;
            }
         }

         d.setBounds(x, y, right, bottom);
      }

      return d;
   }

   public void draw(Canvas canvas, MapView mapView, boolean shadow) {
   }

   /**
    * Always returns false after drawing.
    */
   public final boolean drawAndContinue(Canvas canvas, MapView mapView, boolean shadow) {
      this.draw(canvas, mapView, shadow);
      return false;
   }

   public final void setListener(OverlayTapListener l) {
      this.listener = l;
   }

   public boolean onGestureEvent(MotionEvent e, MapView mapView) {
      return false;
   }

   public boolean onKeyEvent(int keyCode, KeyEvent event, MapView mapView) {
      return false;
   }

   public boolean onTap(GeoPoint p, MapView mapView) {
      return false;
   }

   public boolean onTouchEvent(MotionEvent e, MapView mapView) {
      return false;
   }

   public void release() {
   }
}
