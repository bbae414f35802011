/*
 * Shows one catalog product, its vendor and its buy button, and runs the subscription purchase and
 * the screens that follow it. onAttach stores the host activity. onCreateView then builds the
 * image loaders, finds the views, reads the arguments and starts loading the product. The load
 * callback and the billing callbacks reach back through the static helpers below to fill the
 * views, price each offer and validate purchases. These paths share the fragment's fields
 * (product, subscription status, buy button, timeout handler), so the views must exist before any
 * callback runs. The purchase timeout posted on the handler is removed in onDestroy.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.model.ImageResult;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.ConnectionState;
import com.IXTENO.analytics.Outcome;
import com.IXTENO.analytics.PaymentDialogAction;
import com.IXTENO.analytics.StoreOrigin;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.Subscription;
import com.IXTENO.payment.PaymentAction;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.payment.Perk;
import com.IXTENO.catalog.PackOffer;
import com.IXTENO.catalog.Product;
import com.IXTENO.catalog.Vendor;
import com.IXTENO.goods.fetch.AttributionFetcher;
import com.IXTENO.goods.fetch.PackCallback;
import com.IXTENO.goods.fetch.StickerPackFetcher;
import com.IXTENO.payment.method.PurchaseListener;
import com.IXTENO.payment.googleplay.Inventory;
import com.IXTENO.payment.googleplay.Purchase;
import com.IXTENO.payment.googleplay.PurchaseState;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.activities.AppDetailsActivity;
import com.IXTENO.ui.activities.AppSubscriptionConfirmationActivity;
import com.IXTENO.ui.activities.AppWebViewActivity;
import com.IXTENO.ui.activities.CustomPinSubscriptionActivity;
import com.IXTENO.ui.activities.InAppUpgradeActivity;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.ui.dialogs.LineMode;
import com.IXTENO.ui.dialogs.PurchaseOption;
import com.IXTENO.ui.dialogs.PurchaseOptionsDialog;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.Priority;
import com.IXTENO.util.SecureUrlLoader;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageCache;
import com.IXTENO.util.image.ImageFetcher;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment which shows details about an app, and allows the user to
 * subscribe to it.
 */
public final class AppDetailsFragment extends Fragment {

    /**
     * Message model shared by the app; launchSubscriptionFlow reads the current user's vanity pin
     * from it.
     */
    static final BbmdsModel settings = Alaska.getMessageModel();

    /**
     * Key string to pass the app id in from the parent activity.
     */
    public static final String KEY_APP_ID =
       "app_id";
    /**
     * Key string to pass to the purchase screen if the user choose to update
     * after the purchase.
     */
    public static final String KEY_UPDATE =
       "appUpdateAfterPurchase";

    /**
     * Built in onCreateView with the medium priority artwork loader; bindApp loads the vendor
     * image through it, and onDestroy clears and drops it.
     */
    ImageFetcher artistImageLoader;

    /**
     * Assigned only after onCreateView has found a non-empty id in the arguments; stays null when
     * that check aborts the view.
     */
    String appId;

    /**
     * Taken from the inflater in onCreateView, so dialogs, intents and the package manager query
     * can only be used after the view is created.
     */
    Context context;

    /**
     * Set by the checked cast in onAttach and nulled in onDestroy; the loaders and
     * onActivityResult depend on it being the details activity.
     */
    AppDetailsActivity activity;

    /**
     * Purchase waiting to be validated.
     */
    Purchase pendingPurchase;

    /**
     * Obtained from PaymentController.getInstance while the view is created.
     */
    PaymentController billing;

    /**
     * Subscription status fields. Holds a reference to the state of the app.
     */
    Subscription accountStatus;

    /**
     * Copied from the "gotoPurchase" argument, false when it is absent; clearGotoPurchase resets
     * it.
     */
    boolean gotoPurchase;

    TextView guidelinesText;

    /**
     * Set true by markInventoryLoaded, or directly by loadInventory when billing cannot be used.
     */
    boolean inventoryLoaded;

    /**
     * Container view for the app info section
     */
    LinearLayout infoContainer;

    /**
     * Button displays the current state of the app, if the user clicks, we try
     * to do something.
     */
    Button buyButton;

    /**
     * Current app information
     */
    Product app;

    /**
     * Stopped in onPause only while it reports itself active; clearActiveTask drops the reference.
     */
    AutoMonitor activeTask;

    TextView appTitle;

    TextView artistName;

    ImageView appImage;

    /**
     * Area to display the long description of the selected app.
     */
    TextView appDescription;

    /**
     * Section header for the artist name label
     */
    TextView artistCredit;

    TextView artistBio;

    /**
     * Area to display the icon of the artist/creator of the app.
     */
    ObservingImageView artistImage;

    /**
     * Made visible, with a click handler, only when the vendor gives a website.
     */
    TextView artistWebsite;

    /**
     * Made visible only when the vendor gives a channel pin.
     */
    TextView artistChannel;

    /**
     * Shown only when both the website and the channel labels are shown.
     */
    TextView artistSeparator;

