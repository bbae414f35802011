/*
 * Runs a login challenge on a worker thread. If requests are blocked or the server ping fails, it
 * reports 50012 and stops. Otherwise it hands the challenge to runChallengeOnUiThread and
 * refreshes the token only when that call returns true. Any Throwable from these steps is reported
 * as 49999 through the failure callback. The finally block releases IDS.challengeLock on every
 * exit path, including failures.
 */
package com.garrobex.ids;

final class IDS$ChallengeTask implements Runnable {
   final RequestId requestId;
   final IFailureCallback failureCallback;
   final Object caller;
   final IChallengeCallback challengeCallback;
   final IFailureCallback challengeFailureCallback;

   IDS$ChallengeTask(RequestId requestId, IFailureCallback failureCallback, Object caller, IChallengeCallback challengeCallback, IFailureCallback challengeFailureCallback) {
      this.requestId = requestId;
      this.failureCallback = failureCallback;
      this.caller = caller;
      this.challengeCallback = challengeCallback;
      this.challengeFailureCallback = challengeFailureCallback;
   }

   @Override
   public final void run() {
      Ln.t("enter IDS.do_challenge request_id=%s", this.requestId);

      try {
         // A non-zero value is the HTTP status behind the block. It appears only in the info text,
         // and the reported result is always 50012.
         int result = IDS.getBlockedTokens().isRequestBlocked(this.requestId.getRequestId());
         if(result != 0) {
            Ln.w("ids_challenge - request_id=%s - requests are blocked, http status ", this.requestId, Integer.valueOf(result));
            this.failureCallback.call(this.requestId.getRequestId(), 50012,
                  "HTTP-status " + result + " : Requests blocked due to server error/under maintenance");
         } else {
            result = IDS.pingServer(this.requestId);
            if(result != 0) {
               Ln.w("pingServer request_id=%s failed", this.requestId);
               String info;
               // -2 from pingServer means CA trust could not be established. Any other non-zero
               // value gets the generic message, and both are reported as 50012.
               if(result == -2) {
                  info = "CA trust cannot be established";
               } else {
                  info = "pingServer failed";
               }

               this.failureCallback.call(this.requestId.getRequestId(), 50012, info);
            } else if(IDS.runChallengeOnUiThread(this.challengeCallback, this.challengeFailureCallback, this.requestId)) {
               Ln.t("enter IDS.do_refresh_token request_id=%s", this.requestId);

               // This inner catch only logs a refresh failure. It keeps the outer catch from also
               // reporting 49999 for a challenge that already ran.
               try {
                  IDS.refreshToken(this.requestId);
               } catch (Throwable e) {
                  Ln.e(e, "Uncaught Throwable from IDS.do_refresh_token request_id=%s", new Object[]{this.requestId});
               } finally {
                  Ln.t("exit IDS.do_refresh_token request_id=%s", this.requestId);
               }
            }
         }
      } catch (Throwable e) {
         Ln.e(e, "Uncaught Throwable in IDS.do_challenge request_id=%s", new Object[]{this.requestId});
         this.failureCallback.call(this.requestId.getRequestId(), 49999, e.toString());
      } finally {
         IDS.challengeLock.release();
         Ln.t("exit IDS.do_challenge request_id=%s", this.requestId);
      }

   }
}
