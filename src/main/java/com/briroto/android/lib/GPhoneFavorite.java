package com.briroto.android.lib;

/**
 * A favorite phone number of the device's contacts.
 */
public interface GPhoneFavorite
{
}
