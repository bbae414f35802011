package com.IXTENO.payment;

/**
 * Mutable pair; either field may be reassigned or null.
 */
public final class KeyValue
{
    public String key;
    public String value;

    /**
     * Key Value Constructor
     *
     * @param valueKey  Key String for this item
     * @param valuePair Value String for this item assoc to given key.
     */
    public KeyValue(String valueKey, String valuePair)
    {
        key = valueKey;
        value = valuePair;

    }
}
