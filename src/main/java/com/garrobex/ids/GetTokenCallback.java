/*
 * Passes a request's token id and TokenParam array to a native callback, using the pointers stored
 * by JniCallback.
 */
package com.garrobex.ids;

//------------------------------------------------------------------------------
//    トークンを取得するためのコールバック用クラス
//    JNIコールバックを行う
//------------------------------------------------------------------------------
class GetTokenCallback extends JniCallback implements IGetTokenCallback {

    public GetTokenCallback(long nativePointer, long nativeContext) {
        super(nativePointer, nativeContext);
    }

    @Override
    public void call(final int requestId, final String tokenId, final TokenParam[] properties) {
        // Runs synchronously on the calling thread; the finally block writes the exit trace even
        // if the native call throws.
        new Runnable() {
            public void run() {
                // The info log carries only the request id, while the token parameters go to the
                // debug log.
                Ln.i("enter GetTokenCallback request_id=%d", requestId);
                Ln.d("enter GetTokenCallback request_id=%d token_params=%s",
                        requestId, properties);
                try {
                    GetTokenCallback.this.call(cCallbackPointer, cCallerDataPointer, requestId, tokenId,
                            properties);
                } finally {
                    Ln.t("exit GetTokenCallback request_id=%d", requestId);
                }
            }
        }.run();
    }

    final native void call(long callback, long context, int requestId, String token, TokenParam[] keys);
}
