/*
 * Hosts the store home screen: an auto-scrolling banner pager, a sticker pack grid and an app
 * grid. onCreateView creates caches and views and attaches two adapters, fed by
 * StickerSectionLoader and AppSectionLoader, which read storeData and stickerPacks from this
 * fragment. It registers PublishTimeListener and then calls loadData; loadData starts a
 * StoreFetcher run reporting to HomeDataListener unless a fetch is still pending or running.
 * Banner taps are routed to the in-app shop scheme, an installed app or a generic view intent, and
 * are logged. Results from detail screens under request codes 0 and 1 can finish the host
 * activity.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.model.BbmdsModel;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.analytics.AnalyticsEvent;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.analytics.StoreOrigin;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.payment.ContentType;
import com.IXTENO.payment.ItemKey;
import com.IXTENO.payment.KeyValue;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.goods.fetch.StoreFetcher;
import com.IXTENO.catalog.Media;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.catalog.StoreHome;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.activities.AppDetailsActivity;
import com.IXTENO.ui.activities.BaseActivity;
import com.IXTENO.ui.channelpost.BannerPagerAdapter;
import com.IXTENO.util.Priority;
import com.IXTENO.util.SecureUrlLoader;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageCache;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.trinea.view.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreHomeFragment extends Fragment {
    /**
     * Despite its name, this adapter is fed by stickerSectionLoader and is attached to
     * stickerGrid.
     */
    private StickerGridAdapter bannerAdapter;
    List<VirtualGood> appSections;
    private StoreHomeGridAdapter appAdapter;
    final DerivedList<Section<VirtualGood, KeyValue>> appSectionLoader;
    View homePageContainer;
    StickyGridHeadersGridView appGrid;
    View serverRetryMessage;
    ImageCache imageCache;
    CachedUrlLoader gridImageCache;
    StickyGridHeadersGridView stickerGrid;
    CachedUrlLoader storeCache;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    final BbmdsModel accountManager;
    /**
     * Banner media for the pager; openCurrentBanner maps the pager position to an index here, and
     * onDestroy clears the list and sets it to null.
     */
    ArrayList<Media> banners = new ArrayList<>();
    /**
     * Kept so that loadData can tell whether a fetch is still pending or running.
     */
    private AsyncTask dataLoadTask;
    Context context;
    Button retryButton;
    List<StickerPack> stickerPacks;
    /**
     * Raised by each retry click and zeroed by resetRetryCount; showServerUnavailable compares it
     * with 2.
     */
    int retryCount = 0;
    /**
     * Fetched store home data; while it is null both section loaders return empty lists.
     */
    StoreHome storeData;
    final DerivedList<Section<ItemKey, ContentType>> stickerSectionLoader;
    long bannerScrollInterval = 4000L;
    View loadingContainer;
    private PaymentController storeManager;
    View serverUnavailableMessage;
    AutoScrollViewPager bannerPager;

    /**
     * The preference listener and both loaders are created here, so they exist before onCreateView
     * registers the listener and hands the loaders to the adapters.
     */
    public StoreHomeFragment() {
        super();
        this.preferenceListener = new PublishTimeListener(this);
        this.accountManager = Alaska.getMessageModel();
        this.stickerSectionLoader = new StickerSectionLoader(this);
        this.appSectionLoader = new AppSectionLoader(this);
    }

    static void openAppDetails(StoreHomeFragment fragment, String appId, boolean updateAfterPurchase) {
        Intent intent = new Intent(fragment.getActivity(), AppDetailsActivity.class);
        intent.putExtra("app_id", appId);
        intent.putExtra("appUpdateAfterPurchase", updateAfterPurchase);
        // Request code 1 is what makes onActivityResult look for purchasedAppId.
        fragment.startActivityForResult(intent, 1);
    }

    // True when both distances stay within 10 pixels.
    static boolean isWithinTapSlop(float x1, float x2, float y1, float y2) {
        float deltaX = Math.abs(x1 - x2);
        float deltaY = Math.abs(y1 - y2);
        // For example, moves of (8, 10) pixels count as a tap, while (11, 0) does not.
        return deltaX <= 10.0F && deltaY <= 10.0F;
    }

    static void openCurrentBanner(StoreHomeFragment fragment) {
        Uri uri = null;
        Media banner;
        // The pager's current item is mapped through toRealPosition into banners; any failure
        // here, such as a bad cast or an index out of range, is logged and the banner is skipped.
        try {
            banner = fragment.banners.get(((BannerPagerAdapter) fragment.bannerPager.getAdapter()).toRealPosition(fragment.bannerPager.getCurrentItem()));
        }
        catch(Exception e) {
            BbmLog.logError(e);
            banner = null;
        }

        if(banner != null) {
            String link = banner.url;
            try {
                uri = Uri.parse(link);
                // A link without a scheme is parsed again with an https prefix. The unchanged link
                // text, not this uri, is what the fallback branches pass to openLink, which adds
                // its own http prefix.
                uri = TextUtils.isEmpty(uri.getScheme()) ? Uri.parse("https://" + link) : uri;
            }
            catch(Exception e) {
                BbmLog.logError(e);
            }

            if(uri != null) {
                // Scheme and host are upper-cased with Locale.US, so matching ignores case and
                // does not depend on the device locale.
                String scheme = uri.getScheme().toUpperCase(Locale.US);
                boolean isWebLink = "HTTP".equals(scheme) || "HTTPS".equals(scheme);
                ArrayList<String> pathSegments = new ArrayList<>(uri.getPathSegments());
                String host = uri.getHost() == null ? "" : uri.getHost().toUpperCase(Locale.US);
                if(isWebLink) {
                    if("SHOP.BBM.COM".equals(host)) {
                        // Shop links are opened in the app through the bbmi scheme
                        if(pathSegments.size() > 0) {
                            link = "bbmi://shop/" + pathSegments.get(0) + "/";
                        }

                        if(pathSegments.size() > 1) {
                            link = link + pathSegments.get(1);
                        }

                        fragment.openLink(link);
                    }
                    else if("PLAY.GOOGLE.COM".equals(host)) {
                        // The launch intent is used only when the "id" query parameter names an
                        // installed package; an error while launching it is logged, and the link
                        // is then not opened.
                        String packageName = uri.getQueryParameter("id");
                        if(packageName != null && ToastUtil.isAppInstalled(fragment.context, packageName)) {
                            try {
                                fragment.startActivity(fragment.context.getPackageManager().getLaunchIntentForPackage(packageName));
                            }
                            catch(Exception e) {
                                BbmLog.logError(e);
                            }
                        }
                        else {
                            fragment.openLink(link);
                        }
                    }
                    else {
                        fragment.openLink(link);
                    }
                }
                else {
                    fragment.openLink(link);
                }

                // The event is logged whichever route was taken, and the recorded link is the
                // rewritten bbmi form for shop banners.
                UsageTracker analytics = Alaska.getEventTracker();
                StoreOrigin source = StoreOrigin.Store;
                String bannerId = banner.id;
                try {
                    JSONObject object = new JSONObject();
                    object.put(AnalyticsAttribute.StoreSelectionSource.toString(), source.toString());
                    object.put(AnalyticsAttribute.StoreBannerId.toString(), bannerId);
                    object.put(AnalyticsAttribute.StoreBannerClickLink.toString(), link);
                    analytics.trackEvent(AnalyticsEvent.StoreBannerActionClickEvent, object);
                }
                catch(JSONException e) {
                    BbmLog.logError(e);
                }
            }
        }
    }

    // The retry controls are offered for the first two failures only.
    static void showServerUnavailable(StoreHomeFragment fragment) {
        fragment.homePageContainer.setVisibility(View.GONE);
        fragment.serverUnavailableMessage.setVisibility(View.VISIBLE);
        if(fragment.retryCount < 2) {
            fragment.serverRetryMessage.setVisibility(View.VISIBLE);
            fragment.retryButton.setVisibility(View.VISIBLE);
        }
        else {
            fragment.serverRetryMessage.setVisibility(View.GONE);
            fragment.retryButton.setVisibility(View.GONE);
        }
    }

    static int resetRetryCount(StoreHomeFragment fragment) {
        fragment.retryCount = 0;
        return 0;
    }

    /**
     * An empty link does nothing. If parsing throws, the error is logged and the intent is still
     * sent without data. The internalStoreLinking extra marks the intent as coming from the store.
     * An IllegalStateException or a missing handler activity is logged rather than thrown.
     */
    final void openLink(String link) {
        if(!TextUtils.isEmpty(link)) {
            Uri uri = null;
            try {
                uri = Uri.parse(link);
                if(TextUtils.isEmpty(uri.getScheme())) {
                    uri = Uri.parse("http://" + link);
                }
            }
            catch(Exception e) {
                BbmLog.logError(e);
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("internalStoreLinking", true);
            intent.setData(uri);
            try {
                this.startActivity(intent);
            }
            catch(IllegalStateException e) {
                BbmLog.logError(e);
            }
            catch(ActivityNotFoundException e) {
                BbmLog.logWarningMessage("Unable to launch activity for link: " + link);
            }
        }
    }

    public final void refresh() {
        PaymentController.restorePurchases(this.getActivity(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BbmLog.logLifecycle("onCreateView", StoreHomeFragment.class);
        this.context = inflater.getContext();
        View view = inflater.inflate(R.layout.fragment_store_home, container, false);
        BaseActivity activity = (BaseActivity) this.getActivity();
        // When the check reports failure, a null view is returned and none of the views, caches or
        // adapters below are created; onDestroy's null checks then skip them.
        if(ToastUtil.finishIfFalse(this.getActivity(), activity != null, this.getActivity() + " must be a WatchedActivity")) {
            view = null;
        }
        else {
            this.storeCache = new SecureUrlLoader(activity, activity, true, 86400, Priority.HIGH);
            CacheParams params = new CacheParams();
            params.setMemCacheSizePercent(0.125f);
            this.imageCache = ImageCache.create(params, this.getActivity());
            this.gridImageCache = new SecureUrlLoader(activity, activity, true, 86400, Priority.MEDIUM);
            this.serverUnavailableMessage = view.findViewById(R.id.server_unavailable_message);
            this.serverRetryMessage = view.findViewById(R.id.server_unavailable_retry_message);
            this.retryButton = ((Button)view.findViewById(R.id.retryButton));
            this.retryButton.setOnClickListener(new StoreHomeRetryClickListener(this));
            this.homePageContainer = view.findViewById(R.id.home_page_container);
            this.stickerGrid = (StickyGridHeadersGridView)view.findViewById(R.id.sticker_gridview);
            this.appGrid = (StickyGridHeadersGridView)view.findViewById(R.id.app_gridview);
            this.loadingContainer = view.findViewById(R.id.loading_container);
            this.bannerPager = ((AutoScrollViewPager)view.findViewById(R.id.banner_view));
            this.bannerPager.setPageTransformer(false, new FadeTransformer(this));
            this.bannerPager.setOnTouchListener(new SwipeTouchListener(this));
            // Each adapter's monitor is started and refreshed before the adapter is attached to
            // its grid.
            this.bannerAdapter = new StickerGridAdapter(this, this.context, this.stickerSectionLoader);
            this.bannerAdapter.monitor.start();
            this.bannerAdapter.refresh();
            this.stickerGrid.setAdapter(this.bannerAdapter);
            this.stickerGrid.setStackFromBottom(false);
            this.stickerGrid.setScrollingCacheEnabled(false);
            this.appAdapter = new StoreHomeGridAdapter(this, this.context, this.appSectionLoader);
            this.appAdapter.monitor.start();
            this.appAdapter.refresh();
            this.appGrid.setAdapter(this.appAdapter);
            this.appGrid.setStackFromBottom(false);
            this.appGrid.setScrollingCacheEnabled(false);
            this.storeManager = PaymentController.getInstance(this.getActivity());
            // Registered before the first load; from then on, each change of the newest publish
            // time calls loadData again.
            Alaska.getPreferences().registerOnSharedPreferenceChangeListener(this.preferenceListener);
            this.loadData();
        }

        return view;
    }

    @Override
    public void onResume() {
        BbmLog.logLifecycle("onResume", StoreHomeFragment.class);
        // Auto scroll starts only when there are at least two banners.
        if(this.bannerPager != null && !this.banners.isEmpty() && this.banners.size() > 1) {
            this.bannerPager.startAutoScroll();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        BbmLog.logLifecycle("onPause", StoreHomeFragment.class);
        if(this.bannerPager != null) {
            this.bannerPager.stopAutoScroll();
        }

        SharedPreferences preferences = Alaska.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // Copying the newest publish time into the last viewed time marks the store as seen; the
        // value is 0 if no publish time was ever saved.
        editor.putLong("store_last_viewed_time", preferences.getLong("store_newest_publish_time", 0L));
        editor.apply();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BbmLog.logLifecycle("onActivityResult", StoreHomeFragment.class);
        // -1 is Activity.RESULT_OK. When this fragment was opened with updateAfterPurchase, a
        // non-empty purchased pack id is handed back as the activity's result and the activity
        // finishes.
        if(requestCode == 0 && resultCode == -1) {
            Bundle arguments = this.getArguments();
            boolean updateAfterPurchase = arguments == null ? false : arguments.getBoolean("updateAfterPurchase", false);
            if(updateAfterPurchase) {
                String packId = data.getStringExtra("purchasedStickerPackId");
                if(!TextUtils.isEmpty(packId)) {
                    Intent result = new Intent();
                    result.putExtra("purchasedStickerPackId", packId);
                    this.getActivity().setResult(-1, result);
                    this.getActivity().finish();
                }
            }
        }

        // Request code 1 comes from openAppDetails and follows the same rule with the
        // appUpdateAfterPurchase argument and purchasedAppId.
        if(requestCode == 1 && resultCode == -1) {
            Bundle arguments = this.getArguments();
            boolean appUpdateAfterPurchase = arguments == null ? false : arguments.getBoolean("appUpdateAfterPurchase", false);
            if(appUpdateAfterPurchase) {
                String appId = data.getStringExtra("purchasedAppId");
                if(!TextUtils.isEmpty(appId)) {
                    Intent result = new Intent();
                    result.putExtra("purchasedAppId", appId);
                    this.getActivity().setResult(-1, result);
                    this.getActivity().finish();
                }
            }
        }
    }

    final void loadData() {
        // Calls made while the previous task is pending or running are dropped, so retry clicks
        // and preference changes never start parallel fetches.
        if(this.dataLoadTask == null || this.dataLoadTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.dataLoadTask = StoreFetcher.fetchStore(this.storeCache, new HomeDataListener(this));
        }
    }

    @Override
    public void onDestroy() {
        if(this.storeManager != null) {
            PaymentController.dispose();
            this.storeManager = null;
        }

        if(this.stickerGrid != null) {
            this.stickerGrid.removeAllViewsInLayout();
            this.stickerGrid = null;
        }

        if(this.appGrid != null) {
            this.appGrid.removeAllViewsInLayout();
            this.appGrid = null;
        }

        if(this.bannerAdapter != null) {
            this.bannerAdapter.stop();
            this.bannerAdapter.release();
            this.bannerAdapter = null;
        }

        if(this.appAdapter != null) {
            this.appAdapter.stop();
            this.appAdapter.release();
            this.appAdapter = null;
        }

        if(this.banners != null) {
            this.banners.clear();
            this.banners = null;
        }

        // The pager adapter is notified before it is detached, and auto scroll is stopped before
        // the views are removed.
        if(this.bannerPager != null) {
            PagerAdapter adapter = this.bannerPager.getAdapter();
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }

            this.bannerPager.stopAutoScroll();
            this.bannerPager.setAdapter(null);
            this.bannerPager.setOnTouchListener(null);
            this.bannerPager.removeAllViews();
            this.bannerPager.removeAllViewsInLayout();
            this.bannerPager = null;
        }

        if(this.appSectionLoader != null) {
            this.appSectionLoader.unlisten();
        }

        // Unregistering here matches the registration in onCreateView; the field is then set to
        // null.
        Alaska.getPreferences().unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        this.preferenceListener = null;
        if(this.imageCache != null) {
            this.imageCache.clear();
            this.imageCache.clearForActivity(this.getActivity());
            this.imageCache = null;
        }

        super.onDestroy();
    }
}
