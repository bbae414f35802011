/*
 * Runs identity management on a worker thread. If requests are blocked or the server ping fails,
 * it reports 50012. Otherwise it calls IDS.doManageIdentity. Any Throwable becomes a 49999
 * failure, and IDS.challengeLock is released in finally on every exit path, the same lock
 * IDS$ChallengeTask releases.
 */
package com.garrobex.ids;

final class IDS$ManageIdentityTask implements Runnable {
   final RequestId requestId;
   final IFailureCallback failureCallback;
   final Object caller;
   final IManageIdentityCallback manageIdentityCallback;

   IDS$ManageIdentityTask(RequestId requestId, IFailureCallback failureCallback, Object caller, IManageIdentityCallback manageIdentityCallback) {
      this.requestId = requestId;
      this.failureCallback = failureCallback;
      this.caller = caller;
      this.manageIdentityCallback = manageIdentityCallback;
   }

   @Override
   public final void run() {
      Ln.t("enter IDS.ids_manage_identity [Runnable] request_id=%s", this.requestId);

      try {
         // A non-zero value is the HTTP status behind the block. It appears only in the info text,
         // and the reported result is 50012.
         int result = IDS.getBlockedTokens().isRequestBlocked(this.requestId.getRequestId());
         if(result != 0) {
            Ln.w("ids_manage_identity - request_id=%s - requests are blocked, http status ", this.requestId, Integer.valueOf(result));
            this.failureCallback.call(this.requestId.getRequestId(), 50012,
                  "HTTP-status " + result + " : Requests blocked due to server error/under maintenance");
         } else {
            result = IDS.pingServer(this.requestId);
            if(result != 0) {
               Ln.w("pingServer request_id=%s failed", this.requestId);
               String info;
               // -2 means CA trust could not be established. Any other non-zero ping result gets
               // the generic message.
               if(result == -2) {
                  info = "CA trust cannot be established";
               } else {
                  info = "pingServer failed";
               }

               this.failureCallback.call(this.requestId.getRequestId(), 50012, info);
            } else {
               IDS.doManageIdentity(this.manageIdentityCallback, this.failureCallback, this.requestId);
            }
         }
      } catch (Throwable e) {
         Ln.e(e, "Uncaught Throwable in IDS.ids_manage_identity request_id=%s", new Object[]{this.requestId});
         this.failureCallback.call(this.requestId.getRequestId(), 49999, e.toString());
      } finally {
         // Releasing here also covers a throw from doManageIdentity, so the lock is not left held
         // after a failure.
         IDS.challengeLock.release();
         Ln.t("exit IDS.ids_manage_identity [Runnable] request_id=%s", this.requestId);
      }

   }
}
