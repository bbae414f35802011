/*
 * Shows one store item as an icon, a title and a "new" splat marker. Callers set a
 * CachedUrlLoader, and optionally an ImageCache, before calling setApp. setApp fills the title,
 * decides whether to show the splat by comparing the item's publish time with a stored last-viewed
 * time, and then asks loadImage for the icon. loadImage answers at once from the cache, or starts
 * an async load whose result comes back through AppItemImageLoadCallback to the
 * AppItemImageSetter. appUrl, appImageView and imageCache have package visibility, so other
 * classes in this package can reach them.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.model.ImageResult;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.ImageCache;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class AppItemView extends RelativeLayout {
  private VirtualGood app = null;
  private String appTitle;
  String appUrl;

  private ImageView splatView;
  ImageView appImageView;
  private TextView titleView;

  private CachedUrlLoader httpLoader;
  ImageCache imageCache;

  public AppItemView(Context context) {
    super(context);

    initViews();
  }

  public AppItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initViews();
  }

  public AppItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initViews();
  }

  private void initViews() {
    getResources();

    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.view_app_store_item, this, true);

    splatView = (ImageView) findViewById(R.id.app_splat);
    appImageView = (ImageView) findViewById(R.id.appView);
    titleView = (TextView) findViewById(R.id.app_titleView);
  }

  public final void setGestureDetector(final GestureDetector gestureDetector) {
    setOnTouchListener(new StickerTouchListener(this, gestureDetector));
  }

  public void setImageCache(ImageCache cache) {
    this.imageCache = cache;
  }

  public void setHttpLoader(CachedUrlLoader httpClient) {
    this.httpLoader = httpClient;
  }

  public void setApp(VirtualGood app) {
    this.app = app;
    // When the loader check fails, the method returns after storing the item and leaves the title,
    // splat and image untouched.
    if (ToastUtil.checkFailed(httpLoader != null, "AppItemView needs an HttpLoader")) {
      return;
    }

    if (this.app == null) {
      appTitle = "";
      appUrl = "";
    } else {
      appTitle = app.name;
      appUrl = app.iconUrl;
    }

    // A stored value of 0 means no last-viewed time was ever saved, and in that case the splat is
    // never shown.
    final long lastViewedTime = Alaska.getPreferences().getLong("apps_last_viewed_time", 0);
    // An empty publish string counts as time 0.
    final long publishedTime = app == null || app.timePublished.equals("") ? 0L : Long.valueOf(app.timePublished);
    // For example, with lastViewed 1000 and published 1500 on an unconsumed item the splat shows,
    // but with published 1000 it stays hidden.
    if (app == null || app.isConsumed() || publishedTime <= lastViewedTime || lastViewedTime == 0) {
      splatView.setVisibility(View.GONE);
    } else {
      splatView.setVisibility(View.VISIBLE);
    }

    titleView.setText(appTitle);
    // Lets long titles wrap onto several lines.
    titleView.setSingleLine(false);


    // No load is attempted for a null or empty URL.
    if (appUrl != null && !appUrl.equals("")) {
      AppItemImageSetter imageSetter = new AppItemImageSetter(this);
      // loadImage returns true only for a cache hit, so for a pending async load or a failure the
      // icon is cleared until the callback delivers an image.
      if (!loadImage(appUrl, imageSetter)) {
        appImageView.setImageDrawable(null);
      }
    }
  }

  /**
   * The callback runs synchronously for an empty URI, a malformed URL or a cache hit, and runs
   * later through AppItemImageLoadCallback after an async fetch.
   */
  private boolean loadImage(String uri, final AppItemImageCallback callback) {
    boolean success = false;
    if (TextUtils.isEmpty(uri)) {
      // Can't retrieve an empty uri
      success = false;
      callback.onImageLoaded(null, uri);
    } else {
      ImageResult cachedImage = null;
      if (imageCache != null) {
        cachedImage = imageCache.get(uri);
      }

      if (cachedImage == null) {
        try {
          // Attempt to fix the URL in case it was previously not created properly
          URL url = new URL(uri);
          try {
            // Rebuilding the URL through the multi-argument URI constructor quotes characters that
            // are illegal in a URI, such as spaces in the path. If that fails, the URL as parsed
            // is used.
            url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();
          } catch (URISyntaxException e) {
            e.printStackTrace();
          }
          // The result stays false here even though a load has started, because the image is not
          // available yet.
          httpLoader.loadDrawableAsync(url, new AppItemImageLoadCallback(this, uri, callback));
        } catch (MalformedURLException e) {
          BbmLog.logError(e);
          success = false;
          callback.onImageLoaded(null, uri);
        }
      } else {
        success = true;
        callback.onImageLoaded(cachedImage, uri);
      }
    }
    return success;
  }
}
