/*
 * Holds one post image's size and URL, parsed from JSON, and binds it to an ObservingImageView
 * through an ObservableValue. loadWithKey builds a canonical JSON cache key once and resolves the
 * final URL from the model's image element. It then either serves a cached ImageResult at once, or
 * shows a shared placeholder and starts an ImageResolveTask that fills the holder later.
 * cancelLoad stops the fetch monitor and the fade task and drops the view reference. An identity
 * check against the placeholder decides whether a later call reloads.
 */
package com.IXTENO.util;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.d.store.Element;
import com.IXTENO.model.ImageLink;
import com.IXTENO.model.ImageResult;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.util.image.ImageCache;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PostImage {

    static final String logPrefix = PostImage.class.getName() + ": ";
    /**
     * Stays -1 when the JSON lacks it.
     */
    public int width = -1;
    public int height = -1;
    public String url = null;
    /**
     * Null until resolved; once set, loadWithKey skips the model lookup and reuses it.
     */
    public String resolvedUrl = null;
    public final String postId;
    public String type = null;
    /**
     * Built on the first load and kept, so a later call with a different sharedChannelPostImageKey
     * still uses the first key.
     */
    String cacheKey = null;
    WeakReference<ObservingImageView> viewRef;
    WeakReference<AsyncAvatarTask> taskRef;
    /**
     * Weak, so the holder lasts only while the view keeps it; once it is collected, the next load
     * starts over.
     */
    private WeakReference<ObservableValue<ImageResult>> holderRef;
    private ObservableMonitor fetchTask;
    private final String channelUri;
    /**
     * Created lazily and shared by every instance; loadWithKey compares against it by identity.
     */
    private static ImageResult sharedPlaceholder;

    private static ImageResult getSharedPlaceholder () {
        if (sharedPlaceholder == null) {
            sharedPlaceholder = new ImageResult(Alaska.getMessageModel().getDefaultChannelDrawable());
        }
        return sharedPlaceholder;
    }

    /**
     * Parsing stops at the first missing required field: if "height" is missing, width is set but
     * height stays -1 and url and type stay null.
     */
    public PostImage(final JSONObject imageObject, final String postId, final String channelUri) {
        try {
            width = imageObject.getInt("width");
            height = imageObject.getInt("height");
            url = imageObject.getString("url");
            type = imageObject.optString("type");
        } catch (JSONException e) {
            BbmLog.logError(e);
        }
        this.postId = postId;
        this.channelUri = channelUri;
    }

    public final void load(final ObservingImageView view, final ImageCache imageResolver, final int fadeInDurationMS, final int loadSizePx) {
        loadWithKey(view, imageResolver, fadeInDurationMS, loadSizePx, null);
    }

    public final void loadWithKey(final ObservingImageView view, final ImageCache aResolver, final int fadeInDurationMS, final int aLoadSizePx, final String sharedChannelPostImageKey) {
        viewRef = new WeakReference<>(view);
        ObservableValue<ImageResult> existing = holderRef == null ? null : holderRef.get();
        // A non-blank key selects the shared-channel element and key layout.
        boolean isSharedChannelPostImage = !StringUtil.isBlank(sharedChannelPostImageKey);

        if (cacheKey == null) {
            JSONObject json = new JSONObject();
            if (isSharedChannelPostImage) {
                try {
                    json.put("url", url);
                    json.put("textMessageContextId", sharedChannelPostImageKey);
                } catch (JSONException e) {
                    BbmLog.logErrorWithException(e, "Failed to create sharedChannelPostImage key");
                }
            } else {
                try {
                    json.put("url", url);
                    json.put("channelUri", channelUri);
                    json.put("postId", postId);
                } catch (JSONException e) {
                    BbmLog.logErrorWithException(e, "Failed to create PostImage key");
                }
            }
            // Equal field sets give the same canonical string, so the model lookup and the monitor
            // see one key.
            cacheKey = JsonUtil.canonicalString(json);
        }
        // A holder that already shows a real image is reused; only a missing holder or one still
        // on the placeholder triggers work.
        if (existing == null || existing.getValue() == getSharedPlaceholder()) {
            if (resolvedUrl == null) {
                final Element image;
                if (isSharedChannelPostImage) {
                    image = Alaska.getMessageModel().getSharedChannelPostImage(cacheKey);
                } else {
                    image = Alaska.getMessageModel().getPostImage(cacheKey);
                }
                
                if (image.getState() == TriState.YES) {
                    if (isSharedChannelPostImage) {
                        resolvedUrl = ((com.IXTENO.model.ImageLink)image).url;
                    } else {
                        resolvedUrl = ((ImageLink)image).url;
                    }
                } else {
                    resolvedUrl = url;
                }
            }
            // Gives null when resolvedUrl or the cache is null.
            ImageResult imageResult = resolveCachedImage(resolvedUrl, aResolver);
            if (imageResult != null) {
                // The image is already in hand, so any running monitor or fade task is stopped
                // first.
                cancelLoad();
                // cancelLoad() clears viewRef, so set it again.
                viewRef = new WeakReference<>(view);
                existing = new ObservableValue<>(imageResult);
                holderRef = new WeakReference<>(existing);
            } else if (fetchTask == null || !fetchTask.active) {
                existing = new ObservableValue<>(getSharedPlaceholder());
                holderRef = new WeakReference<>(existing);
                fetchTask = new ImageResolveTask(this, isSharedChannelPostImage, aResolver, existing, view, fadeInDurationMS, aLoadSizePx);
                fetchTask.start();
            }
        }
        try {
            // If the view throws ObserverCancellationException, the visibility change is skipped
            // as well.
            view.setObservableImage(existing);
            view.setVisibility(View.VISIBLE);
        } catch (ObserverCancellationException oce) {
            //Ignored
        }
    }

    static ImageResult resolveCachedImage(final String aUrl, final ImageCache aResolver) {
        return aUrl != null && aResolver != null ? aResolver.get(aUrl) : null;
    }

    public final void cancelLoad() {
        if (taskRef != null) {
            AsyncAvatarTask task = taskRef.get();
            if (task != null) {
                // cancel(true) may interrupt the running load; it returns false if the task
                // already finished.
                boolean cancelled = task.cancel(true);
                if (!cancelled) {
                    BbmLog.logInfoMessage(logPrefix + "Could not cancel image load task for postId=" + postId);
                }
            }
            // Cleared even when cancel fails, so a later cancelLoad does not retry it.
            taskRef = null;
        }
        if (fetchTask != null) {
            fetchTask.stop();
            fetchTask = null;
        }
        if (viewRef != null) {
            viewRef = null;
        }
    }
}
