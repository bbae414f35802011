/*
 * Owns a MapView's overlays in a synchronized, zIndex-sorted OverlayList and passes gesture, key,
 * tap and touch events to them. Each dispatch walks the overlays in list order, which is ascending
 * zIndex, while holding the list's lock. It stops at the first overlay that returns true and
 * reports whether any overlay did.
 */
package com.solviren.android.maps;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class OverlayManager {
   public List<Overlay> overlays = null;
   private MapView mapView;

   public OverlayManager(MapView mapView) {
      this.mapView = mapView;
      // The synchronized wrapper guards single calls only; iteration must hold the list's lock,
      // which the dispatch methods take.
      this.overlays = Collections.synchronizedList(new OverlayList(this, (byte) 0));
   }

   public final boolean dispatchGestureEvent(MotionEvent e, MapView mapView) {
      // An unlocked size check returns false right away for an empty list without taking the lock.
      if(this.overlays.size() > 0) {
         // Holding the lock keeps an add or remove on another thread from changing the list
         // mid-iteration.
         synchronized(this.overlays) {
            Iterator<Overlay> iterator = this.overlays.iterator();

            boolean handled;
            do {
               if(!iterator.hasNext()) {
                  return false;
               }

               // A true result ends the loop, so overlays later in the list never see an event
               // that was consumed.
               handled = iterator.next().onGestureEvent(e, mapView);
            } while(!handled);

            return true;
         }
      } else {
         return false;
      }
   }

   public final boolean dispatchKeyEvent(int keyCode, KeyEvent event, MapView mapView) {
      if(this.overlays.size() > 0) {
         synchronized(this.overlays) {
            Iterator<Overlay> iterator = this.overlays.iterator();

            boolean handled;
            do {
               if(!iterator.hasNext()) {
                  return false;
               }

               handled = iterator.next().onKeyEvent(keyCode, event, mapView);
            } while(!handled);

            return true;
         }
      } else {
         return false;
      }
   }

   public final boolean dispatchTap(GeoPoint p, MapView mapView) {
      if(this.overlays.size() > 0) {
         synchronized(this.overlays) {
            Iterator<Overlay> iterator = this.overlays.iterator();

            boolean handled;
            do {
               if(!iterator.hasNext()) {
                  return false;
               }

               handled = iterator.next().onTap(p, mapView);
            } while(!handled);

            return true;
         }
      } else {
         return false;
      }
   }

   public final boolean dispatchTouchEvent(MotionEvent e, MapView mapView) {
      if(this.overlays.size() > 0) {
         synchronized(this.overlays) {
            Iterator<Overlay> iterator = this.overlays.iterator();

            boolean handled;
            do {
               if(!iterator.hasNext()) {
                  return false;
               }

               handled = iterator.next().onTouchEvent(e, mapView);
            } while(!handled);

            return true;
         }
      } else {
         return false;
      }
   }

   public final boolean notifyOverlaysChanged() {
      if(this.overlays.size() > 0) {
         synchronized(this.overlays) {
            for(Overlay overlay : this.overlays) {
            }
         }
      }

      return false;
   }
}
