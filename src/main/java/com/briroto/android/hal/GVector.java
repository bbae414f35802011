package com.briroto.android.hal;

import com.briroto.android.core.GArray;

import java.util.Collection;
import java.util.Vector;

/**
 * The library's array: a Vector that is also a GArray.
 */
public class GVector<T> extends Vector<T> implements GArray<T>
{
    public GVector()
    {
        super();
    }

    public GVector(int capacity)
    {
        super(Math.max(capacity, 1));
    }

    public GVector(Collection<? extends T> items)
    {
        super(items);
    }

    @Override
    public T at(int index)
    {
        return elementAt(index);
    }

    @Override
    public int length()
    {
        return size();
    }

    @Override
    public synchronized T getLast()
    {
        return isEmpty() ? null : lastElement();
    }

    /**
     * Removes the elements from index from up to (not including) to.
     */
    @Override
    public synchronized void removeRange(int from, int to)
    {
        super.removeRange(from, to);
    }
}
