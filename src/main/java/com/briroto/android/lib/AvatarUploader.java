package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.hal.GDrawablePrivate;

/**
 * Uploads the avatar through AvatarUploadJob, one upload at a time. When it ends the image moves
 * to 2 (uploaded) or 3 (failed); an upload kept for later is sent again when the library has
 * signed in (type 1, 8).
 */
class AvatarUploader implements GAvatarUploader, GEventListener
{
    AvatarUploader(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    @Override
    public void upload(GImagePrivate image, GDrawablePrivate drawable, String codecHash)
    {
        _image = image;
        _drawable = drawable;
        _codecHash = codecHash;
        _briroto.getJobQueue().addJob(new AvatarUploadJob(_briroto, image, drawable, codecHash));
    }

    @Override
    public void uploadingComplete(boolean success, boolean forget)
    {
        if (null != _image)
        {
            _image.setState(success ? 2 : 3);
        }
        if (forget)
        {
            _image = null;
            _drawable = null;
            _codecHash = null;
        }
    }

    @Override
    public void sessionFailed(String accessToken, GDrawablePrivate drawable, String codecHash)
    {
        _drawable = drawable;
        _codecHash = codecHash;
        _briroto.getServerPost().onTokenRejected(accessToken);
    }

    /**
     * Sends the kept upload again once the library has signed in.
     */
    @Override
    public void eventsOccurred(GBriroto briroto, int type, int events, Object extra)
    {
        if ((1 == type) && (0 != (events & 8)) && (null != _image) && (null != _drawable))
        {
            upload(_image, _drawable, _codecHash);
        }
    }

    private final GBrirotoPrivate _briroto;
    private GImagePrivate _image;
    private GDrawablePrivate _drawable;
    private String _codecHash;
}
