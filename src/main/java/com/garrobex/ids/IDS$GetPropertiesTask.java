/*
 * Passes the stored names and callbacks to IDS.doGetProperties on whichever thread runs this task,
 * with enter and exit traces keyed by the request id around the call.
 */
package com.garrobex.ids;

/**
 * Runs a get-properties request. Any Throwable is reported as 49999 with the exception text.
 */
final class IDS$GetPropertiesTask implements Runnable {

    final RequestId requestId;
    final int type;
    final String[] names;
    final Object caller;
    final IGetPropertiesCallback propertiesCallback;
    final IFailureCallback failureCallback;

    IDS$GetPropertiesTask(final RequestId requestId, final int type, final String[] names, final Object caller, final IGetPropertiesCallback propertiesCallback, final IFailureCallback failureCallback) {
        this.requestId = requestId;
        this.type = type;
        this.names = names;
        this.caller = caller;
        this.propertiesCallback = propertiesCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public final void run() {
        // type appears only in this trace. The names are logged joined by ", ".
        Ln.t("enter IDS.do_get_properties request_id=%s type=%s properties=%s", new Object[]{this.requestId, this.type, StringUtils.join(this.names, ", ")});
        // The catch takes Throwable, so errors as well as exceptions from doGetProperties become a
        // failure callback instead of escaping the running thread.
        try {
            IDS.doGetProperties(this.names, this.propertiesCallback, this.failureCallback, this.requestId);
        } catch (Throwable e) {
            Ln.e(e, "Uncaught Throwable in IDS.do_get_properties request_id=%s", new Object[]{this.requestId});
            // The callback gets the int from getRequestId(), while the traces log the RequestId
            // object itself.
            this.failureCallback.call(this.requestId.getRequestId(), 49999, e.toString());
        } finally {
            // Runs after success and after the catch, so every enter trace gets a matching exit
            // trace.
            Ln.t("exit IDS.do_get_properties request_id=%s", new Object[]{this.requestId});
        }

    }
}
