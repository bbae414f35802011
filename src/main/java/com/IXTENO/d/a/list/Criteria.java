package com.IXTENO.d.a.list;

import com.IXTENO.d.store.Element;

import java.util.Map;

/**
 * Criteria filter the Elements of a list. asMap gives the key/value form
 * that is sent with a list request, and matches tests a single element
 * on the device.
 */

public interface Criteria<T extends Element> {
    public abstract Map<String, Object> asMap();
    /**
     * Should accept exactly what asMap describes. ElementList uses both to decide which elements
     * belong to the same list.
     */
    public abstract boolean matches(T value);

}
