/*
 * Observer on an ObservableList's source. It copies the source, swaps the copy in, and notifies
 * only when the copy differs.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverCancellationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class ObservableListUpdater implements Observer {
   final ObservableList owner;

   ObservableListUpdater(ObservableList owner) {
      this.owner = owner;
   }

   @Override
   public final void onChange() {
      ObservableList owner = this.owner;

      try {
         ArrayList newItems = new ArrayList((Collection)owner.source.getValue());
         List oldItems = owner.items;
         owner.items = newItems;
         // List.equals compares elements in order: [a, b] followed by [a, b] swaps in the copy but
         // notifies nobody, while [a, b] followed by [b, a] notifies.
         if(!newItems.equals(oldItems)) {
            owner.notifyListeners(oldItems, newItems);
            owner.fireChange();
         }
      } catch (ObserverCancellationException ignored) {
      }

   }
}
