/*
 * Caches the icon, file name and path views of one search result row for reuse when rows are
 * recycled.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class FileSearchHolder
{

    final FileSearchAdapter adapter;

    ImageView icon;
    TextView filename;
    TextView path;

    FileSearchHolder(FileSearchAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
