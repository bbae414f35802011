/*
 * Maps position strings from the catalog to enum values; each key equals its constant's name
 * except OTHER, whose key is "". fromKey uses a table filled once in the static block, and any
 * unmatched key, compared case-sensitively, returns OTHER.
 */
package com.IXTENO.catalog;

import java.util.Hashtable;

public enum StickerPosition {
    OUTER_LEFT("OUTER_LEFT"),
    INNER_LEFT("INNER_LEFT"),
    MIDDLE("MIDDLE"),
    INNER_RIGHT("INNER_RIGHT"),
    OUTER_RIGHT("OUTER_RIGHT"),
    OTHER("");

    public final String key;

    private static final Hashtable<String, StickerPosition> valuesByKey = new Hashtable<String, StickerPosition>();

    static {
        for (StickerPosition position : values()) {
            valuesByKey.put(position.key, position);
        }
    }

    StickerPosition(String key) {
        this.key = key;
    }

    public static StickerPosition fromKey(String key) {
        StickerPosition value = valuesByKey.get(key);
        if(value == null) {
            value = OTHER;
        }
        return value;
    }
}
