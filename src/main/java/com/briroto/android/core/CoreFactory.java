package com.briroto.android.core;

import android.graphics.drawable.BitmapDrawable;

import com.briroto.android.hal.HalFactory;
import com.briroto.android.lib.Primitive;

/**
 * Creates the library's core values.
 */
public class CoreFactory
{
    /**
     * An empty container: 1 makes an array, 2 an object.
     */
    public static GPrimitive createPrimitive(int type)
    {
        return new Primitive(type);
    }

    public static GPrimitive createPrimitive(String value)
    {
        return new Primitive(value);
    }

    /**
     * Strings used as keys and labels; the library uses them as given.
     */
    public static String createString(String value)
    {
        return value;
    }

    public static GDrawable createDrawable(BitmapDrawable drawable)
    {
        return HalFactory.createDrawable(drawable);
    }
}
