/*
 * Holds map overlays in zIndex order and lets at most one overlay in the list carry a given
 * non-empty tag when it is added. Each add method first evicts any overlay whose tag matches an
 * incoming one, then inserts, re-sorts with ZIndexComparator and posts event 41 through
 * EventRegistry. The remove overrides, clear and removeRange call release() on the overlays they
 * drop.
 */
package com.solviren.android.maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class OverlayList extends ArrayList {
   final OverlayManager overlayManager;

   private OverlayList(OverlayManager manager) {
      this.overlayManager = manager;
   }

   /**
    * The byte argument is ignored; this overload only opens the private constructor to the
    * package.
    */
   OverlayList(OverlayManager manager, byte ignored) {
      this(manager);
   }

   // Removes an overlay already in the list that carries the same non-empty tag.
   private void removeSameKey(Overlay overlay) {
      // Overlays with a null or empty tag are never evicted, so any number of them may coexist.
      if(overlay.tag != null && overlay.tag.length() != 0) {
         String tag = overlay.tag;
         Overlay existing = null;
         Iterator<Overlay> iterator = this.iterator();

         while(iterator.hasNext()) {
            Overlay candidate = iterator.next();
            if(candidate.tag.equals(tag)) {
               existing = candidate;
               break;
            }
         }

         if(existing != null) {
            // This goes through the remove(Object) override, so the replaced overlay is released.
            this.remove(existing);
         }
      }

   }

   private void sortByZIndex() {
      // Collections.sort is stable, so overlays with equal zIndex keep their insertion order.
      Collections.sort(this, new ZIndexComparator(this));
      EventRegistry.post(41);
   }

   @Override
   public final void add(int index, Object element) {
      Overlay overlay = (Overlay)element;
      this.removeSameKey(overlay);
      // The requested index only holds among equal zIndex values, because the list is re-sorted
      // right after. A replaced overlay may have shortened the list, so the index stops at its end.
      super.add(Math.min(index, this.size()), overlay);
      this.sortByZIndex();
   }

   @Override
   public final boolean add(Object element) {
      Overlay overlay = (Overlay)element;
      this.removeSameKey(overlay);
      boolean added;
      // ArrayList.add always returns true, so added is true here.
      if(super.add(overlay)) {
         added = true;
      } else {
         added = false;
      }

      this.sortByZIndex();
      return added;
   }

   @Override
   public final boolean addAll(int index, Collection collection) {
      Iterator iterator = collection.iterator();

      while(iterator.hasNext()) {
         Overlay overlay = (Overlay)iterator.next();
         // Each incoming overlay evicts its tagged match before insertion, which can shorten the
         // list.
         this.removeSameKey(overlay);
      }

      boolean added;
      // Clamping keeps the index valid after evictions: with 5 overlays, index 4 and two replaced,
      // the size drops to 3 and insertion happens at 3.
      if(super.addAll(Math.min(index, this.size()), collection)) {
         added = true;
      } else {
         added = false;
      }

      this.sortByZIndex();
      return added;
   }

   @Override
   public final boolean addAll(Collection collection) {
      Iterator iterator = collection.iterator();

      while(iterator.hasNext()) {
         this.removeSameKey((Overlay)iterator.next());
      }

      boolean added;
      if(super.addAll(collection)) {
         added = true;
      } else {
         added = false;
      }

      this.sortByZIndex();
      return added;
   }

   @Override
   public final void clear() {
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         Overlay overlay = (Overlay)iterator.next();
         // Each overlay is released before the backing array is emptied.
         overlay.release();
      }

      super.clear();
   }

   @Override
   public final Object remove(int index) {
      // An out-of-range index throws here, before any release.
      Overlay overlay = (Overlay)super.remove(index);
      overlay.release();
      return overlay;
   }

   @Override
   public final boolean remove(Object element) {
      if(element instanceof List) {
         Iterator iterator = ((List)element).iterator();

         while(iterator.hasNext()) {
            ((Overlay)iterator.next()).release();
         }

         // The list itself is no element, so its overlays are removed; removeAll does not come
         // back through remove(Object), so none is released twice.
         return super.removeAll((List)element);
      } else if(element instanceof Overlay) {
         ((Overlay)element).release();
      }

      // Elements that are neither a List nor an Overlay skip release and go straight to
      // ArrayList.remove.
      return super.remove(element);
   }

   @Override
   protected final void removeRange(int fromIndex, int toIndex) {
      int index = fromIndex;

      while(index < toIndex) {
         ((Overlay)this.get(index)).release();
         ++index;
      }

      super.removeRange(fromIndex, toIndex);
   }
}
