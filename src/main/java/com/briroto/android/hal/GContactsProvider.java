package com.briroto.android.hal;

/**
 * A source of the device's contacts.
 */
public interface GContactsProvider
{
}
