package com.briroto.android.lib;

/**
 * A favorite phone number: its label, number and phone type.
 */
class PhoneFavoriteImpl implements GPhoneFavorite
{
    PhoneFavoriteImpl(String label, String number, int type)
    {
        _label = label;
        _number = number;
        _type = type;
    }

    private final String _label;
    private final String _number;
    private final int _type;
}
