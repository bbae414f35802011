/*
 * Adapts a SortedListModel to a raw java.util.Comparator by handing each comparison to that model.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.ObserverCancellationException;

import java.util.Comparator;

final class ComparatorAdapter implements Comparator {
    final SortedListModel comparator;

    ComparatorAdapter(SortedListModel source) {
        comparator = source;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        try {
            return comparator.compare(obj1, obj2);
        } catch (ObserverCancellationException ex) {
            return 0;
        }
    }
}
