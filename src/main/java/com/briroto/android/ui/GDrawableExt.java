package com.briroto.android.ui;

import android.graphics.drawable.BitmapDrawable;

import com.briroto.android.core.GDrawable;

/**
 * A library drawable that holds an Android bitmap.
 */
public interface GDrawableExt extends GDrawable
{
    /**
     * The bitmap, or null when none is loaded.
     */
    BitmapDrawable getImage();
}
