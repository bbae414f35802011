package com.briroto.android.lib;

import com.briroto.android.hal.GVector;

/**
 * Keeps the content providers (contacts, ...) that the library reads.
 */
public class ContentResolverImpl
{
    public void registerProvider(ContactsProviderWrapper provider)
    {
        if (!_providers.contains(provider))
        {
            _providers.addElement(provider);
        }
    }

    private final GVector<ContactsProviderWrapper> _providers = new GVector<ContactsProviderWrapper>();
}
