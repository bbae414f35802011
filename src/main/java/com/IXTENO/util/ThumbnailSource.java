/*
 * Describes one thumbnail, with its height and URL, built from a JSON object. pickClosest chooses
 * among candidate thumbnails by height against a requested size. loadImage lazily creates one
 * observable image, seeded with the default avatar drawable, and starts a single AsyncAvatarTask
 * for the URL; later calls return the same value.
 */
package com.IXTENO.util;

import android.content.Context;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.ImageResult;
import com.IXTENO.async.Value;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class ThumbnailSource {
    private final int height;
    private ObservableValue<ImageResult> cachedImage;
    public final String url;

    /**
     * A missing height gives 0 and a missing url gives the empty string, through optInt and
     * optString.
     */
    private ThumbnailSource(JSONObject json) {
        this.height = json.optInt("height");
        this.url = json.optString("url");
    }

    /**
     * A single candidate is returned without reading its height. Otherwise every height is parsed,
     * and the result is the largest height when maxSize reaches it, else the smallest height
     * strictly greater than maxSize.
     */
    public static ThumbnailSource pickClosest(List<JSONObject> thumbnails, int maxSize) {
        int[] arrayOfActualSize = new int[thumbnails.size()];
        int[] arrayOfSortedSize = new int[thumbnails.size()];
        int closestIndex = -1;
        try {
            if (thumbnails.size() == 1) {
                return new ThumbnailSource(thumbnails.get(0));
            }
            for (int i = 0; i < thumbnails.size(); i++) {
                arrayOfActualSize[i] = Integer.parseInt(thumbnails.get(i).getString("height"));
                arrayOfSortedSize[i] = Integer.parseInt(thumbnails.get(i).getString("height"));
            }
            Arrays.sort(arrayOfSortedSize);
            int sortedSize;
            // Worked case with heights 100, 200 and 400: maxSize 500 picks 400, maxSize 150 picks
            // 200, and maxSize 200 picks 400 because equality does not stop the walk.
            if (maxSize >= arrayOfSortedSize[(arrayOfSortedSize.length - 1)]) {
                sortedSize = arrayOfSortedSize[(arrayOfSortedSize.length - 1)];
            } else {
                sortedSize = arrayOfSortedSize[(arrayOfSortedSize.length - 1)];
                // Walk down the sorted sizes while they are still larger than the requested size
                for (int i = arrayOfSortedSize.length - 1;
                        i >= 0 && ((maxSize < arrayOfSortedSize[i]) || (maxSize >= sortedSize)); i--) {
                    sortedSize = arrayOfSortedSize[i];
                }
            }
            // With duplicate heights the last matching index wins.
            for (int i = 0; i < arrayOfActualSize.length; i++) {
                if (sortedSize == arrayOfActualSize[i]) {
                    closestIndex = i;
                }
            }
        } catch (Exception ex) {
            BbmLog.logError(ex);
        }
        // If parsing throws, closestIndex stays -1 and the first thumbnail is used. An empty list
        // fails inside the try and then throws IndexOutOfBoundsException here.
        return new ThumbnailSource(thumbnails.get(Math.max(0, closestIndex)));
    }

    /**
     * context is only used on the first call, when the task is started; later calls return the
     * cached value.
     */
    public final Value<ImageResult> loadImage(Context context) {
        if (this.cachedImage == null) {
            this.cachedImage = new ObservableValue<>(new ImageResult(Alaska.getMessageModel().avatarCache.getDefaultAvatarDrawable()));
            new AsyncAvatarTask(context, this.cachedImage).execute(new String[]{this.url});
        }
        return this.cachedImage;
    }

    /**
     * other must be non-null; TextUtils.equals treats two null URLs as equal.
     */
    public final boolean isSameAs(ThumbnailSource other) {
        return (this.height == other.height) && (TextUtils.equals(this.url, other.url));
    }
}
