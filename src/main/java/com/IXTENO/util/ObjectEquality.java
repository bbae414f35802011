/*
 * Null-tolerant equality where two nulls are equal, a single null is not, and otherwise equals
 * decides.
 */
package com.IXTENO.util;

public final class ObjectEquality
{
    public static boolean areEqual(final Object o, final Object o2) {
        if (o == o2) {
            return true;
        }
        if (o == null || o2 == null) {
            return false;
        }
        return o.equals(o2);
    }
}
