package com.briroto.android.lib;

import com.briroto.android.core.GDrawable;
import com.briroto.android.hal.GDrawablePrivate;

/**
 * An image with a URL and, once loaded, its drawable. getState() is 0 before loading, 1 while
 * loading, 2 when loaded and 3 when loading failed; each change fires (type 0x80) the new state.
 */
class ImageImpl extends CommonSink implements GImagePrivate
{
    ImageImpl(String url, GDrawable drawable)
    {
        super("Image");
        _url = url;
        _drawable = drawable;
        _state = (null != drawable) ? 2 : 0;
    }

    @Override
    public String getUrl()
    {
        return _url;
    }

    @Override
    public void setUrl(String url)
    {
        _url = url;
    }

    @Override
    public int getState()
    {
        return _state;
    }

    @Override
    public void setState(int state)
    {
        if (state != _state)
        {
            _state = state;
            eventsOccurred(null, 0x80, state, this);
        }
    }

    @Override
    public GDrawable getDrawable()
    {
        return _drawable;
    }

    @Override
    public void setDrawable(GDrawablePrivate drawable)
    {
        _drawable = drawable;
    }

    @Override
    public void setHashCode(String hashCode)
    {
        _hashCode = hashCode;
    }

    /**
     * True when the image is loaded or loading. Loading from the URL needs the library's image
     * download job; an image without a drawable or URL fails (3).
     */
    @Override
    public boolean load()
    {
        if (2 == _state || 1 == _state)
        {
            return true;
        }
        if (null != _drawable)
        {
            setState(2);
            return true;
        }
        if (null == _url)
        {
            setState(3);
        }
        return false;
    }

    /**
     * Drops the drawable when the URL can load it again.
     */
    @Override
    public void unload()
    {
        if (null != _url && 2 == _state)
        {
            _drawable = null;
            setState(0);
        }
    }

    private String _url;
    private GDrawable _drawable;
    private int _state;
    private String _hashCode;
}
