/*
 * Wraps a failure callback so that each call is posted to the main thread. call returns before the
 * wrapped callback runs.
 */
package com.garrobex.ids;

final class IDS$UiThreadFailureCallback implements IFailureCallback {
   final IFailureCallback failureCallback;

   IDS$UiThreadFailureCallback(IFailureCallback failureCallback) {
      this.failureCallback = failureCallback;
   }

   @Override
   public final void call(int requestId, int result, String info) {
      IDS$UiThreadRunner.post(new IDS$UiThreadFailureCall(this, requestId, result, info));
   }
}
