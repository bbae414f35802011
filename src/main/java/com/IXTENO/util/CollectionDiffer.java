package com.IXTENO.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class CollectionDiffer {
    // Items are matched by key: unmatched new items are added, unmatched old items are removed,
    // and matched items that are no longer equal are reported as changed (with the new instance).
    public static <T> DiffResult<T> diff(final Collection<T> newItems, final Collection<T> oldItems, final KeyExtractor<T> keyExtractor) {
        final DiffResult<T> result = new DiffResult<T>(new HashSet<T>(), new HashSet<T>());
        // If several old items share a key, only the last one is kept and compared.
        final Map<String, T> oldItemsMap = new HashMap<String, T>();
        for (final T oldItem : oldItems) {
            oldItemsMap.put(keyExtractor.extractKey(oldItem), oldItem);
        }
        for (final T newItem : newItems) {
            final String itemKey = keyExtractor.extractKey(newItem);
            final T oldItem2 = oldItemsMap.get(itemKey);
            if (oldItem2 != null) {
                if (!newItem.equals(oldItem2)) {
                    result.changed.add(newItem);
                }
                // Removing matched keys leaves only unmatched old items for the removed set. A
                // second new item with the same key is then reported as added.
                oldItemsMap.remove(itemKey);
            }
            else {
                result.added.add(newItem);
            }
        }
        result.removed = new HashSet<T>(oldItemsMap.values());
        return result;
    }
}
