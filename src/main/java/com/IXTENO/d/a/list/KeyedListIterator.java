package com.IXTENO.d.a.list;

import com.google.common.collect.ForwardingListIterator;

import java.util.ListIterator;

/**
 * Forwards every call to the backing list's iterator except remove, which throws, so removals
 * can't skip the owner's key index.
 */
final class KeyedListIterator extends ForwardingListIterator {
    final ListIterator delegate;
    final KeyedList owner;

    KeyedListIterator(KeyedList owner, ListIterator delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    protected final ListIterator delegate() {
        return delegate;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
