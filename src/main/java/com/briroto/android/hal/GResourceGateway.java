package com.briroto.android.hal;

/**
 * Maps the library's resource numbers to the app's resource ids.
 */
public interface GResourceGateway
{
    /**
     * The drawable id for a library drawable number, or 0.
     */
    int getDrawable(int id);

    /**
     * The string id for a library string number, or 0.
     */
    int getString(int id);
}
