/*
 * Caches the five views of one picker list row, so getView can hide, show and fill them on a
 * recycled row without findViewById.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class FilePickerListHolder
{

    final FilePickerBaseAdapter adapter;

    ImageView icon;
    TextView folderName;
    TextView filenameInput;
    TextView date;
    TextView size;

    FilePickerListHolder(FilePickerBaseAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
