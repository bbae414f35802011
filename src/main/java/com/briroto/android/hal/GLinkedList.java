package com.briroto.android.hal;

import java.util.LinkedList;

/**
 * The library's linked list (a queue of locations, for example).
 */
public class GLinkedList<T> extends LinkedList<T>
{
    public int length()
    {
        return size();
    }
}
