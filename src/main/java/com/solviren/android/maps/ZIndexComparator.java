/*
 * Orders overlays by ascending zIndex for OverlayList's sort. Comparing the values rather than
 * subtracting them keeps the order correct at the extremes, such as Integer.MIN_VALUE against 1.
 * Equal zIndex values compare as 0.
 */
package com.solviren.android.maps;

import java.util.Comparator;

final class ZIndexComparator implements Comparator {
   final OverlayList list;

   ZIndexComparator(OverlayList list) {
      this.list = list;
   }

   @Override
   public final int compare(Object first, Object second) {
      int firstIndex = ((Overlay)first).zIndex;
      int secondIndex = ((Overlay)second).zIndex;
      byte result;
      if(firstIndex == secondIndex) {
         result = 0;
      } else if(firstIndex < secondIndex) {
         result = -1;
      } else {
         result = 1;
      }

      return result;
   }
}
