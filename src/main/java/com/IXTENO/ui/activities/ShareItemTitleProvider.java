/*
 * Filters share entries by the search text, matching against each entry's address, which is also
 * the label that ShareAdminListAdapter shows in each row.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.conversation.TextFilteredList;
import com.IXTENO.async.Value;

final class ShareItemTitleProvider extends TextFilteredList {
    final ShareActivity activity;

    ShareItemTitleProvider(final ShareActivity activity, final Value searchText) {
        super(searchText);
        this.activity = activity;
    }

    @Override
    public final String toText(final Object item) {
        return ((IcebergEntry) item).getAddress();
    }
}
