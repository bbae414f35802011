package com.garrobex.ids;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Starts the login challenge on the UI thread. The outcome is delivered through resultQueue by
 * IDS$ChallengeSuccessCallback or IDS$ChallengeFailureCallback.
 */
final class IDS$StartChallengeTask implements Runnable {
   final RequestId requestId;
   final IChallengeCallback challengeCallback;
   final ArrayBlockingQueue resultQueue;
   final IFailureCallback failureCallback;

   IDS$StartChallengeTask(RequestId requestId, IChallengeCallback challengeCallback, ArrayBlockingQueue resultQueue, IFailureCallback failureCallback) {
      this.requestId = requestId;
      this.challengeCallback = challengeCallback;
      this.resultQueue = resultQueue;
      this.failureCallback = failureCallback;
   }

   @Override
   public final void run() {
      Ln.t("enter uiThread.do_challenge request_id=%s", this.requestId);

      try {
         // The listener is started before the activity, so its callbacks are in place when the
         // login activity begins.
         ChallengeListener.start(IDS.appContext, this.requestId, new IDS$ChallengeSuccessCallback(this), new IDS$ChallengeFailureCallback(this));
         // Uses the activity context and start flags stored by IDS$SetActivityContextTask, plus the stored client
         // credentials and refresh token.
         LoginActivity.startChallenge(IDS.activityContext, IDS.counter, this.requestId, IDS.serverUri, IDS.getStorage().clientId, IDS.getStorage().getAppGuid(), IDS.getStorage().getReqToken(), IDS.getStorage().getChallengeCode(), IDS.redirectUri, IDS.userAgent);
      } finally {
         Ln.t("exit uiThread.do_challenge request_id=%s", this.requestId);
      }

   }
}
