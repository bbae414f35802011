/*
 * Receives the bytes of one avatar stream reply. It stores them in AvatarCache under the avatar
 * key and publishes the decoded image to the observable that processQueue registered it for.
 */
package com.IXTENO.avatar;

import android.content.Context;
import android.content.res.Resources;

import com.IXTENO.model.ImageResult;
import com.IXTENO.util.ObservableValue;

public final class AvatarStreamHandler extends StreamMessageHandler
{

    private final ObservableValue<ImageResult> target;
    private final Resources resources;
    private final String avatarKey;
    private final AvatarCache cache;

    @Override
    protected final void onData(byte data[])
    {
        // Stored first so later lookups of this key hit diskCache.
        cache.storeAvatar(avatarKey, data);
        ImageResult image = new ImageResult(resources, data);
        target.set(image);
    }

    public AvatarStreamHandler(Context context, ObservableValue<ImageResult> observableValue, String key, AvatarCache avatarCache)
    {
        target = observableValue;
        resources = context.getResources();
        avatarKey = key;
        cache = avatarCache;
    }
}
