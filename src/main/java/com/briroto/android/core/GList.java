package com.briroto.android.core;

/**
 * An ordered list of library objects; a for-each loop walks it in order.
 */
public interface GList<T> extends GCommon, Iterable<T>
{
    /**
     * Returns the element at the given index.
     */
    T at(int index);

    /**
     * Returns the number of elements (the same as size()).
     */
    int length();

    int size();

    /**
     * Returns the last element, or null when the list is empty.
     */
    T getLast();

    boolean add(T element);
}
