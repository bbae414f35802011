/*
 * Forwards a clear-token result to native code by running a ClearTokenCallbackRunnable immediately
 * on the calling thread, using the pointers held by JniCallback.
 */
package com.garrobex.ids;

class ClearTokenCallback extends JniCallback implements IClearTokenCallback {
    public ClearTokenCallback(long callbackPointer, long userData) {
        super(callbackPointer, userData);
    }

    @Override
    public void call(int request_id, int result) {
        new ClearTokenCallbackRunnable( this, request_id, result ).run();
    }

    final native void call(long callbackPointer, long userData, int request_id, int result);
}
