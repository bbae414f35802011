package com.garrobex.ids;

/**
 * Wraps a failure callback so that it is always invoked on the main thread.
 */
final class IDS$11 implements IFailureCallback {
   final IFailureCallback failureCallback;

   IDS$11(IFailureCallback failureCallback) {
      this.failureCallback = failureCallback;
   }

   @Override
   public final void call(int requestId, int result, String info) {
      // The call returns at once, and the wrapped callback runs later on the main looper.
      IDS$UiThreadRunner.post(new IDS$11$1(this, requestId, result, info));
   }
}
