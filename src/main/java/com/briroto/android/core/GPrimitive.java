package com.briroto.android.core;

import java.util.Enumeration;

/**
 * A JSON-like value: an array, an object or a scalar. type() tells which, as one of the flags
 * 1 (array), 2 (object), 4 (double), 8 (long), 16 (boolean), 32 (string) or 64 (null).
 *
 * Keyed getters return null, 0, NaN or false when the key is missing or the value has another
 * type; indexed getters do the same for an index out of range.
 */
public interface GPrimitive extends GCommon
{
    int type();

    /**
     * Number of elements of an array or entries of an object; 0 for scalars.
     */
    int size();

    GPrimitive get(int index);

    GPrimitive get(String key);

    boolean hasKey(String key);

    Enumeration<String> getKeys();

    String getString();

    String getString(int index);

    String getString(String key);

    long getLong();

    long getLong(String key);

    double getDouble();

    double getDouble(String key);

    boolean getBool();

    boolean getBool(String key);

    /**
     * Turns this value into a boolean scalar.
     */
    void set(boolean value);

    /**
     * Appends a value to an array.
     */
    void put(GPrimitive value);

    /**
     * Sets an entry of an object; a null value removes it.
     */
    void put(String key, GPrimitive value);

    void put(String key, String value);

    void put(String key, long value);

    void put(String key, double value);

    void put(String key, boolean value);

    void remove(int index);

    void remove(String key);
}
