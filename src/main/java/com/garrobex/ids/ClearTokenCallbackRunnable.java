/*
 * Carries a request id and result into the native call of a ClearTokenCallback, passing along that
 * callback's stored native pointer and caller data, with trace logs around the call.
 */
package com.garrobex.ids;

class ClearTokenCallbackRunnable implements Runnable {
    final ClearTokenCallback callback;
    final int requestId;
    final int result;

    ClearTokenCallbackRunnable(ClearTokenCallback callback, int requestId, int result) {
        this.callback = callback;
        this.requestId = requestId;
        this.result = result;
    }

    @Override
    public void run() {
        Ln.t("enter ClearTokenCallback request_id=%d ", this.requestId);
        try {
            this.callback.call(this.callback.cCallbackPointer, this.callback.cCallerDataPointer, this.requestId, this.result);
        } finally {
            // This is logged in finally so the exit trace appears even if the native call throws.
            Ln.t("exit ClearTokenCallback request_id=%d", this.requestId);
        }
    }
}