    /**
     * Progress wheel for loading app details & prices.
     */
    ProgressBar progressBar;

    /**
     * Text that advises the user to wait for loading
     */
    TextView slowLoadingText;

    View errorView;

    View loadingContainer;

    /**
     * High priority loader used for the product request and for the banner when the banner cache
     * misses.
     */
    CachedUrlLoader imageFetcher;

    /**
     * Created lazily by launchApp the first time the product has a launch url.
     */
    private CachedUrlLoader launchLoader;

    /**
     * Used to fetch the artwork with a lower priority.
     */
    private CachedUrlLoader artworkFetcher;

    /**
     * bindApp reads its image cache to decide whether the banner can be shown at once.
     */
    ImageFetcher bannerLoader;

    /**
     * Starts as FullVG, may be replaced by the "viewSource" argument, and falls back to FullVG
     * when that argument holds null.
     */
    private StoreOrigin viewSource = StoreOrigin.FullVG;

    String pendingLink = null;

    /**
     * Created along with the fragment and bound to that thread's looper; it runs the purchase
     * timeout.
     */
    Handler handler = new Handler();

    /**
     * Fires when purchase validation takes too long.
     */
    Runnable timeoutTask = new PurchaseDelayRunnable(this);

    /**
     * Attached to both purchase dialogs so backing out of either is handled the same way.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);

    /**
     * Stopped in onDestroy along with the pending timeout.
     */
    final AutoMonitor appDetailsListener = new PurchaseStateMonitor(this);

    /**
     * Starts false; loadInventory sets it true when billing is unavailable so that observers stop
     * waiting for prices.
     */
    final ObservableValue<Boolean> inventoryResult = new ObservableValue<>(false);

    /**
     * Started in onResume and stopped in onPause, so it only runs while the fragment is in the
     * foreground.
     */
    private final AutoMonitor lifecycleHelper = new LifecycleMonitor(this);

    PurchaseListener purchaseListener = new PurchaseResponseListener(this);

    final PackCallback appLoadCallback = new AppLoadListener(this);

    /**
     * google play timeout 30s
     */
    private static final int PURCHASE_TIMEOUT = 30;//s

    /**
     * Lets the listener classes reset the field; the null it returns is the field's new value.
     */
    static AutoMonitor clearActiveTask(AppDetailsFragment fragment) {
        fragment.activeTask = null;
        return null;
    }

    /**
     * Replaces every case-insensitive occurrence of target in text.
     */
    static String replaceIgnoreCase(String text, String target, String replacement) {
        // When target and replacement are equal the text would not change, so it is returned as
        // is.
        if (!target.equals(replacement)) {
            StringBuilder builder = new StringBuilder(text);
            // The search runs on a lower-case copy while edits go to the original, so matches
            // ignore case and the untouched parts keep their case. Both builders get the same
            // edit, so their indices stay aligned.
            StringBuilder lowerBuilder = new StringBuilder(text.toLowerCase(Locale.US));
            String lowerTarget = target.toLowerCase(Locale.US);
            int start = 0;
            while (true) {
                int indexOf = lowerBuilder.indexOf(lowerTarget, start);
                if (indexOf < 0) {
                    break;
                }
                builder.replace(indexOf, target.length() + indexOf, replacement);
                lowerBuilder.replace(indexOf, target.length() + indexOf, replacement);
                // The search resumes after the inserted text, so a replacement that contains the
                // target is not matched again. Example: "Foo foo" with target "foo" and
                // replacement "bar" matches at 0 and gives "bar foo", resumes at 3, matches at 4
                // and gives "bar bar".
                start = indexOf + replacement.length();
            }
            text = builder.toString();
            return text;
        }
        return text;
    }

    static void showBuyButton(AppDetailsFragment fragment, int resId, boolean isEnabled) {
        fragment.updateBuyButton(resId, null, isEnabled);
    }

    static void beginPurchase(AppDetailsFragment fragment, Purchase purchase, Boolean preRedirectCheck) {
        fragment.startPurchase(purchase, preRedirectCheck);
    }

