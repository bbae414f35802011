/*
 * Keeps one connection's listeners and passes connect and message events on to them. Add and
 * remove build a fresh map and swap it in, so a notify loop keeps iterating the map it started
 * with. A listener can therefore add or remove listeners from inside a callback without disturbing
 * that iteration.
 */
package com.IXTENO.nativeservice;

import java.util.Iterator;
import java.util.WeakHashMap;

// Copy-on-write set of weakly held listeners.
public final class ListenerRegistry {
   private static final Object PRESENT = new Object();
   /**
    * Keys are held weakly, so a listener that nothing else references can drop out and stop
    * getting events; callers must keep their own reference.
    */
   private WeakHashMap<ShuntListener, Object> listeners = new WeakHashMap();

   public final void addListener(ShuntListener listener) {
      WeakHashMap copy = new WeakHashMap();
      Iterator iterator = this.listeners.keySet().iterator();

      while(iterator.hasNext()) {
         ShuntListener existing = (ShuntListener)iterator.next();
         copy.put(existing, PRESENT);
      }

      // Adding a listener that is already present still leaves one entry, since map keys are
      // unique.
      copy.put(listener, PRESENT);
      this.listeners = copy;
   }

   public final void removeListener(ShuntListener listener) {
      WeakHashMap copy = new WeakHashMap();
      Iterator iterator = this.listeners.keySet().iterator();

      while(iterator.hasNext()) {
         ShuntListener existing = (ShuntListener)iterator.next();
         // Removal matches by identity, not by equals.
         if(existing != listener) {
            copy.put(existing, PRESENT);
         }
      }

      this.listeners = copy;
   }

   public final void notifyConnected() {
      // WeakHashMap iteration order is unspecified, so listeners are not called in the order they
      // were added.
      Iterator iterator = this.listeners.keySet().iterator();

      while(iterator.hasNext()) {
         ShuntListener listener = (ShuntListener)iterator.next();
         listener.onConnected();
      }

   }

   public final void notifyMessage(ShuntMessage message) {
      Iterator iterator = this.listeners.keySet().iterator();

      while(iterator.hasNext()) {
         ShuntListener listener = (ShuntListener)iterator.next();
         // An exception thrown by one listener stops delivery to the remaining ones.
         listener.onMessage(message);
      }

   }
}
