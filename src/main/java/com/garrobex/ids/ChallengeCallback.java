/*
 * Forwards a challenge into native code, passing the request id and level with the
 * cCallbackPointer and cCallerDataPointer values and logging entry and exit.
 */
package com.garrobex.ids;

class ChallengeCallback extends JniCallback implements IChallengeCallback {

    public ChallengeCallback(long nativePointer, long nativeContext) {
        super(nativePointer, nativeContext);
    }

    @Override
    public void call(final int requestId, final int level) {
        // The Runnable is run directly, not on a new thread, so the native call finishes on the
        // caller's thread before call returns.
        new Runnable() {
            @Override
            public void run() {
                Ln.t("enter ChallengeCallback request_id=%d level=%d", requestId, level);
                try {
                    call(cCallbackPointer, cCallerDataPointer, requestId, level);
                } finally {
                    Ln.t("exit ChallengeCallback request_id=%d", requestId);
                }
            }
        }.run();
    }

    final native void call(long native_pointer, long native_context, int req_id, int level);
}
