/*
 * Mutable parsing state: a completion flag, four int positions and a data reference. reset clears
 * all of them, and the constructor calls it.
 */
package com.IXTENO.nativeservice;

final class ParseBuffer {
   boolean complete;
   int start;
   int end;
   int mark;
   int consumed;
   byte[] data;

   public ParseBuffer() {
      this.reset();
   }

   public final void reset() {
      this.complete = false;
      this.start = 0;
      this.end = 0;
      this.mark = 0;
      this.consumed = 0;
      this.data = null;
   }
}
