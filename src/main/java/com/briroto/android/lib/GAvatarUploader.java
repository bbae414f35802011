package com.briroto.android.lib;

import com.briroto.android.hal.GDrawablePrivate;

/**
 * Uploads the user's avatar and hears how the upload went.
 */
interface GAvatarUploader
{
    /**
     * Starts uploading the drawable as the image's avatar.
     */
    void upload(GImagePrivate image, GDrawablePrivate drawable, String codecHash);

    /**
     * @param success True when the server took the avatar.
     * @param forget  True when the upload is over; false keeps it to try again once the library
     *                has signed in again.
     */
    void uploadingComplete(boolean success, boolean forget);

    /**
     * The server refused the access token of the upload: the library signs in again and the
     * upload is tried again afterwards.
     */
    void sessionFailed(String accessToken, GDrawablePrivate drawable, String codecHash);
}
