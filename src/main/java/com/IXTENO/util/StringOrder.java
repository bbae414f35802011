/*
 * Natural String order for keys; any non-String argument throws ClassCastException.
 */
package com.IXTENO.util;

import java.util.Comparator;

final class StringOrder implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        return ((String) o1).compareTo((String) o2);
    }
}
