/*
 * Holds one contact's id, name, primary phone, primary email and avatar URL in final fields set
 * once by the constructor. None of them is checked, so any string may be null.
 */
package com.briroto.android.lib;

/**
 * A person from the device's contacts.
 */
class PersonLocal implements GPerson
{
    PersonLocal(long id, String name, String primaryPhone, String primaryEmail, String avatarUrl)
    {
        _id = id;
        _name = name;
        _primaryPhone = primaryPhone;
        _primaryEmail = primaryEmail;
        _avatarUrl = avatarUrl;
    }

    private final long _id;
    private final String _name;
    private final String _primaryPhone;
    private final String _primaryEmail;
    private final String _avatarUrl;
}
