package com.IXTENO.ui.channelpost;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.ImageResult;
import com.IXTENO.catalog.Media;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.ImageCache;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Pager adapter for banner images. It can be infinite, in which case page positions are mapped
 * back onto the items list.
 */
public final class BannerPagerAdapter extends com.trinea.view.autoscrollviewpager.e {
    
    /*
     *  ViewHolder used to keep track of the page's image view
     */
    private ViewHolder viewHolder = null;

    String currentUrl;
    ImageCache imageCache;
    
    /**
     * If infinite is set to true, the contents of the viewpager wrap around infinitely. If infinite
     * is set to false, the contents do not wrap around.
     */
    public boolean infinite = false;

    private final LayoutInflater inflater;
    private ArrayList<Media> items;
    private CachedUrlLoader loader;

    /**
     * Constructs an instance loading data from the given {@code items}
     * using the given {@code loader} for loading images from the network.
     */
    public BannerPagerAdapter(Context context, ArrayList<Media> items, ImageCache imgCache, CachedUrlLoader loader) {
        this.items = items;
        this.imageCache = imgCache;
        this.loader = loader;
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * Converts the given {@code position} in the viewpager into a position into the list of items.
     * This distinction is only important if infinite is set to true.
     */
    public final int toRealPosition(int position) {
        // Items must not be empty while infinite is true, or the modulo divides by zero. For
        // example, with 3 items, page 7 maps to item 1.
        return infinite ? position % items.size() : position;
    }
    
    /**
     * Number of pages; unbounded when infinite is set to true.
     */
    @Override
    public final int a() {
        return infinite ? Integer.MAX_VALUE : items.size();
    }

    /**
     * Builds or reuses a page view. A reused view carries its ViewHolder in its tag, so it is not
     * inflated again.
     */
    @Override
    public final View a(int position, View view) {
        
        if(view == null){
            view = inflater.inflate(R.layout.vp_image, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image_display);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }

        try{
            Media item = items.get(toRealPosition(position));
            ImageView imageView = viewHolder.imageView;
            if (!ToastUtil.checkFailed(loader != null, "Banner needs an HttpLoader")) {
                // Callbacks compare against the URL tagged on the image view, so each page
                // applies its own result and a reused view ignores late loads of its former page.
                // A null item yields an empty URL.
                currentUrl = (item == null) ? "" : item.imageUrl;
                imageView.setTag(currentUrl);
                BannerImageCallback bannerImageCallback = new BannerImageCallback(this, imageView);
                // loadImage returns false on a cache miss too, so the placeholder shows until the
                // asynchronous load delivers.
                if (!loadImage(currentUrl, bannerImageCallback)) {
                    imageView.setImageResource(R.drawable.store_default_bg_image);
                }
            }
        } catch (Exception e) {
            // Any failure, such as an out-of-range position, is logged and the view is still
            // returned.
            BbmLog.logError(e);
        }
        
        return view;
    }
    
    /**
     *  Clears the image data of the page's view upon destruction.
     */
    @Override
    public final void a(ViewGroup container, int position, Object object) {
        View layout = (View) object;
        viewHolder = (ViewHolder) layout.getTag();

        if(viewHolder != null){
            // Drops the drawable so a reused view does not show the previous banner.
            viewHolder.imageView.setImageDrawable(null);
        }
        super.a(container, position, object);
    }

    /**
     * Load image with supplied callback
     */
    private boolean loadImage(String url, ImageLoadCallback imageLoadCallback) {
        // Null or empty URL: the callback gets a null result, which shows the default image, and
        // nothing is loaded.
        if(TextUtils.isEmpty(url)) {
            imageLoadCallback.onImageLoaded(null, url);
            return false;
        }
        
        // The cache is optional. Without it, every bind loads from the network.
        ImageResult result = (imageCache == null) ? null : imageCache.get(url);
        
        if (result == null) {
            try {
                URL urlRef = new URL(url);
                // The asynchronous result is cached by BannerLoadCallback before the callback
                // runs.
                loader.loadDrawableAsync(urlRef,
                        new BannerLoadCallback(this, url, imageLoadCallback));
            } catch (MalformedURLException exception) {
                BbmLog.logError(exception);
                imageLoadCallback.onImageLoaded(null, url);
                return false;
            }
        } else {
            imageLoadCallback.onImageLoaded(result, url);
        }
        // True only for a cache hit. Pending network loads report false.
        return (result != null);
    }    
}