    /**
     * Ignored when the fragment is no longer attached. ALREADY_USED leaves a disabled subscribe
     * button with the billing error text visible; any other result just hides the progress area.
     */
    static void handleValidationResult(AppDetailsFragment fragment, PurchaseState result) {
        if (fragment.isAdded() && !fragment.isDetached()) {
            if (result == PurchaseState.ALREADY_USED) {
                if (fragment.buyButton != null && fragment.isAdded() && !fragment.isDetached()) {
                    fragment.buyButton.setText(fragment.getResources().getString(R.string.app_store_details_screen_subscribe_button));
                    fragment.slowLoadingText.setText(fragment.getResources().getString(R.string.billing_google_error_message_body));
                    fragment.buyButton.setEnabled(false);
                    fragment.buyButton.setVisibility(View.VISIBLE);
                    fragment.infoContainer.setVisibility(View.VISIBLE);
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.slowLoadingText.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.infoContainer.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the product as subscribed and disables the button. When the KEY_UPDATE argument is
     * set, returns the product id to the caller as RESULT_OK. The next step depends on the perk:
     * NO_ADS may offer a non-cancelable share dialog; VANITY_PIN and TIMED_RETRACT go to the
     * subscription flow; every other perk opens the upgrade screen and closes the host. showShare
     * is unboxed, so it must not be null.
     */
    static void onPurchaseComplete(AppDetailsFragment fragment, Boolean showShare) {
        fragment.updateBuyButton(R.string.app_store_details_screen_subscribed_button, null, false);
        Bundle arguments = fragment.getArguments();
        boolean updateAfterPurchase = arguments != null && arguments.getBoolean(KEY_UPDATE, false);
        Activity hostActivity = fragment.getActivity();
        if (updateAfterPurchase && hostActivity != null) {
            Intent intent = new Intent();
            intent.putExtra("purchasedAppId", fragment.app.id);
            hostActivity.setResult(Activity.RESULT_OK, intent);
        }
        Perk perk = Perk.fromKey(fragment.app.id);
        if (perk == Perk.NO_ADS) {
            if (showShare && hostActivity != null) {
                InfoDialog shareDialog = new InfoDialog(fragment.context);
                String shareText = fragment.getString(R.string.subscription_no_adds_share);
                String statusMessage = fragment.getString(R.string.subscription_no_adds_status_message);
                shareDialog.setTitle(R.string.share_to_feed_title);
                shareDialog.setFirstLine(shareText);
                shareDialog.setLeftTextRes(R.string.button_skip);
                shareDialog.setLeftClickListener(new ShareSkipListener(fragment, shareDialog));
                shareDialog.setRightTextRes(R.string.ok);
                shareDialog.setRightClickListener(new ShareConfirmListener(fragment, statusMessage, shareDialog));
                shareDialog.setCancelable(false);
                shareDialog.show();
            }
        } else if (perk != Perk.VANITY_PIN && perk != Perk.TIMED_RETRACT) {
            fragment.showUpgradeScreen();
            fragment.finishHost();
        } else {
            fragment.launchSubscriptionFlow();
        }
    }

    static void launchLink(AppDetailsFragment fragment, String url) {
        fragment.openLink(url);
    }

    static void refreshBuyState(AppDetailsFragment fragment, boolean isAvailable) {
        fragment.updateBuyState(isAvailable);
    }

    /**
     * Opens the url in the in-app web view when the app asks for it,
     * otherwise in an external viewer.
     */
    static void openAppUrl(AppDetailsFragment fragment, String url) {
        // Compares openUrlIn ignoring case, so openUrlIn must be non-null. The web view is started
        // only while a host activity exists.
        if (fragment.app.openUrlIn.equalsIgnoreCase("WEBVIEW")) {
            Activity hostActivity = fragment.getActivity();
            if (hostActivity != null) {
                Intent intent = new Intent(hostActivity, AppWebViewActivity.class);
                intent.putExtra("url", url);
                fragment.startActivityForResult(intent, 1);
            }
        } else {
            fragment.openLink(url);
        }
    }

    static void showSubscriptionOptions(AppDetailsFragment fragment, boolean singlePurchase) {
        fragment.showSubscriptionDialog(singlePurchase);
    }

    static void resumePurchase(AppDetailsFragment fragment, String sku) {
        // When billing is known to be unavailable, the inventory error is shown before the pending
        // purchase is dropped.
        if (PaymentController.getStatus() == TriState.NO) {
            fragment.stop();
        }
        fragment.pendingPurchase = null;
        // With a sku the store is queried again through AdFetchCallback; without one the subscribe
        // button is simply restored.
        if (sku != null) {
            PaymentController.consumePurchase(sku, new AdFetchCallback(fragment, sku));
        } else {
            fragment.updateBuyState(true);
        }
    }

    /**
     * Copies the store prices into the offers of the app.
     *
     * @return true if every offer was found in the store.
     */
    static boolean updateSkuPrices(AppDetailsFragment fragment) {
        boolean allFound = true;
        for (PackOffer offer : fragment.app.subSkus) {
            String sku = offer.sku;
            Inventory inventory = offer.extra;
            if (inventory != null && inventory.hasSkuDetails(sku)) {
                offer.offerDetail = inventory.getSkuDetails(sku).price;
                if (inventory.hasPurchase(sku)) {
                    Purchase purchase = inventory.getPurchase(sku);
                    if (purchase.state == 0 && !fragment.accountStatus.active && purchase != null) {
                        fragment.startPurchase(purchase, Boolean.valueOf(false));
                    }
                }
                continue;
            }
            BbmLog.logDebugMessage("AppDetails SKU not found in store");
            offer.offerDetail = null;
            allFound = false;
        }
        return allFound;
    }

    /**
     * Hides the progress and error areas and offers an enabled subscribe button.
     */
    static void showSubscribeButton(AppDetailsFragment fragment) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.infoContainer.setVisibility(View.GONE);
        fragment.slowLoadingText.setVisibility(View.GONE);
        fragment.updateBuyButton(R.string.app_store_details_screen_subscribe_button, null, true);
    }

    static boolean clearGotoPurchase(AppDetailsFragment fragment) {
        fragment.gotoPurchase = false;
        return false;
    }

    static boolean markInventoryLoaded(AppDetailsFragment fragment) {
        fragment.inventoryLoaded = true;
        return true;
    }

    /**
     * Fills the views with the loaded app.
     */
    static void bindApp(AppDetailsFragment fragment) {
        // isEnabled and resId keep these defaults unless a branch below changes them; resId 0
        // makes updateBuyButton show the product's own button label.
        boolean isEnabled = true;
        String channel = null;
        int resId = 0;
        // Does nothing when the fragment is detached or the product has not loaded yet.
        if (fragment.isAdded() && fragment.app != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            fragment.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int padding = fragment.getResources().getDimensionPixelSize(R.dimen.sticker_pack_dialog_padding_side);
            // The banner placeholder spans the screen width less the padding on both sides.
            // Example: 1080 px wide with 24 px padding gives 1032 px.
            int bannerHeight = metrics.widthPixels - padding * 2;
            fragment.appTitle.setText(fragment.app.name);
            Vendor vendor = fragment.app.vendor;
            // Binding goes on only when ToastUtil.finishIfFalse returns false for the vendor
            // check.
            if (!ToastUtil.finishIfFalse(fragment.getActivity(), vendor != null, "App Vendor not found")) {
                String artistFormat = fragment.getResources().getString(R.string.sticker_store_sticker_preview_artist);
                String vendorName;
                if (vendor != null) {
                    vendorName = vendor.name;
                } else {
                    vendorName = "";
                }
                fragment.artistName.setText(vendorName);
                fragment.artistCredit.setText(String.format(artistFormat, vendorName));
                String bannerUrl = fragment.app.imageUrl;
                if (!TextUtils.isEmpty(bannerUrl)) {
                    ImageCache cache = fragment.bannerLoader.imageCache;
                    ImageResult cachedBanner;
                    if (cache != null) {
                        cachedBanner = cache.get(bannerUrl);
                    } else {
                        cachedBanner = null;
                    }
                    // On a cache miss the default image is shown at the computed height while
                    // BannerLoadCallback fetches the banner over the high priority loader. On a
                    // hit the cached drawable is shown at its natural height.
                    if (cachedBanner == null) {
                        fragment.appImage.setImageResource(R.drawable.store_default_bg_image);
                        ViewGroup.LayoutParams layoutParams = fragment.appImage.getLayoutParams();
                        layoutParams.height = bannerHeight;
                        fragment.appImage.setLayoutParams(layoutParams);
                        try {
                            fragment.imageFetcher.loadDrawable(bannerUrl, new BannerLoadCallback(fragment, cache, bannerUrl));
                        } catch (MalformedURLException e) {
                            BbmLog.logErrorMessage("MalformedURLException :: " + e);
                        }
                    } else {
                        fragment.appImage.setImageDrawable(cachedBanner.drawable);
                        ViewGroup.LayoutParams layoutParams = fragment.appImage.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        fragment.appImage.setLayoutParams(layoutParams);
                    }
                } else {
                    fragment.appImage.setImageResource(R.drawable.store_default_bg_image);
                    ViewGroup.LayoutParams layoutParams = fragment.appImage.getLayoutParams();
                    layoutParams.height = bannerHeight;
                    fragment.appImage.setLayoutParams(layoutParams);
                }
                fragment.appDescription.setText(fragment.app.description);
                fragment.artistBio.setText(vendor != null ? vendor.description : "");
                String imageUrl;
                if (vendor != null) {
                    imageUrl = vendor.imageUrl;
                } else {
                    imageUrl = null;
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    fragment.artistImage.setVisibility(View.VISIBLE);
                    fragment.artistImageLoader.loadImage(imageUrl, fragment.artistImage);
                } else {
                    fragment.artistImage.setVisibility(View.GONE);
                }
                String website;
                if (vendor != null) {
                    website = vendor.websiteUrl;
                } else {
                    website = null;
                }
                if (!TextUtils.isEmpty(website)) {
                    fragment.artistWebsite.setVisibility(View.VISIBLE);
                    fragment.artistWebsite.setOnClickListener(new WebsiteClickListener(fragment, website));
                }
                if (vendor != null) {
                    channel = vendor.bbmChannelPin;
                }
                if (!TextUtils.isEmpty(channel)) {
                    fragment.artistChannel.setVisibility(View.VISIBLE);
                    fragment.artistChannel.setOnClickListener(new ArtistChannelClickListener(fragment, channel));
                }
                if (!TextUtils.isEmpty(website) && !TextUtils.isEmpty(channel)) {
                    fragment.artistSeparator.setVisibility(View.VISIBLE);
                }
                String priceText = fragment.app.buttonLabel;
                // "SUB" products always show the subscribe label, even when a button label exists.
                // Other products without a label show "open" when an install or launch url exists,
                // and otherwise a disabled "not available". With a label, resId stays 0 and the
                // label text is used.
                if ("SUB".equals(fragment.app.type)) {
                    resId = R.string.app_store_details_screen_subscribe_button;
                } else if (TextUtils.isEmpty(priceText)) {
                    String downloadUrl = fragment.app.installationUrl;
                    String launchUrl = fragment.app.invocationUrl;
                    if (!hasText(downloadUrl) && !hasText(launchUrl)) {
                        isEnabled = false;
                        resId = R.string.sticker_store_details_screen_purchase_not_available;
                    } else {
                        resId = R.string.app_store_details_screen_open_button;
                    }
                }
                fragment.updateBuyButton(resId, priceText, isEnabled);
            }
        }
    }

    /**
     * Queries the store for every offer of the app, or shows the inventory
     * error when billing is not available.
     */
    static void loadInventory(AppDetailsFragment fragment) {
        // Runs for any billing status other than NO. Each offer with a sku is queried separately,
        // and each answer goes to that offer's SkuDetailsCallback.
        if (fragment.app != null && PaymentController.getStatus() != TriState.NO) {
            for (PackOffer offer : fragment.app.subSkus) {
                String sku = offer.sku;
                if (sku != null) {
                    PaymentController.consumePurchase(sku, new SkuDetailsCallback(fragment, offer));
                }
            }
        } else {
            // The same path is taken when the product is null. The error is shown, inventory is
            // marked loaded and true is published so that observers stop waiting.
            BbmLog.logWarningMessage("IabHelper does not exist");
            fragment.stop();
            fragment.inventoryLoaded = true;
            fragment.inventoryResult.set(Boolean.valueOf(true));
        }
    }

    /**
     * Create a view for the app details page. The app Id holds
     * the id of the app we are supposed to display.
     *
     * @param inflater           the inflater used to load the view
     * @param container          the view container parent
     * @param savedInstanceState previous app state
     * @return the view that will be shown to the user
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = inflater.getContext();
        View view =
           inflater.inflate(R.layout.fragment_app_detail, container,
              false);
        BbmLog.logLifecycle("onCreateView", AppDetailsFragment.class);
        // Uses the activity stored by onAttach, which therefore must have run before this.
        imageFetcher = new SecureUrlLoader(activity, activity, true, 604800, Priority.HIGH);

        artworkFetcher =
           new SecureUrlLoader(activity, activity, true,
              604800, Priority.MEDIUM);

        // init the artist image loader.
        CacheParams cacheParams = new CacheParams();
        cacheParams.setMemCacheSizePercent(0.125f); // Set memory cache to 12.5% of app memory

        // The artist and banner fetchers share the same cache settings and the medium priority
        // artwork loader.
        artistImageLoader = new ImageFetcher(getActivity(),
           getResources().getDimensionPixelSize(
              R.dimen.sticker_pack_artist_image_size));
        artistImageLoader.setLoadingImage(R.drawable.default_avatar);
        artistImageLoader.setHttpLoader(artworkFetcher);
        artistImageLoader.setImageCache(cacheParams);

        bannerLoader = new ImageFetcher(getActivity(), getResources()
           .getDimensionPixelSize(R.dimen.store_home_page_banner_height));
        bannerLoader.setLoadingImage(R.drawable.store_default_bg_image);
        bannerLoader.setHttpLoader(artworkFetcher);
        bannerLoader.setImageCache(cacheParams);

        appTitle = (TextView) view.findViewById(R.id.app_title);
        artistName = (TextView) view.findViewById(R.id.app_artist_name);
        artistCredit =
           (TextView) view.findViewById(R.id.app_artist_name2);
        infoContainer =
           (LinearLayout) view.findViewById(R.id.info_container);
        progressBar =
           (ProgressBar) view.findViewById(R.id.progress_bar);
        slowLoadingText =
           (TextView) view.findViewById(R.id.app_taking_longer_than_expected);
        appImage = (ImageView) view.findViewById(R.id.app_image);
        appDescription =
           (TextView) view.findViewById(R.id.app_description);
        artistBio =
           (TextView) view.findViewById(R.id.app_artist_bio);
        artistImage =
           (ObservingImageView) view.findViewById(R.id.app_artist_image);
        artistWebsite = (TextView) view.findViewById(
           R.id.app_artist_website);
        artistChannel = (TextView) view.findViewById(
           R.id.app_artist_channel);
        artistSeparator =
           (TextView) view.findViewById(R.id.app_artist_separator);
        errorView = view.findViewById(R.id.app_details_error);
        loadingContainer = view.findViewById(R.id.loading_container);
        buyButton = (Button) view.findViewById(R.id.app_buy);

        guidelinesText = (TextView)view.findViewById(R.id.gudlines_text);
        // The text comes from the application-wide resources rather than from this fragment's.
        guidelinesText.setText(Alaska.getInstance().getResources().getString(R.string.subscription_generic_guidelines));
        guidelinesText.setOnClickListener(new GenericTextClickListener(this));

        final Bundle arguments = getArguments();
        String appId ;
        if(arguments == null) {
           appId = null ;
        }else{
            appId = arguments.getString(KEY_APP_ID);
        }

        // The views are already looked up above, but when the id is missing or empty no view is
        // returned and nothing is loaded.
        if (ToastUtil.finishIfFalse(getActivity(), TextUtils.isEmpty(appId) == false, "Must provide a app ID to fragment")) {
            // Abort, you must pass in a valid app id to be loaded.
            return null;
        }

        this.appId = appId;

        if (arguments != null && arguments.containsKey("viewSource")) {
            this.viewSource = (StoreOrigin)arguments.getSerializable("viewSource");
        }
        // A "viewSource" argument stored as null would otherwise leave the field null.
        if (viewSource == null) {
           viewSource = StoreOrigin.FullVG;
        }

        if (arguments != null && arguments.containsKey("gotoPurchase")) {
            this.gotoPurchase = arguments.getBoolean("gotoPurchase");
        }
        else{
            this.gotoPurchase = false;
        }

        //get a ref to the payment controller
        billing = PaymentController.getInstance(getActivity());

        // Started last, after every view is found, because the load callback fills those views.
        StickerPackFetcher.fetchPack(imageFetcher, this.appId, new AppLoadListener(this));

        // We're done, the loaded app or the error callback will handle
        // displaying the app.
        return view;
    }

    private static boolean hasText(String text) {
       return !TextUtils.isEmpty(text);
    }

    /**
     * Opens the url in a viewer, assuming http when no scheme is given.
     *
     * @param url string representation of the URL we want to route to.
     */
    private void openLink(String url) {
        // Empty or null urls are ignored.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = null;

            try {
                uri = Uri.parse(url);

                if (TextUtils.isEmpty(uri.getScheme())) {
                    uri = Uri.parse("http://" + url);
                }
            } catch (Exception e) {
                BbmLog.logError(e);
            }

            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);

            try {
                // IllegalStateException is caught for a fragment that is no longer attached, and
                // ActivityNotFoundException when no app can view the link; both are only logged.
                startActivityForResult(intent, 1);
            } catch (IllegalStateException e) {
                BbmLog.logError(e);
            } catch (ActivityNotFoundException e) {
               BbmLog.logWarningMessage(
                 "Unable to launch activity for link: " + url);
            }
        }
    }

    /**
     * Update the state of the buy button.
     *
     * @param resId text resource, or 0 to use the given text
     * @param point text shown when no resource is given
     */
    final void updateBuyButton(int resId, String point, boolean isEnabled) {
        // Nothing changes while the fragment is detached. A non-zero resId takes precedence over
        // point; when both are absent the current text stays. Each call installs a fresh click
        // listener.
        if(isAdded()) {
            if (resId != 0) {
                buyButton.setText(getString(resId));
            } else if (point != null) {
                buyButton.setText(point);
            }

            buyButton.setEnabled(isEnabled);

            buyButton.setVisibility(View.VISIBLE);
            buyButton.setOnClickListener(new PurchaseButtonClickListener(this));
        }
    }

    /**
     * Shows the purchase options dialog when payments are configured,
     * otherwise the subscription durations dialog.
     */
    final void evaluate() {
        // The dialog event is tracked before either dialog is chosen.
        UsageTracker eventTracker = Alaska.getEventTracker();

        eventTracker.setPurchaseAction(app.id, PaymentDialogAction.ShowDialog);

        // Without configured payments the user goes straight to the duration list as a single
        // purchase.
        boolean ok = PaymentController.isConfigured();
        if(ok == false) {
            showSubscriptionDialog(true);
            return;
        }

        PurchaseOptionsDialog pcb = new PurchaseOptionsDialog(context, new OptionSelectListener(this));

        pcb.dialogBuilder.setCancelable(true);
        pcb.dialogBuilder.setOnCancelListener(cancelListener);
        pcb.dialogBuilder.create().show();
    }

    /**
     * Opens the in-app upgrade screen.
     */
    final void showUpgradeScreen() {
        // Started with request code 1, which onActivityResult treats only by re-enabling the
        // buttons.
        Intent intent = new Intent(context, InAppUpgradeActivity.class);
        intent.putExtra("message", context.getString(R.string.inapp_upgrade_dialog_body_text2));
        intent.putExtra("negativeButtonText", context.getString(R.string.inapp_upgrade_dialog_cancel_button));
        startActivityForResult(intent, 1);
    }

    /**
     * If an active subscription that renews automatically exists, warns the
     * user and links to a FAQ. Then lists every priced offer of the app with
     * its duration.
     */
    private void showSubscriptionDialog(final boolean singlePurchase) {
        final List<PurchaseOption> options = new ArrayList<PurchaseOption>();

        // The warning is placed first, spans several lines, and opens the FAQ when chosen.
        if (accountStatus != null && accountStatus.active && accountStatus.autoRenew) {
            //We already have one active subscription and that subscription auto-renews.
            //We inform the user and we present them with links to the FAQ explaining this
            String warning_on_repurchase = this.getString(R.string.warning_on_repurchase, "<a href=\"http://faq.example/FAQ\">faq.example/FAQ</a>");

            options.add(0, new PurchaseOption(warning_on_repurchase, 0, new FaqOpenListener(this), LineMode.MULTI_LINE));
        }

        for (PackOffer subSku : app.subSkus) {

            // Convert minutes to months.
            String durationAsString = subSku.duration;
            // Duration is stored in minutes and reduced by integer division to days, then to
            // months. Example: "43200" gives 720 hours, 30 days and 1 month. "525600" gives 365
            // days and 12 months. The string must parse as a long.
            int duration = Math.round(Math.round(Long.parseLong(durationAsString) / 60L / 24L) / 30);

            final String title;
            //Determine if the text for monthly or yearly display
            if ( Math.round( duration / 12 ) != 0) {
               title = getResources().getString(R.string.subscription_dialog_duration_yearly);
            } else if ( duration != 0 ) {
               title = getResources().getString(R.string.subscription_dialog_duration_monthly);
            } else {
               final String badDuration =
                  "Subscription - Bad duration set on sub sku: " + durationAsString;
               BbmLog.logInfoMessage(badDuration);
               final String badSkuMsg =
                  "Subscription - sub sku: " + subSku.sku;
               BbmLog.logDebugMessage(badSkuMsg);
               UsageTracker tracker = Alaska.getEventTracker();
               String bad = subSku.sku;
               ConnectionState tv = tracker.getPurchaseEvent();
               try {
                  tv.purchaseSuccess = Outcome.Failed.toString();
                  tv.sku = bad;
               } catch (NullPointerException e) {
                  // Since this is a tracker we don't want to break the app if
                  // we have a badly formatted UI event.
                  BbmLog.logError(e);
               }
               title = getResources().getString(R.string.subscription_dialog_duration_monthly);
            }

            final String priceTag = subSku.offerDetail;
            final String skuNumber = subSku.sku;
            final String bangoIdOfSku = subSku.bangoContentId;
            // Offers without a store price are left out. The duration check above has already run
            // for them, so a bad duration is still logged.
            if (TextUtils.isEmpty(priceTag)) {
                continue;
            }
            // The chosen title is a format string that receives the price.
            final String skuTitle = String.format(title, priceTag);
            final PurchaseRunnable runnable =
               new PurchaseRunnable(this, skuNumber, singlePurchase,
                  priceTag, bangoIdOfSku);

            options.add(new PurchaseOption(skuTitle, 0, runnable));
        }

        // The options dialog gets no selection listener here; each option carries its own
        // PurchaseRunnable.
        PurchaseOptionsDialog pcb = new PurchaseOptionsDialog(context, null, false);
        String purchaseTitle =
           getString(R.string.subscription_dialog_duration_title);

        pcb.dialogBuilder.setTitle(purchaseTitle);
        pcb.dialogBuilder.setCancelable(true);
        pcb.dialogBuilder.setOnCancelListener(cancelListener);

        pcb.showOptions(options);

        pcb.dialogBuilder.create().show();
    }

    /**
     * Shows the inventory error and disables the buy button.
     * <p/>
     * Must call on UI thread.
     */
    final void stop() {
        // Ignored when detached. Otherwise it shows the inventory error, hides the progress bar
        // and leaves a disabled "not available" button.
        if (isAdded() && !isDetached()) {
            infoContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            slowLoadingText.setText(getResources()
               .getString(R.string.sticker_store_details_screen_inventory_error));
            slowLoadingText.setVisibility(View.VISIBLE);
            updateBuyButton(R.string.sticker_store_details_screen_purchase_not_available, null, false);
        }
    }

    /**
     * Modifies the UI state and sends the purchase to the server for
     * validation.
     *
     * @param purchase         Purchase that we are sending to Google.
     * @param preRedirectCheck passed on to the validation callback
     */
    private void startPurchase(final Purchase purchase, final Boolean preRedirectCheck){
        // A null purchase is ignored and leaves the UI unchanged.
        if (purchase != null) {
            //Set the button so that a user can't make multiple purchases
            updateBuyButton(R.string.app_store_details_screen_subscribe_button, null, false);

            infoContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            //Start a timer to allow response if validation fails.
            handler.postDelayed(timeoutTask, (AppDetailsFragment.PURCHASE_TIMEOUT * 1000));

            //build purchases list
            List<Purchase> purchases = new ArrayList<Purchase>(1);
            purchases.add(purchase);
            //validate this purchase, and callback when purchases have been validated with the server
            PaymentController.validatePurchases(purchases, PaymentAction.Purchase,
               new ValidationCallback(this, purchase, preRedirectCheck));
        }
    }

    /**
     * Updates the buy button.
     *
     * @param isAvailable whether the user may subscribe again
     */
    private void updateBuyState(final boolean isAvailable) {
    if (buyButton != null) {
        // Both branches leave the button enabled. Only the available case also restores the
        // subscribe text, visibility and click listener, and the text is set only while attached.
        if (isAvailable) {
            //let the user retry the subscription request.
            if(isAdded()) {
                buyButton.setText(getResources().getString(R.string.app_store_details_screen_subscribe_button));
            }
            buyButton.setEnabled(true);
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setOnClickListener(new PurchaseButtonClickListener(this));
        } else {
            buyButton.setEnabled(true);
        }
    }
}

    /**
     * Starts custom pin creation if a vanity pin was bought and none is set,
     * otherwise opens the subscription confirmation screen.
     */
    final void launchSubscriptionFlow() {
        Perk perk = Perk.fromKey(app.id);

        // Launch the subscription activity
        if(isAdded() && (Perk.VANITY_PIN.equals(perk) && TextUtils.isEmpty(settings.getCurrentUser().vanityPin))) {
            Intent customPinIntent = new Intent(context, CustomPinSubscriptionActivity.class);
            //We need to ensure we don't run the inapp upgrade check when we return from entitlement
            customPinIntent.putExtra("runEntitlementCheck", false);
            startActivityForResult(customPinIntent, 2);
        } else {
            // Otherwise the confirmation screen receives the id, name, type and the KEY_UPDATE
            // argument, and the host is closed.
            final Intent confirmIntent = new Intent(context, AppSubscriptionConfirmationActivity.class);

            confirmIntent.putExtra(KEY_APP_ID, app.id);
            confirmIntent.putExtra("app_name", app.name);
            confirmIntent.putExtra("type", app.type);
            final Bundle extras = getArguments();
            confirmIntent.putExtra(AppDetailsFragment.KEY_UPDATE,
               extras != null && extras.getBoolean(AppDetailsFragment.KEY_UPDATE, false));
            startActivity(confirmIntent);
            finishHost();
        }
    }

    /**
     * Ensure the activity has completed.
     */
    final void finishHost() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Attempt to launch the link in the browser or other applicable app.
     *
     * @param url        URL to launch.
     * @param newContext Start the intent in its own task/window context.
     * @return True if it can attempt to launch an app to view the url.
     */
    final boolean tryLaunchUrl(final String url, final boolean newContext) {
        // Returns true only when an activity was actually started.
        boolean isLaunchable = false;

        if (!TextUtils.isEmpty(url)) {
            try {
                final Intent intent =
                   new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (newContext) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                final PackageManager manager = context.getPackageManager();
                // The intent is started only when the package manager reports at least one default
                // handler. Any exception, such as a bad url or a missing context, is logged and
                // leaves the result false.
                if (manager != null && manager.queryIntentActivities(intent,
                   PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    startActivityForResult(intent, 1);
                    isLaunchable = true;
                }
            } catch (Exception e) {
                BbmLog.logErrorMessage(
                    "Unable to launch app url ("
                        + url
                        + ") "
                        + e
                );
            }
        }

        return isLaunchable;
    }

    /**
     * Launches the app when it has a launch url.
     */
    final void launchApp() {
        // app.attribution must be non-null.
        if (!TextUtils.isEmpty(app.attribution.url)) {
            // The loader is created once and then reused by later calls.
            if (launchLoader == null) {
                launchLoader = new CachedUrlLoader(activity, activity, false, -1, Priority.HIGH);
            }
            AttributionFetcher.fetchAttribution(context, app);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast enforces that the host is an AppDetailsActivity; any other host fails at once
        // with a clearer message.
        try {
            this.activity = (AppDetailsActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
               + " must be a AppDetailsActivity");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleHelper.start();
    }

    @Override
    public final void onPause() {
        // Only an active task is stopped, and lifecycleHelper is stopped to match its start in
        // onResume.
        if (activeTask != null && activeTask.active) {
            activeTask.stop();
        }
        lifecycleHelper.stop();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // The loaders are released against the activity that created them, then dropped with it.
        if (activity != null) {
            if (bannerLoader != null) {
                bannerLoader.clearActivity(activity);
                bannerLoader = null;
            }
            if (artistImageLoader != null) {
                artistImageLoader.clearActivity(activity);
                artistImageLoader = null;
            }
            activity = null;
        }

        // Clears the drawables so the views no longer hold the banner and artist images.
        artistImage.setImageDrawable(null);
        appImage.setImageDrawable(null);
        appDetailsListener.stop();
        // Removes a pending purchase timeout so it cannot run after the fragment is destroyed.
        handler.removeCallbacks(timeoutTask);

        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int request, int result,
       Intent data) {
        super.onActivityResult(request, result, data);
        BbmLog.logLifecycle("onActivityResult", AppDetailsFragment.class);
        // Any returning screen re-enables the buy and close buttons, so buyButton and activity
        // must still be set.
        buyButton.setEnabled(true);
        activity.setCloseButtonEnabled(true);
        // Returning from custom pin creation
        if (request == 2 && (result == 90 || result == 91)) {
              BbmLog.logDebugMessage(
                 "AppDetailsFragment - user returned from creation, progress to conformation");

              finishHost();
              if (app != null) {
                 final Intent i =
                    new Intent(context,
                       AppSubscriptionConfirmationActivity.class);
                 i.putExtra(KEY_APP_ID, app.id);
                 i.putExtra("app_name",
                    app.name);
                 i.putExtra(AppDetailsFragment.KEY_UPDATE, true);
                 i.putExtra("type",
                    app.type);
                 startActivity(i);
              }
        }
    }
}
