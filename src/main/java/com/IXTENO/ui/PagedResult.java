/*
 * Holder with three final fields: whether more is available, the items, and the pending items.
 */
package com.IXTENO.ui;

import java.util.List;

final class PagedResult {
    public final boolean hasMore;
    public final List<Object> items;
    public final List<Object> pendingItems;
    
    PagedResult(boolean hasMore, List<Object> items, List<Object> pendingItems)
    {
        this.hasMore = hasMore;
        this.items = items;
        this.pendingItems = pendingItems;
    }
}
