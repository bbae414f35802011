package com.IXTENO.util.image;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;

import com.IXTENO.model.ImageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screens' memory cache of pictures, sized in kilobytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageCacheTest {

    /** The default cache holds 5 MB, so a 100 x 100 picture (about 40 KB) stays in it. */
    @Test
    public void defaultCacheKeepsAnOrdinaryPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCache cache = ImageCache.create(new CacheParams(), activity);
        ImageResult picture = new ImageResult(activity.getResources(),
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        cache.put("picture", picture);

        assertSame(picture, cache.get("picture"));
    }
}
