/*
 * Hosts the sticker store grid. It fetches the pack list, feeds it through StickerPackItemsLoader
 * into a StoreGridAdapter, and switches between the loading, grid and server-unavailable views.
 * loadPacks() starts a fetch whose result StorePacksCallback applies, and it runs on view
 * creation, on a retry tap and on a change of the newest publish time preference. Purchase results
 * can be forwarded to the calling activity, and onPause records when the store was last viewed.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.goods.fetch.StickerPackFetcher2;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.activities.BaseActivity;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.Priority;
import com.IXTENO.util.SecureUrlLoader;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageCache;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

public class StickerStoreFragment extends Fragment {
    CachedUrlLoader bitmapCache;
    private CachedUrlLoader cacheManager;
    private StoreGridAdapter adapter;
    Context context;
    ImageCache imageLoader;
    /**
     * Recomputes the grid's sections; StorePacksCallback calls refresh() on it after storing a new
     * pack list.
     */
    DerivedList<Section<StoreItemKey, StoreItemType>> loadCallback;
    StickyGridHeadersGridView gridView;
    View loadingView;
    final BbmdsModel model;
    private PaymentController stickerCache;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    View retryMessageView;
    Button retryButton;
    /**
     * Counts retry taps since the last successful fetch; the retry button is offered only while it
     * is below 2.
     */
    int retryCount;
    List<StickerPack> stickers;
    View unavailableView;

    public StickerStoreFragment() {
        // The listener and the section loader are built here so that they exist before
        // onCreateView registers or wires them.
        this.preferenceListener = new PreferenceChangeListener(this);
        this.model = Alaska.getMessageModel();
        this.retryCount = 0;
        this.loadCallback = new StickerPackItemsLoader(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BbmLog.logLifecycle("onCreateView", StickerStoreFragment.class);
        this.context = inflater.getContext();
        View root = inflater.inflate(R.layout.fragment_sticker_store, container, false);
        BaseActivity lifecycleActivity = (BaseActivity) getActivity();
        // When there is no host activity, no view is built and null is returned.
        if (ToastUtil.finishIfFalse(getActivity(), lifecycleActivity != null, getActivity() + " must be a WatchedActivity")) {
            return null;
        }
        // This HIGH priority loader is the one that loadPacks() passes to the pack fetcher.
        this.cacheManager = new SecureUrlLoader(lifecycleActivity, lifecycleActivity, true, 86400, Priority.HIGH);
        CacheParams cacheParams = new CacheParams();
        cacheParams.setMemCacheSizePercent(0.125f);
        this.imageLoader = ImageCache.create(cacheParams, getActivity());
        this.bitmapCache = new SecureUrlLoader(lifecycleActivity, lifecycleActivity, true, 86400, Priority.MEDIUM);
        this.unavailableView = root.findViewById(R.id.server_unavailable_message);
        this.retryMessageView = root.findViewById(R.id.server_unavailable_retry_message);
        this.retryButton = (Button) root.findViewById(R.id.retryButton);
        this.retryButton.setOnClickListener(new RetryOnClickListener(this));
        this.gridView = (StickyGridHeadersGridView) root.findViewById(R.id.sticker_gridview);
        this.loadingView = root.findViewById(R.id.loading_container);
        // The adapter's monitor is started and the adapter refreshed before it is attached to the
        // grid.
        this.adapter = new StoreGridAdapter(this, this.context, this.loadCallback);
        this.adapter.monitor.start();
        this.adapter.refresh();
        this.gridView.setAdapter(this.adapter);
        this.gridView.setStackFromBottom(false);
        this.gridView.setScrollingCacheEnabled(false);
        this.stickerCache = PaymentController.getInstance(getActivity());
        Alaska.getPreferences().registerOnSharedPreferenceChangeListener(this.preferenceListener);
        // The first fetch starts only after every view is found, because StorePacksCallback
        // updates those views.
        loadPacks();
        return root;
    }

    @Override
    public void onResume() {
        BbmLog.logLifecycle("onResume", StickerStoreFragment.class);
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean z = false;
        super.onActivityResult(requestCode, resultCode, data);
        BbmLog.logLifecycle("onActivityResult", StickerStoreFragment.class);
        // Only request code 0 with RESULT_OK (-1) is handled.
        if (requestCode == 0 && resultCode == -1) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // Forwarding happens only when the updateAfterPurchase argument is set; it
                // defaults to false when absent.
                z = arguments.getBoolean("updateAfterPurchase", false);
            }
            if (z) {
                String packId = data.getStringExtra("purchasedStickerPackId");
                // A non-empty purchased pack id is returned to the caller as an OK result and the
                // host activity finishes; an empty id leaves the store open.
                if (!TextUtils.isEmpty(packId)) {
                    Intent intent = new Intent();
                    intent.putExtra("purchasedStickerPackId", packId);
                    getActivity().setResult(-1, intent);
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onPause() {
        BbmLog.logLifecycle("onPause", StickerStoreFragment.class);
        SharedPreferences prefs = Alaska.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // The last viewed time becomes the newest publish time, or 0 if none was stored; apply()
        // writes asynchronously.
        editor.putLong("stickers_last_viewed_time", prefs.getLong("stickers_newest_publish_time", 0));
        editor.apply();
        super.onPause();
    }

    final void loadPacks() {
        // Each call starts a new fetch, and StorePacksCallback applies the result only while the
        // fragment is visible and resumed.
        StickerPackFetcher2.fetchStickerPacks(this.cacheManager, new StorePacksCallback(this));
    }

    @Override
    public void onDestroy() {
        // Each resource is released only if it was created, and its field is then set to null.
        if (this.stickerCache != null) {
            PaymentController.dispose();
            this.stickerCache = null;
        }
        if (this.gridView != null) {
            this.gridView.removeAllViewsInLayout();
            this.gridView = null;
        }
        if (this.adapter != null) {
            this.adapter.stop();
            this.adapter.release();
            this.adapter = null;
        }
        if (this.imageLoader != null) {
            this.imageLoader.clearForActivity(getActivity());
            this.imageLoader = null;
        }
        super.onDestroy();
    }
}
