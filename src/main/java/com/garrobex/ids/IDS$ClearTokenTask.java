/*
 * Runs IDS.doClearToken for one request with entry and exit logging, and turns any Throwable into
 * a 49999 failure callback carrying the exception's text.
 */
package com.garrobex.ids;

final class IDS$ClearTokenTask implements Runnable {
	final RequestId requestId;
	final Object caller;
	final String tokenType;
	final String appliesTo;
	final IClearTokenCallback clearTokenCallback;
	final IFailureCallback failureCallback;

	IDS$ClearTokenTask(RequestId requestId, Object caller, String tokenType, String appliesTo,
			IClearTokenCallback clearTokenCallback, IFailureCallback failureCallback) {
		this.requestId = requestId;
		this.caller = caller;
		this.tokenType = tokenType;
		this.appliesTo = appliesTo;
		this.clearTokenCallback = clearTokenCallback;
		this.failureCallback = failureCallback;
	}

	@Override
	public final void run() {
		Ln.t("enter IDS.do_clear_token request_id=%s", this.requestId);
		// The exit log in finally runs on both the normal path and the catch path, including after
		// the return in catch.
		try {
			IDS.doClearToken(this.appliesTo, this.clearTokenCallback, this.failureCallback, this.requestId);
		} catch (Throwable e) {
			Ln.e(e,
					"Uncaught Throwable in IDS.do_clear_token request_id=%s",
					new Object[] { this.requestId });
			this.failureCallback.call(this.requestId.getRequestId(), 49999, e.toString());
			return;
		} finally {
			Ln.t("exit IDS.do_clear_token request_id=%s", this.requestId);
		}

	}
}
