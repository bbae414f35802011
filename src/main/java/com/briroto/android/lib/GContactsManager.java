package com.briroto.android.lib;

/**
 * Keeps the contacts that invites can go to.
 */
public interface GContactsManager
{
}
