/*
 * Supplies the string key that CollectionDiffer uses to match old and new items.
 */
package com.IXTENO.util;

public interface KeyExtractor<T>
{
    String extractKey(final T p0);
}
