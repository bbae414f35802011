package com.garrobex.ids;

/**
 * Runs on the main thread and forwards one failure result unchanged to the wrapped callback.
 */
class IDS$11$1 implements Runnable {
   final IDS$11 outer;
   final int requestId;
   final int result;
   final String info;

   IDS$11$1(IDS$11 outer, int requestId, int result, String info) {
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
