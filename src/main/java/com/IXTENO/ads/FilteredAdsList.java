package com.IXTENO.ads;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.FilteredList;

/**
 * Filters out ads that have already been opened.
 */
final class FilteredAdsList extends FilteredList
{
    final AdsModel model;

    /**
     * values must hold AdItem objects, because matches casts each item.
     */
    FilteredAdsList(final AdsModel model, final Value values)
    {
        super(values);
        this.model = model;
    }

    /** Keeps only ads that have not been opened */
    @Override
    protected final boolean matches(final Object item)
    {
        // Keeps items whose isOpened is false.
        return ! ((AdItem) item).isOpened;
    }
}
