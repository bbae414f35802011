package com.IXTENO.ui;

import java.util.HashMap;
import java.util.List;

/**
 * Gives each row key a stable id: a key keeps its id for as long as it stays in the list, and a
 * new key gets the next unused number. CachedIdListAdapter reads ids by row position.
 */
final class StableIdMap<K> {
    /**
     * The id of each row, by position, from the last call to assignIds.
     */
    int[] ids = new int[0];
    private HashMap<K, Integer> idsByKey = new HashMap<K, Integer>();
    private int nextId = 0;

    /**
     * Keys that left the list are forgotten, so a key that comes back gets a new id.
     */
    void assignIds(List<K> keys) {
        HashMap<K, Integer> current = new HashMap<K, Integer>();
        int[] newIds = new int[keys.size()];
        for (int i = 0; i < newIds.length; i++) {
            K key = keys.get(i);
            Integer id = idsByKey.get(key);
            if (id == null) {
                id = Integer.valueOf(nextId++);
            }
            current.put(key, id);
            newIds[i] = id.intValue();
        }
        idsByKey = current;
        ids = newIds;
    }
}
