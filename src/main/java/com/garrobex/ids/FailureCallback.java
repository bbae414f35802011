/*
 * Passes a failed request's id, error code and description to a native callback through the
 * pointers held by JniCallback, then updates UserAuthState for some codes.
 */
package com.garrobex.ids;

//------------------------------------------------------------------------------
//    失敗をJNI側へコールバックするクラス
//------------------------------------------------------------------------------
class FailureCallback extends JniCallback implements IFailureCallback {

    public FailureCallback(long nativePointer, long nativeContext) {
        super(nativePointer, nativeContext);
    }

    @Override
    public void call(final int requestId, final int errorCode, final String description) {
        // The Runnable is built and run at once on the calling thread. It adds no threading, only
        // a try/finally so the exit log is written even if the native call throws.
        new Runnable() {
            public void run() {
                Ln.w("enter FailureCallback request_id=%d result=%d info=%s",
                        requestId, errorCode, description);
                try {
                    FailureCallback.this.call(cCallbackPointer, cCallerDataPointer, requestId, errorCode,
                            description);
                    // Reached only if the native call returns normally. The code mapping matches
                    // EditActivity.failWith: 50154 or 50004 give NOT_AUTHENTICATED, and 50156
                    // gives NO_LONGER_VALID.
                    if (errorCode == 50154
                            || errorCode == 50004) {
                        UserAuthState.setState(UserAuthState.AuthState.NOT_AUTHENTICATED);
                    }

                    if (errorCode == 50156) {
                        UserAuthState.setState(UserAuthState.AuthState.NO_LONGER_VALID);
                    }
                } finally {
                    Ln.w("exit FailureCallback request_id=%d", requestId);
                }
            }
        }.run();
    }

    final native void call(long callback, long context, int requestId, int errorCode, String description);
}
