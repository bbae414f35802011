/*
 * Wraps another Queue and forwards each Queue and Collection call to it, but while the
 * package-visible blocked flag is set, most calls throw QueueBlockedException instead of reaching
 * the delegate. Nothing in this class sets or clears the flag, so whoever holds the instance must
 * set it. clear and size skip the check and keep working on a blocked queue.
 */
package com.solviren.android.maps;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;

final class ClosableQueue<E> implements Queue<E> {
   /**
    * Read by every checked method before it touches the delegate; volatile, so a set made on one
    * thread is seen by calls on other threads.
    */
   volatile boolean blocked = false;
   private Queue<E> delegate;

   public ClosableQueue(Queue<E> delegate) {
      this.delegate = delegate;
   }

   /**
    * Shared guard for every checked method; the unchecked IllegalStateException subtype lets
    * callers stop using the queue without declared exceptions.
    */
   private void checkNotBlocked() {
      if(this.blocked) {
         throw new QueueBlockedException("Queue instance is blocked and cannot be used further");
      }
   }

   @Override
   public final boolean add(E o) {
      this.checkNotBlocked();
      return this.delegate.add(o);
   }

   @Override
   public final boolean addAll(Collection<? extends E> c) {
      this.checkNotBlocked();
      return this.delegate.addAll(c);
   }

   /**
    * Runs even when blocked, so a blocked queue can still be emptied.
    */
   @Override
   public final void clear() {
      this.delegate.clear();
   }

   @Override
   public final boolean contains(Object o) {
      this.checkNotBlocked();
      return this.delegate.contains(o);
   }

   @Override
   public final boolean containsAll(Collection<?> c) {
      this.checkNotBlocked();
      return this.delegate.containsAll(c);
   }

   @Override
   public final E element() {
      this.checkNotBlocked();
      return this.delegate.element();
   }

   @Override
   public final boolean isEmpty() {
      this.checkNotBlocked();
      return this.delegate.isEmpty();
   }

   @Override
   public final Iterator<E> iterator() {
      this.checkNotBlocked();
      return this.delegate.iterator();
   }

   @Override
   public final boolean offer(E o) {
      this.checkNotBlocked();
      return this.delegate.offer(o);
   }

   @Override
   public final E peek() {
      this.checkNotBlocked();
      return this.delegate.peek();
   }

   @Override
   public final E poll() {
      this.checkNotBlocked();
      return this.delegate.poll();
   }

   @Override
   public final E remove() {
      this.checkNotBlocked();
      return this.delegate.remove();
   }

   @Override
   public final boolean remove(Object object) {
      this.checkNotBlocked();
      return this.delegate.remove(object);
   }

   @Override
   public final boolean removeAll(Collection<?> c) {
      this.checkNotBlocked();
      return this.delegate.removeAll(c);
   }

   @Override
   public final boolean retainAll(Collection<?> c) {
      this.checkNotBlocked();
      return this.delegate.retainAll(c);
   }

   /**
    * Runs even when blocked, so the queue's size can still be read.
    */
   @Override
   public final int size() {
      return this.delegate.size();
   }

   @Override
   public final Object[] toArray() {
      this.checkNotBlocked();
      return this.delegate.toArray();
   }

   @Override
   public final <T> T[] toArray(T[] a) {
      this.checkNotBlocked();
      return this.delegate.toArray(a);
   }
}
