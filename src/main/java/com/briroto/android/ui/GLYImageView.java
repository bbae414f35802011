/*
 * Image view that shows a GImage and listens to it for event 7. It switches between the image's
 * own bitmap, a default bitmap and a failed bitmap according to the image's state. attachImage
 * releases the old image's listener and unloads it before taking the new one, and detaching the
 * view from its window does the same, so an attached image stays loaded only while the view holds
 * it.
 */
package com.briroto.android.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GImage;

public class GLYImageView extends ImageView implements GEventListener
{
    private GImage image;
    private BitmapDrawable defaultImage;

    private BitmapDrawable failedImage;

    public GLYImageView(Context context)
    {
        super(context);
    }

    public GLYImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GLYImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setRawImage(BitmapDrawable bitmap)
    {
        // A null bitmap is ignored, so the view keeps whatever it showed before.
        if (null != bitmap)
        {
            setImageDrawable(bitmap);
        }
    }

    protected void showFailedImage()
    {
        setRawImage(failedImage);
    }

    protected void onLoading()
    {
    }

    protected void onComplete()
    {
        // Prefers the attached image's bitmap. When the image has no bitmap yet, the current
        // drawable is kept, and the default appears only if the view shows nothing at all. The
        // cast throws ClassCastException if the image's drawable is not a GDrawableExt.
        if (null == this.image)
        {
            setRawImage(defaultImage);
        }
        else
        {
            GDrawableExt drawableExt = (GDrawableExt)image.getDrawable();
            if (null == drawableExt)
            {
                if (null == getDrawable())
                {
                    setRawImage(defaultImage);
                }
            }
            else
            {
                BitmapDrawable bitmap = drawableExt.getImage();
                if (null == bitmap)
                {
                    if (null == getDrawable())
                    {
                        setRawImage(defaultImage);
                    }
                }
                else
                {
                    setImageDrawable(bitmap);
                }
            }
        }
    }

    protected void unloadImage(GImage image)
    {
        image.unload();
    }

    public void attachImage(GImage image)
    {
        // Re-attaching the same image does nothing, so it is not unloaded and reloaded.
        if (image != this.image)
        {
            if (null != this.image)
            {
                this.image.removeListener(this);
                unloadImage(this.image);
            }

            if (null == image)
            {
                this.image = null;
                setRawImage(defaultImage);
            }
            else
            {
                this.image = image;
                this.image.addListener(this);

                int state = this.image.getState();
                // State 3 shows the failed bitmap. State 1 shows what is already available, then
                // calls the loading hook. State 0 shows what is available and starts a load. Any
                // other state only shows what is available.
                if (3 == state)
                {
                    showFailedImage();
                }
                else if (1 == state)
                {
                    onComplete();
                    onLoading();
                }
                else if (0 == state)
                {
                    onComplete();
                    this.image.load();
                }
                else
                {
                    onComplete();
                }
            }
        }
    }

    public GImage getImage()
    {
        return image;
    }

    public void setDefault(BitmapDrawable bitmap)
    {
        // Compared by reference: if the view is showing the old default, it switches to the new
        // one. Before any default is set, both sides are null, so on an empty view the first call
        // shows the bitmap at once.
        boolean setDefault = (getDrawable() == defaultImage);
        defaultImage = bitmap;
        if (setDefault)
        {
            setImageDrawable(defaultImage);
        }
    }

    public void setFailed(BitmapDrawable bitmap)
    {
        boolean setFailed = (getDrawable() == failedImage);
        failedImage = bitmap;
        if (setFailed)
        {
            setImageDrawable(failedImage);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (null != image)
        {
            image.removeListener(this);
            unloadImage(image);
            image = null;
        }
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int eventId, int flags, Object extra)
    {
        if (7 == eventId)
        {
            // Only events with bit 1 set are handled. In state 0, if load() returns false the view
            // falls back to onComplete instead of waiting.
            if ((flags & 1) != 0)
            {
                if (null == this.image)
                {
                    onComplete();
                }
                else
                {
                    int state = this.image.getState();
                    if (3 == state)
                    {
                        showFailedImage();
                    }
                    else if (1 == state)
                    {
                        onLoading();
                    }
                    else if (0 == state)
                    {
                        if (!this.image.load())
                        {
                            onComplete();
                        }
                    }
                    else
                    {
                        onComplete();
                    }
                }
            }
        }
    }
}
