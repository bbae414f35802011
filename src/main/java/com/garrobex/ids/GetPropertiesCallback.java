/*
 * Passes a request id and its Property array to a native callback, using the callback and context
 * pointers kept by JniCallback.
 */
package com.garrobex.ids;

//------------------------------------------------------------------------------
//  プロパティを取得する間のコールバック・ブリッジ
//------------------------------------------------------------------------------

class GetPropertiesCallback extends JniCallback implements IGetPropertiesCallback {

    public GetPropertiesCallback(long callback, long context) {
        super(callback, context);
    }

    @Override
    public void call(final int requestId, final Property[] properties) {
        // Runs on the caller's thread right away. The try/finally makes sure the exit trace is
        // logged even when the native call throws.
        new Runnable() {
            public void run() {
                Ln
                        .t("enter GetPropertiesCallback request_id=%d properties=%s", requestId,
                                properties);
                try {
                    GetPropertiesCallback.this.call(cCallbackPointer, cCallerDataPointer, requestId,
                            properties);
                } finally {
                    Ln.t("exit GetPropertiesCallback request_id=%d", requestId);
                }
            }
        }.run();
    }

    final native void call(long callback, long context, int requestId, Property[] properties);
}
