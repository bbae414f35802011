/*
 * Hosts a grid of the apps in one collection, whose id comes from the "collection_id" argument.
 * onCreateView builds the loaders, the image cache and the adapter, then calls loadApps. With an
 * id, loadApps starts an asynchronous fetch whose result CollectionLoadCallback applies; without
 * one, it shows the unavailable message. loadingInProgress blocks overlapping fetches, and
 * retryCount, raised by RetryClickListener, decides whether a retry button is offered. A change to
 * "apps_newest_publish_time" triggers a reload through PrefChangeListener, and an OK result from a
 * details screen can end the host activity with the purchased app id.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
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
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.payment.ContentType;
import com.IXTENO.payment.ItemKey;
import com.IXTENO.goods.fetch.CollectionFetcher;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.activities.BaseActivity;
import com.IXTENO.util.ToastUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

/**
 * The main fragment for managing the Apps section of the app store
 *
 */
public class AppStoreFragment extends Fragment {
	View loadingContainer;
    StickyGridHeadersGridView gridView;
    Context context;
    com.IXTENO.util.CachedUrlLoader httpLoader;
    List<VirtualGood> appList;
    private com.IXTENO.ui.appdetails.AppGridAdapter adapter;
    com.IXTENO.util.image.ImageCache imageCache;
    private com.IXTENO.util.CachedUrlLoader listCache;
    private String collectionId = "";
    View unavailableMessage;
    View unavailableRetryMessage;
    Button retryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BbmLog.logLifecycle("onCreateView", AppStoreFragment.class);
        // The adapter and every item view build their views from this context, so it must be set
        // before the adapter is created below.
        context = inflater.getContext();
        View v = inflater.inflate(com.IXTENO.R.layout.fragment_app_store, container, false);

        BaseActivity activity = (BaseActivity) getActivity();

        // Handling error case where the host activity is missing
        if ( ToastUtil.finishIfFalse(getActivity(), activity !=null, "" +getActivity() + " must be a WatchedActivity")) return null;

        Bundle args = getArguments();
        // If the arguments or the key are missing, collectionId stays empty, and loadApps then
        // shows the unavailable message instead of fetching.
        collectionId = args == null ? "" : args.getString("collection_id", "");
        // This loader is used only for the collection fetch, at HIGH priority. httpLoader below is
        // handed to the item views at MEDIUM priority.
        listCache = new com.IXTENO.util.SecureUrlLoader(activity, activity, true, 86400,
                com.IXTENO.util.Priority.HIGH);
        com.IXTENO.util.image.CacheParams cacheParams = new com.IXTENO.util.image.CacheParams();
        cacheParams.setMemCacheSizePercent(0.125f);
        imageCache = com.IXTENO.util.image.ImageCache.create(cacheParams, getActivity());

        httpLoader = new com.IXTENO.util.SecureUrlLoader(activity, activity, true, 86400,
                com.IXTENO.util.Priority.MEDIUM);
        unavailableMessage = v.findViewById(com.IXTENO.R.id.server_unavailable_message);
        unavailableRetryMessage = v.findViewById(R.id.server_unavailable_retry_message);
        retryButton = (Button) v.findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new RetryClickListener(this));

        gridView = (StickyGridHeadersGridView) v.findViewById(com.IXTENO.R.id.app_gridview);
        loadingContainer = v.findViewById(com.IXTENO.R.id.loading_container);

        // appListTask is a field initialiser, so it already exists here. The adapter is started
        // and refreshed before it is attached to the grid.
        adapter = new AppGridAdapter(this, context, appListTask);
        adapter.monitor.start();
        adapter.refresh();

        gridView.setAdapter(adapter);
        gridView.setStackFromBottom(false);
        gridView.setScrollingCacheEnabled(false);
        // Unregistered in onDestroy. Until then, any preference change can call loadApps.
        Alaska.getPreferences().registerOnSharedPreferenceChangeListener(prefListener);

        loadApps();
        return v;
    }

    @Override
    public void onResume() {
        BbmLog.logLifecycle("onResume", AppStoreFragment.class);
        super.onResume();
    }

    @Override
    public void onPause() {
        BbmLog.logLifecycle("onPause", AppStoreFragment.class);
        SharedPreferences prefs = Alaska.getPreferences();
        SharedPreferences.Editor prefsEdit = prefs.edit();
        // On every pause, the newest publish time seen so far is copied to the last-viewed time.
        // If no publish time is stored, 0 is written.
        long lastTimeSeen = prefs.getLong("apps_newest_publish_time", 0);
        prefsEdit.putLong("apps_last_viewed_time", lastTimeSeen);
        prefsEdit.apply();

        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BbmLog.logLifecycle("onActivityResult", AppStoreFragment.class);
        // Code 0 is used for the details screens that AppTapListener opens. The subscription
        // confirmation screen uses code 1 and is not handled here.
        if (requestCode == 0) { // requesting from detail for Apps

            if ( (resultCode == Activity.RESULT_OK)) {
                Bundle args = getArguments();
                // A purchase ends this screen only when the fragment was launched with
                // "appUpdateAfterPurchase" set to true. In that case the non-empty
                // "purchasedAppId" is passed back to the host activity's caller.
                boolean updateAfterPurchase = args != null ? args.getBoolean("appUpdateAfterPurchase", false) : false;
                if (updateAfterPurchase) {
                    String purchasedAppId = data.getStringExtra("purchasedAppId");
                    if (!TextUtils.isEmpty(purchasedAppId)) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("purchasedAppId", purchasedAppId);
                        getActivity().setResult(Activity.RESULT_OK,returnIntent);
                        getActivity().finish();
                    }
                }
            }
        }
    }

    /**
     * Field initialisers run when the fragment is constructed, so this task and the listener below
     * exist before onCreateView uses them.
     */
    DerivedList<Section<ItemKey, ContentType>> appListTask = new AppListTask(this);

    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new PrefChangeListener(this);

    /**
     * AppTapListener reads this model's subscribed flag to choose between the confirmation screen
     * and the details screen.
     */
    final BbmdsModel storeSettings = Alaska.getMessageModel();
    boolean loadingInProgress = false;
    int retryCount = 0;
    final void loadApps() {
        // Stays set until CollectionLoadCallback clears it, so preference changes and retries made
        // during a fetch do nothing.
        if (loadingInProgress) return;

        if (!TextUtils.isEmpty(collectionId)) {// fetch the apps of the collection
            loadingInProgress = true;
            CollectionFetcher.fetchCollection(collectionId, listCache, new CollectionLoadCallback(this));
        } else {
            loadingContainer.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            unavailableMessage.setVisibility(View.VISIBLE);

            // maximum three attempts for a load:
            // one initial load & two retries
            if (retryCount < 2) {
                // With retryCount at 0 or 1 the retry controls show. After two taps on retry,
                // retryCount reaches 2 and they are hidden.
                unavailableRetryMessage.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
            } else {
                unavailableRetryMessage.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        Alaska.getPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);
        // Each object is null-checked because onCreateView can return early, before the grid,
        // adapter and cache are created.
        if (gridView!=null) {
            gridView.removeAllViewsInLayout();
            gridView = null;
        }
        if (adapter!=null) {
            adapter.stop();
            adapter.release();
            adapter = null;
        }
        if (imageCache !=null) {
            // Drops this activity's cached images before the reference is cleared.
            imageCache.clearForActivity(getActivity());
            imageCache = null;
        }
        super.onDestroy();
    }
}
