package com.briroto.android.lib;

import com.briroto.android.hal.GContactsProvider;

/**
 * Registers a platform contacts provider with the library's content resolver.
 */
public class ContactsProviderWrapper
{
    public ContactsProviderWrapper(GContactsProvider provider)
    {
        _provider = provider;
    }

    private final GContactsProvider _provider;
}
