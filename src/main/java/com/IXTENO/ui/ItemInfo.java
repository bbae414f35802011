/*
 * Carries an item id, data and a position, with -1 meaning unset.
 */
package com.IXTENO.ui;

public final class ItemInfo {
    long itemId = -1;
    Object data = null;
    long position = -1;

    public final boolean hasId() {
        return itemId != -1;
    }
}
