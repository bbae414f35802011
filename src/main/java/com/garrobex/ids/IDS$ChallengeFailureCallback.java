/*
 * Passes a challenge failure on to the starting task's failure callback, and only after that puts
 * false on the same task's result queue.
 */
package com.garrobex.ids;

class IDS$ChallengeFailureCallback implements IFailureCallback {
   final IDS$StartChallengeTask outer;

   IDS$ChallengeFailureCallback(IDS$StartChallengeTask outer) {
      this.outer = outer;
   }

   @Override
   public void call(int requestId, int result, String info) {
      this.outer.failureCallback.call(requestId, result, info);
      this.outer.resultQueue.add(Boolean.valueOf(false));
   }
}
