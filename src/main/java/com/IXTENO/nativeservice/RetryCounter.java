/*
 * Pairs a value with a retry count, and two counters are equal when both fields match. The
 * no-argument form starts from ConnectionState.DEFAULT with a count of zero.
 */
package com.IXTENO.nativeservice;

public final class RetryCounter {
   public int count;
   public int value;

   public RetryCounter() {
      this.value = ConnectionState.DEFAULT;
      this.count = 0;
   }

   public RetryCounter(int value, int count) {
      this.value = value;
      this.count = count;
   }

   @Override
   public final boolean equals(Object o) {
      boolean same = true;
      boolean result;
      if(this == o) {
         result = same;
      } else if(o != null && this.getClass() == o.getClass()) {
         RetryCounter other = (RetryCounter)o;
         if(this.value != other.value) {
            result = false;
         } else if(this.count != other.count) {
            result = false;
         } else {
            result = same;
         }
      } else {
         result = false;
      }

      return result;
   }
}
