/*
 * Caches the icon, name and details views of one grid cell, so rebinding a recycled cell needs no
 * findViewById calls.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class FilePickerGridHolder
{

    final FilePickerGridAdapter adapter;

    ImageView icon;
    TextView name;
    TextView details;

    FilePickerGridHolder(FilePickerGridAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
