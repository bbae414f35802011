/*
 * Holds one point on the map with its title, snippet, marker drawable and state bits. The marker's
 * drawable state is derived from those bits each time the marker is fetched.
 */
package com.solviren.android.maps;

import android.graphics.drawable.Drawable;

public final class OverlayItem {
   int flags;
   protected Drawable marker;
   protected GeoPoint point;
   protected String snippet;
   protected int state;
   protected String title;

   public OverlayItem(GeoPoint point, String title, String snippet) {
      this.point = point;
      this.title = title;
      this.snippet = snippet;
   }

   /**
    * Fills a three-slot state array in the bit order 2, 1, 4. Each set bit takes the next free
    * slot and unused slots stay zero. For example, state 5 (bits 1 and 4) gives two ids followed
    * by one zero. d must be non-null.
    */
   public static void applyState(Drawable d, int state) {
      int[] stateSet = new int[]{0, 0, 0};
      int slot = 0;
      if((state & 2) > 0) {
         stateSet[slot] = 16842919;
         ++slot;
      }

      if((state & 1) > 0) {
         stateSet[slot] = 16842913;
         ++slot;
      }

      if((state & 4) > 0) {
         stateSet[slot] = 16842908;
      }

      d.setState(stateSet);
   }

   /**
    * Changes the state of the shared drawable itself, so the state from the last call applies
    * wherever that drawable is drawn.
    */
   public final Drawable getMarker(int state) {
      if(this.marker != null) {
         applyState(this.marker, state);
      }

      return this.marker;
   }

   public final GeoPoint getPoint() {
      return this.point;
   }

   public final int getState() {
      return this.state;
   }

   public final String getSnippet() {
      return this.snippet;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setMarker(Drawable marker) {
      this.marker = marker;
   }
}
