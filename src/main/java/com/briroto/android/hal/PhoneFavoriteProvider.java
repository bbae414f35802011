package com.briroto.android.hal;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.briroto.android.core.GHandler;
import com.briroto.android.lib.GPhoneFavorite;
import com.briroto.android.lib.LibFactory;

/**
 * The phone numbers of the contacts starred on the device. load() reads them off the calling
 * thread (FavoritesLoader) and they arrive on the handler (FavoritesDelivery).
 */
class PhoneFavoriteProvider
{
    PhoneFavoriteProvider(Context context, GHandler handler)
    {
        _context = context;
        _handler = handler;
    }

    /**
     * Starts reading the favorites.
     */
    void load()
    {
        new Thread(new FavoritesLoader(this, _context)).start();
    }

    /**
     * The starred contacts' numbers, with the number's label (the contact's name) and type.
     */
    static GVector<GPhoneFavorite> loadFavorites(Context context)
    {
        GVector<GPhoneFavorite> favorites = new GVector<GPhoneFavorite>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE },
                ContactsContract.CommonDataKinds.Phone.STARRED + "=?", new String[] { "1" }, null);
        if (null != cursor)
        {
            try
            {
                while (cursor.moveToNext())
                {
                    favorites.addElement(LibFactory.createPhoneFavorite(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
                }
            }
            finally
            {
                cursor.close();
            }
        }
        return favorites;
    }

    /**
     * The favorites read by the last load.
     */
    void complete(GVector<GPhoneFavorite> favorites)
    {
        _favorites = favorites;
    }

    GVector<GPhoneFavorite> getFavorites()
    {
        return _favorites;
    }

    private final Context _context;
    GHandler _handler;
    private GVector<GPhoneFavorite> _favorites = new GVector<GPhoneFavorite>();
}
