/*
 * Wraps an ArrayList and keeps a key-to-position HashMap beside it, so lookups by key avoid
 * scanning. Appends, set, clear and removal of the last item update the map directly. Inserts at
 * an index, other removals and addAll at an index only mark the map stale, and indexOfKey rebuilds
 * it on the next lookup. Subclasses supply keyOf, and the iterators refuse removal so it can't
 * bypass the map.
 */
package com.IXTENO.d.a.list;

import com.IXTENO.util.ObjectEquality;
import com.google.common.collect.ForwardingList;
import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;

/**
 * A List implementation that allows access to items by key. The key must be unique.
 *
 * @param <K> The type of the keys for the items in the list
 * @param <V> the type of the items in the list
 */
public abstract class KeyedList<K, V> extends ForwardingList<V> implements RandomAccess {
    final List<V> items = new ArrayList<V>();

    /**
     * Maps each key to its position; valid only while indexStale is false.
     */
    Map<K, Integer> index = new HashMap<K, Integer>();
    private boolean indexStale = false;

    @Override
    protected final List<V> delegate() { return items; }

    @Override
    public boolean add(V object) {
        if (!indexStale) {
            // size() before the append is the new item's position; with a duplicate key the later
            // item's position overwrites the earlier one.
            index.put(keyOf(object), size());
        }
        return super.add(object);
    }

    @Override
    public void add(int index, V value) {
        indexStale = true;
        super.add(index, value);
    }

    @Override
    public void clear() {
        // When the map is already stale it is left alone, since the next lookup rebuilds it from
        // the now empty list.
        if (!indexStale) {
            index.clear();
        }
        super.clear();
    }

    @Override
    public V remove(int index) {
        // Removing any item but the last shifts later positions, e.g. removing index 0 of [x, y,
        // z] moves y to 0, so the map is marked stale instead of patched.
        if (indexStale || index != size() - 1) {
            indexStale = true;
        } else {
            this.index.remove(keyOf(get(index)));
        }
        return super.remove(index);
    }

    @Override
    public V set(int index, V element) {
        if (!indexStale) {
            K oldKey = keyOf(get(index));
            K newKey = keyOf(element);
            // Only a changed key needs the map updated, because the position itself stays the
            // same.
            if (!ObjectEquality.areEqual(oldKey, newKey)) {
                this.index.remove(oldKey);
                this.index.put(newKey, index);
            }
        }
        return super.set(index, element);
    }

    @Override
    public boolean remove(Object arg) { throw new UnsupportedOperationException(); }

    @Override
    public ListIterator<V> listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<V> listIterator(int index) {
        // Wraps the backing iterator; removal through it is not supported.
        ListIterator<V> wrappedListIterator = items.listIterator(index);
        return new KeyedListIterator(this, wrappedListIterator);
    }

    @Override
    public Iterator<V> iterator() {
        return listIterator();
    }

    @Override
    public boolean retainAll(Collection<?> arg) { throw new UnsupportedOperationException(); }

    @Override
    public boolean removeAll(Collection<?> arg) { return Iterators.removeAll(iterator(), arg); }

    @Override
    public boolean addAll(Collection<? extends V> values) { return Iterators.addAll(this, values.iterator()); }

    /**
     * Inserts go through the wrapped iterator straight to the backing list and bypass add, so the
     * map must be marked stale.
     */
    @Override
    public boolean addAll(int index, Collection<? extends V> values) {
        ListIterator<V> li = listIterator(index);
        boolean didAdd = false;

        for (V value : values) {
            li.add(value);
            didAdd = true;
            indexStale = true;
        }

        return didAdd;
    }

    /**
     * Returns -1 for an unknown key. A stale map is rebuilt in one pass over the list; for [y, z]
     * that gives {y:0, z:1}.
     */
    public final int indexOfKey(K key) {
        if (indexStale) {
            Map<K, Integer> newIndex = new HashMap<K, Integer>();
            for (int i = 0; i < size(); i++) {
                newIndex.put(keyOf(get(i)), i);
            }
            index = newIndex;
            indexStale = false;
        }

        Integer index = this.index.get(key);
        return index == null ? -1 : index;

    }

    public final V getByKey(K key)
    {
        int index = indexOfKey(key);
        // Returns null when the key is absent.
        return index >= 0 && index < size() ? get(index) : null;
    }

    public abstract K keyOf(V object);
}
