/*
 * Unchecked exception that ClosableQueue throws when it is used while blocked.
 */
package com.solviren.android.maps;

final class QueueBlockedException extends IllegalStateException {
   public QueueBlockedException() {
   }

   public QueueBlockedException(String s) {
      super(s);
   }
}
