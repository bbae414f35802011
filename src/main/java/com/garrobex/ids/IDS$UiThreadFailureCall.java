/*
 * Holds one failure's request id, result and info so the wrapped failure callback can be invoked
 * later on whatever thread runs this. IDS$UiThreadFailureCallback posts it to the main thread.
 */
package com.garrobex.ids;

class IDS$UiThreadFailureCall implements Runnable {
   final IDS$UiThreadFailureCallback outer;
   final int requestId;
   final int result;
   final String info;

   IDS$UiThreadFailureCall(IDS$UiThreadFailureCallback outer, int requestId, int result, String info) {
      this.outer = outer;
      this.requestId = requestId;
      this.result = result;
      this.info = info;
   }

   @Override
   public void run() {
      this.outer.failureCallback.call(this.requestId, this.result, this.info);
   }
}
