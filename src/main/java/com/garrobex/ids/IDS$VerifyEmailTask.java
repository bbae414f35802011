/*
 * Runs IDS.doVerifyEmail for one request with entry and exit logging, and turns any Throwable into
 * a 49999 failure callback carrying the exception's text.
 */
package com.garrobex.ids;

final class IDS$VerifyEmailTask implements Runnable {
   final RequestId requestId;
   final Object caller;
   final IChallengeCallback challengeCallback;
   final IFailureCallback failureCallback;

   IDS$VerifyEmailTask(RequestId requestId, Object caller, IChallengeCallback challengeCallback, IFailureCallback failureCallback) {
      this.requestId = requestId;
      this.caller = caller;
      this.challengeCallback = challengeCallback;
      this.failureCallback = failureCallback;
   }

   @Override
   public final void run() {
      Ln.t("enter do_VerifyEmail as runnable, request_id=%s", this.requestId);

      try {
         IDS.doVerifyEmail(this.challengeCallback, this.failureCallback, this.requestId);
      } catch (Throwable e) {
         Ln.e(e, "caught Throwable from do_VerifyEmail, request_id=%s", new Object[]{this.requestId});
         this.failureCallback.call(this.requestId.getRequestId(), 49999, e.toString());
         return;
      } finally {
         Ln.t("exit do_VerifyEmail, request_id=%s", this.requestId);
      }

   }
}
