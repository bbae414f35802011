/*
 * Shows one sticker pack as a store item made of a middle hero image, left and right wingman
 * images, a title, an installed label and a new-pack splat. setStickerPack picks the three image
 * URLs from the pack and sets the text, splat, rotation and fade state. It then hands each URL to
 * loadImage, which serves it from the image cache or starts a fetch through the URL loader with a
 * callback. The static showHero and showWingman helpers animate an image in from below once a
 * drawable is given. The HTTP loader must be set before setStickerPack, while the image cache is
 * optional.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.catalog.StickerPosition;
import com.IXTENO.catalog.StickerSlot;
import com.IXTENO.model.ImageResult;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.ImageCache;

import java.net.MalformedURLException;
import java.net.URL;

public class StickerItemView extends RelativeLayout {
    String packTitle;
    String heroUrl;
    String wingmanLeftUrl;
    String wingmanRightUrl;
    private FrameLayout avatarLayout;
    ImageView wingmanLeftView;
    ImageView wingmanRightView;
    private ImageView splatView;
    ImageView heroView;
    private TextView titleView;
    private TextView installedTextView;
    /**
     * Needed for any URL not found in the cache; setStickerPack stops early if it is null.
     */
    private CachedUrlLoader httpLoader;
    ImageCache imageCache;
    private int wingmanLeftAngle;
    private int wingmanRightAngle;
    /**
     * Both sizes are pixel values from dimension resources and set the start and end points of the
     * slide-in animations.
     */
    int wingmanWidth;
    int heroWidth;

    private StickerPack stickerPack = null;
    /**
     * Lets setStickerPack tell its first call from later ones, and each image callback is told
     * which one it is.
     */
    private boolean initialized = false;

    // Drops the hero image in from below with a bounce.
    static void showHero(StickerItemView view, Drawable drawable) {
        if (drawable != null) {
            view.heroView.setImageDrawable(drawable);
            // Starts one hero width below its resting place, then bounces up to y 0.
            view.heroView.setY(view.heroWidth);
            // A random 0–249 ms offset plus 400 ms staggers the hero drops; a random value of 0.6
            // gives 150 + 400 = 550 ms.
            long delay = (long) (Math.random() * 250.0);
            view.heroView.animate().setInterpolator(new BounceInterpolator()).setStartDelay(delay + 400L).setDuration(1000L)
                    .y(0.0F);
        }
    }

    // Slides a wingman image up from below.
    static void showWingman(StickerItemView view, Drawable drawable, ImageView imageView) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            imageView.setY(view.heroWidth);
            long delay = (long) (Math.random() * 250.0);
            // Ends with the wingman's top at heroWidth minus wingmanWidth, for example 120 − 80 =
            // 40 px, after a random 0–249 ms start delay.
            imageView.animate().setStartDelay(delay).setDuration(400L).y(view.heroWidth - view.wingmanWidth);
        }
    }

    public StickerItemView(Context context) {
        super(context);
        initViews();
    }

    public StickerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StickerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Reads pixel sizes, inflates the layout into this view and caches the child views; every
     * constructor calls it, so the children exist before any setter runs.
     */
    private void initViews() {
        final Resources res = getResources();
        wingmanWidth = res.getDimensionPixelSize(R.dimen.sticker_store_item_wingman_width);
        heroWidth = res.getDimensionPixelSize(R.dimen.sticker_store_item_hero_width);

        LayoutInflater.from(getContext()).inflate(R.layout.view_sticker_store_item, this, true);

        wingmanLeftView = (ImageView) findViewById(R.id.wingman_left);
        wingmanRightView = (ImageView) findViewById(R.id.wingman_right);
        splatView = (ImageView) findViewById(R.id.sticker_splat);

        // With rotation disabled both wingman angles are 0, so the rotation applied later in
        // setStickerPack leaves the wingmen upright.
        if (ToastUtil.isRotationDisabled()) {
            wingmanLeftAngle = 0;
            wingmanRightAngle = 0;
        } else {
            wingmanLeftAngle = res.getInteger(R.integer.wingman_left_angle);
            wingmanRightAngle = res.getInteger(R.integer.wingman_right_angle);
        }

        heroView = (ImageView) findViewById(R.id.heroView);
        titleView = (TextView) findViewById(R.id.titleView);
        installedTextView = (TextView) findViewById(R.id.installedTextView);
        avatarLayout = (FrameLayout) findViewById(R.id.avatar_layout);
    }

    public final void setGestureDetector(GestureDetector gestureDetector) {
        setOnTouchListener(new StickerTouchListener(this, gestureDetector));
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public void setHttpLoader(CachedUrlLoader loader) {
        this.httpLoader = loader;
    }

    public void setStickerPack(StickerPack pack) {
        stickerPack = pack;
        // Computed and stored before the loader check, so a call that stops early still counts as
        // the first call.
        boolean isInit = !initialized;
        initialized = true;
        // When checkFailed returns true nothing below runs, and the views and URL fields keep the
        // previous pack's content.
        if (ToastUtil.checkFailed(httpLoader != null, "StoreItemView needs an HttpLoader")) {
            return;
        }
        if (stickerPack == null) {
            // Empty URLs make loadImage report no image, which clears all three image views.
            packTitle = "";
            heroUrl = "";
            wingmanLeftUrl = "";
            wingmanRightUrl = "";
        } else {
            packTitle = stickerPack.name;
            heroUrl = stickerPack.getStickers(StickerSlot.HERO, StickerPosition.MIDDLE);
            wingmanLeftUrl = stickerPack.getStickers(StickerSlot.WINGMEN, StickerPosition.INNER_LEFT);
            wingmanRightUrl = stickerPack.getStickers(StickerSlot.WINGMEN, StickerPosition.INNER_RIGHT);
        }
        // 0 means no last-view time is stored, and that keeps the splat hidden.
        long lastViewTime = Alaska.getPreferences().getLong("stickers_last_viewed_time", 0L);
        long packPostTime = stickerPack == null ? 0L : Long.valueOf(stickerPack.timePublished).longValue();

        // The splat shows only for a non-null pack whose wingmen are not consumed and whose hero
        // is not enabled, with a stored last-view time that is older than the publish time; last
        // view 1000 with publish 1500 shows it, and publish 1000 hides it.
        if (stickerPack == null || stickerPack.isWingmenConsumed() || packPostTime <= lastViewTime || lastViewTime == 0 || stickerPack.isHeroEnabled()) {
            splatView.setVisibility(GONE);
        } else {
            splatView.setVisibility(VISIBLE);
        }

        titleView.setText(packTitle);
        // A pack with the hero enabled is faded to half opacity and shows the installed label;
        // otherwise the label keeps its space but is invisible, and the wingmen get their
        // configured angles.
        if (stickerPack != null && stickerPack.isHeroEnabled()) {
            titleView.setSingleLine(true);
            installedTextView.setVisibility(VISIBLE);
            if (ToastUtil.isRotationResetNeeded()) {
                wingmanLeftView.setRotation(0);
                wingmanRightView.setRotation(0);
            }
            avatarLayout.setAlpha(0.5f);
        } else {
            installedTextView.setVisibility(INVISIBLE);
            titleView.setSingleLine(false);
            wingmanLeftView.setRotation(wingmanLeftAngle);
            wingmanRightView.setRotation(wingmanRightAngle);
            avatarLayout.setAlpha(1f);
        }
        // loadImage returns false unless the image came from the cache, so for an empty, malformed
        // or not-yet-fetched URL the view is cleared right here, and any fetch finishes later
        // through the callback.
        ImageLoadCallback heroCallback = new PackImageCallback(this, isInit);
        if (!loadImage(heroUrl, heroCallback)) {
            heroView.setImageDrawable(null);
        }
        ImageLoadCallback leftCallback = new LeftImageCallback(this, isInit);
        if (!loadImage(wingmanLeftUrl, leftCallback)) {
            wingmanLeftView.setImageDrawable(null);
        }
        ImageLoadCallback rightCallback = new RightImageCallback(this, isInit);
        if (!loadImage(wingmanRightUrl, rightCallback)) {
            wingmanRightView.setImageDrawable(null);
        }
    }

    /**
     * Returns true only on a cache hit, in which case the callback has already run with the cached
     * image. An empty or malformed URL runs the callback with null; otherwise a fetch starts on
     * httpLoader with the callback wrapped in a UrlLoadCallback.
     */
    private boolean loadImage(String url, ImageLoadCallback callback) {
        boolean isCached = false;
        if (TextUtils.isEmpty(url)) {
            callback.onImageLoaded(null, url);
        } else {
            // A missing cache counts as a miss, so every non-empty URL goes to httpLoader.
            ImageResult cachedImage = imageCache == null ? null : imageCache.get(url);
            if (cachedImage == null) {
                URL imageURL;
                try {
                    imageURL = new URL(url);
                } catch (MalformedURLException e) {
                    BbmLog.logError(e);
                    callback.onImageLoaded(null, url);
                    return isCached;
                }
                httpLoader.loadDrawableAsync(imageURL, new UrlLoadCallback(this, url, callback));
            } else {
                isCached = true;
                callback.onImageLoaded(cachedImage, url);
            }
        }
        return isCached;
    }
}
