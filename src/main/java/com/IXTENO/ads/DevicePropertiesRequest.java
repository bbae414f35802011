package com.IXTENO.ads;

/**
 * AdRequest to notify the back end of the device's current properties
 */
public final class DevicePropertiesRequest extends AdRequest
{
    DevicePropertiesRequest()
    {
        super("deviceProperties");
    }

    /**
     * Returns this for chaining. An empty id is sent as "".
     */
    public final DevicePropertiesRequest setAdvertisingId(String aId)
    {
        put("androidAdvertisingId", aId);
        return this;
    }
}
