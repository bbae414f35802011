/*
 * Wraps a native collector object: the constructor creates it and keeps its handle in
 * nativeHandle, the other native methods take that handle as native_ptr, and finalize destroys it
 * when the object is garbage-collected.
 */
package com.garrobex.ccl;

public class ContextCollector {

    /**
     * Holds zero only until createCCL returns in the constructor.
     */
    public long nativeHandle = 0;

    public ContextCollector() {
        nativeHandle = createCCL();
    }

    private native long createCCL();

    public native boolean init(long native_ptr, String app_ver, String os_disc, String maker, String device,
            String hw_ver, String db_path);

    public native String getPin(long native_ptr);

    public native void setPin(long native_ptr, String pin);

    public native void setOSVersion(long native_ptr, String osVersion);

    public native void setDeviceName(long native_ptr, String deviceName);

    public native void setDeviceManufacturer(long native_ptr, String deviceManufacturer);

    private native void destroyCCL(long native_ptr);

    protected void finalize() {
        destroyCCL(nativeHandle);
    }

}
