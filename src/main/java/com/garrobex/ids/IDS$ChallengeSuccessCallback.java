/*
 * Passes a challenge success on to the starting task's callback, puts true on its result queue,
 * then sets the user auth state to AUTHENTICATED.
 */
package com.garrobex.ids;

class IDS$ChallengeSuccessCallback implements IChallengeCallback {
   final IDS$StartChallengeTask outer;

   IDS$ChallengeSuccessCallback(IDS$StartChallengeTask outer) {
      this.outer = outer;
   }

   @Override
   public void call(int requestId, int result) {
      this.outer.challengeCallback.call(requestId, result);
      this.outer.resultQueue.add(Boolean.valueOf(true));
      // The state is set after true is queued, so a thread reading the queue can see the result
      // before the state changes.
      UserAuthState.setState(UserAuthState.AuthState.AUTHENTICATED);
   }
}
