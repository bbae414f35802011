package com.IXTENO.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a sectioned list: its header (what the section is, e.g. its type, category id or
 * source) and the items under it.
 *
 * @param <T> the item type
 * @param <K> the header type
 */
public final class Section<T, K> {
    public final List<T> items;
    public final K header;

    public Section(List<T> items, K header) {
        this.items = items;
        this.header = header;
    }

    /**
     * An empty section, to be filled through items.
     */
    public Section(K header) {
        this(new ArrayList<T>(), header);
    }
}
