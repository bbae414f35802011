/*
 * Registers the identity management listener with the result callback, the failure callback and
 * the finished runnable, then opens the edit view. The view receives the server URI, stored client
 * id, app GUID, nonce, server entropy, request token, redirect URI and user agent. The listener is
 * started before the view is launched, and entry and exit are logged on every path.
 */
package com.garrobex.ids;

final class IDS$StartEditViewTask implements Runnable {

    final RequestId requestId;
    final IManageIdentityCallback manageIdentityCallback;
    final IFailureCallback failureCallback;
    final Runnable finishedRunnable;

    IDS$StartEditViewTask(final RequestId requestId, final IManageIdentityCallback manageIdentityCallback, final IFailureCallback failureCallback, final Runnable finishedRunnable) {
        this.requestId = requestId;
        this.manageIdentityCallback = manageIdentityCallback;
        this.failureCallback = failureCallback;
        this.finishedRunnable = finishedRunnable;
    }

    @Override
    public final void run() {
        Ln.t("enter uiThread.do_manage_identity request_id=%s", this.requestId);
        try {
            ManageIdentityListener.start(IDS.appContext, this.manageIdentityCallback, this.failureCallback, this.finishedRunnable);
            EditActivity.startEditView(IDS.appContext, this.requestId, IDS.serverUri, IDS.getStorage().clientId, IDS.getStorage().getAppGuid(), IDS.redirectUri, IDS.getStorage().getNonce(), IDS.getStorage().getServerEntropy(), IDS.getStorage().getReqToken(), IDS.userAgent);
        } finally {
            Ln.t("exit uiThread.do_manage_identity request_id=%s", this.requestId);
        }
    }
}
