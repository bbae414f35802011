/*
 * Runs IDS.doGetToken for one request with entry and exit logging, and turns any Throwable into a
 * 49999 failure callback carrying the exception's text. The exit log in finally runs on every
 * path.
 */
package com.garrobex.ids;

final class IDS$GetTokenTask implements Runnable {
   final RequestId requestId;
   final Object caller;
   final String tokenType;
   final String appliesTo;
   final IGetTokenCallback getTokenCallback;
   final IFailureCallback failureCallback;

   IDS$GetTokenTask(RequestId requestId, Object caller, String tokenType, String appliesTo, IGetTokenCallback getTokenCallback, IFailureCallback failureCallback) {
      this.requestId = requestId;
      this.caller = caller;
      this.tokenType = tokenType;
      this.appliesTo = appliesTo;
      this.getTokenCallback = getTokenCallback;
      this.failureCallback = failureCallback;
   }

   @Override
   public final void run() {
      Ln.t("enter IDS.do_get_token request_id=%s", this.requestId);

      try {
         IDS.doGetToken(this.tokenType, this.appliesTo, this.getTokenCallback, this.failureCallback, this.requestId);
      } catch (Throwable e) {
         Ln.e(e, "Uncaught Throwable in IDS.do_get_token request_id=%s", new Object[]{this.requestId});
         this.failureCallback.call(this.requestId.getRequestId(), 49999, e.toString());
         return;
      } finally {
         Ln.t("exit IDS.do_get_token request_id=%s", this.requestId);
      }

   }
}
