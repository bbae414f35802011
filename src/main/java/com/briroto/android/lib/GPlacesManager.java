package com.briroto.android.lib;

/**
 * Keeps the places the user chose as destinations.
 */
public interface GPlacesManager
{
}
