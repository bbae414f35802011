package com.briroto.android.lib;

import com.briroto.android.hal.GDirectory;

/**
 * The files in which the library keeps its users.
 */
class UserStorageHelper
{
    /**
     * Deletes the users' file.
     */
    static void wipe(GDirectory directory, String filename)
    {
        directory.deleteFile(filename);
    }
}
