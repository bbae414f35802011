/*
 * Loads one avatar asynchronously for AvatarCache. When the request asked to remember it, the task
 * writes the loaded image's bytes back into the cache's byte store so later lookups can decode
 * them.
 */
package com.IXTENO.avatar;

import android.content.Context;

import com.IXTENO.model.ImageResult;
import com.IXTENO.util.AsyncAvatarTask;
import com.IXTENO.util.ObservableValue;

final class AvatarLoadTask extends AsyncAvatarTask
{

    final boolean storeOnLoad;
    final String avatarKey;
    final AvatarCache owner;

    @Override
    protected final void onPostExecute(Object result)
    {
        showImage((ImageResult)result);
    }

    @Override
    protected final void showImage(ImageResult imageResult)
    {
        super.showImage(imageResult);
        // A null result is shown but never stored.
        if(storeOnLoad && imageResult != null)
            owner.storeAvatar(avatarKey, imageResult.toBytes());
    }

    AvatarLoadTask(AvatarCache avatarCache, Context context, ObservableValue observableValue, boolean store, String key)
    {
        super(context, observableValue);
        owner = avatarCache;
        storeOnLoad = store;
        avatarKey = key;
    }
}
