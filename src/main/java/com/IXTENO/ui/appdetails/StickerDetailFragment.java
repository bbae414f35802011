/*
 * Shows the details screen for one sticker pack: title, artist, description, a grid of up to
 * twenty sticker icons, an optional full-size sticker overlay with a promo bar, and a buy button
 * driven by a small purchase-state machine. The pack id and display options arrive as fragment
 * arguments built by newInstance and read in onCreateView. Pack data reaches updateDetails, which
 * fills the views and starts the background and icon loads. Purchases go through
 * PaymentController; helper classes in the same package call back into the static methods here.
 * Those callbacks move the buy button between states through updatePurchaseState and record each
 * outcome as an analytics event.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.payment.PaymentAction;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.catalog.Image;
import com.IXTENO.model.ImageResult;
import com.IXTENO.model.StickerPackPurchasedCommand;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.analytics.AnalyticsEvent;
import com.IXTENO.analytics.Outcome;
import com.IXTENO.analytics.StickerEntryPoint;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.payment.method.PurchaseListener;
import com.IXTENO.payment.googleplay.Purchase;
import com.IXTENO.catalog.Channel;
import com.IXTENO.catalog.Link;
import com.IXTENO.catalog.StickerPack2;
import com.IXTENO.catalog.Wallpaper;
import com.IXTENO.goods.fetch.StickerPackDetailFetcher;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.activities.StickerDetailsActivity;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.util.CachedUrlLoader;
import com.IXTENO.util.NetworkUtils;
import com.IXTENO.util.Priority;
import com.IXTENO.util.SecureUrlLoader;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageCache;
import com.IXTENO.util.image.ImageFetcher;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerDetailFragment extends Fragment {

    /**
     * Fetched once when the class loads and shared by every instance; onPurchaseCompleted uses it
     * to evict the cached purchased-pack entry.
     */
    static final BbmdsModel messageModel = Alaska.getMessageModel();

    /**
     * Set in onAttach and cleared in onDestroy; it supplies the window metrics, the loader context
     * and the close button of the host screen.
     */
    StickerDetailsActivity activity;
    Context context;

    /**
     * Loads the grid background in updateDetails; the medium-priority loader below is shared by
     * all three image fetchers.
     */
    CachedUrlLoader highPriorityLoader;
    private CachedUrlLoader mediumPriorityLoader;
    ImageFetcher artistImageLoader;
    ImageFetcher iconImageLoader;
    private ImageFetcher fullImageLoader;

    TextView title, artistName, description, artistNameFormatted, artistBio, artistWebsite, artistChannel, artistSeparator, takingLongerText;
    ObservingImageView artistImage;
    Button buyButton;
    private ProgressBar progressBar;
    private ColorStateList buyTextColors;
    private GridLayout stickerGrid;
    ImageView gridBackground;
    private Animation fadeInAnimation, stickerTransitionIn, stickerTransitionOut;
    View errorView, loadingContainer;

    private TextView promoText;
    private View promoBar;
    private ImageView closeButton;
    private ObservingImageView stickerDetailImage;

    /**
     * Store grid position reported in analytics; -1 when the caller passed none.
     */
    private int gridLocation = -1;
    /**
     * Filled by computeGridSizes and read by loadStickerImages when it builds each tile's layout
     * parameters.
     */
    int tileSize, verticalMargin, horizontalMargin;

    String packId;
    StickerPack2 stickerPack;

    String externalStickerId;

    /**
     * Bound to the thread that constructs the fragment; the purchase timeout is posted to it.
     */
    Handler handler = new Handler();
    /**
     * Posted with a 30 second delay when a detail fetch or purchase validation starts, so that a
     * slow response can show the progress state.
     */
    Runnable timeoutRunnable = new ShowProgressRunnable(this);

    StickerEntryPoint viewSource = StickerEntryPoint.FullSticker;

    /**
     * Current value of the purchase-state machine; updatePurchaseState ignores every request while
     * this equals PurchaseState.LOCKED.
     */
    int purchaseState = PurchaseState.IDLE;
    Purchase product;
    String price;
    /**
     * False until the grid background is ready; while false, loadStickerImages only preloads icon
     * URLs instead of building tiles.
     */
    boolean imagesLoaded = false;
    boolean timedOut = false;

    PurchaseListener purchaseListener = new PurchaseResultListener(this);

    /**
     * Invalidated in updateDetails each time a new pack is stored, so anything derived from it is
     * recomputed.
     */
    final DerivedValue<StickerPack2> packChangeListener = new DetailsLoader(this);

    /**
     * Started in onResume and stopped in onPause, so pack loading is observed only while the
     * fragment is in the foreground.
     */
    private final ObservableMonitor lifecycleObserver = new StickerLoadTask(this);

    // derive the sticker tile size and margins from the available width
    static void computeGridSizes(StickerDetailFragment fragment, int width) {
        int columns = fragment.getResources().getInteger(R.integer.sticker_pack_columns_count);
        int rows = fragment.getResources().getInteger(R.integer.sticker_pack_rows_count);
        int totalMargin = (int) (width * 0.36F);
        fragment.horizontalMargin = totalMargin / (columns * 2);
        fragment.tileSize = (width - totalMargin) / columns;
        fragment.verticalMargin = (width - fragment.tileSize * rows) / (rows * 2);
    }

    /**
     * Validates one finished purchase; a null purchase does nothing, so no timeout is posted and
     * no callback fires.
     */
    static void submitPurchase(StickerDetailFragment fragment, Purchase purchase, Boolean showNotification) {
        if (purchase != null) {
            // The timeout goes on the handler before validation starts, so a slow validation still
            // shows progress; the 30000 ms delay is the same one startPurchase uses.
            fragment.handler.postDelayed(fragment.timeoutRunnable, 30000L);
            ArrayList<Purchase> purchases = new ArrayList<>(1);
            purchases.add(purchase);
            PaymentController.validatePurchases(purchases, PaymentAction.Purchase,
                    new PurchaseCompleteCallback(fragment, purchase, showNotification));
        }
    }

    /**
     * Marks the pack installed, returns the pack id to the caller when asked, evicts the stale
     * purchased-pack entry, logs success and optionally shows a notification dialog.
     */
    static void onPurchaseCompleted(StickerDetailFragment fragment, Boolean showNotification) {
        // The state changes first, so the button reads as installed even if the fragment has no
        // activity for the rest of this method.
        fragment.updatePurchaseState(PurchaseState.INSTALLED);
        Bundle args = fragment.getArguments();
        boolean updateAfterPurchase = args != null && args.getBoolean("updateAfterPurchase", false);
        Activity hostActivity = fragment.getActivity();
        // Only callers that passed updateAfterPurchase true to newInstance get RESULT_OK with the
        // pack id; otherwise the activity result is left alone.
        if (updateAfterPurchase && hostActivity != null) {
            Intent intent = new Intent();
            intent.putExtra("purchasedStickerPackId", fragment.stickerPack.id);
            hostActivity.setResult(Activity.RESULT_OK, intent);
        }
        BbmdsModel model = messageModel;
        String purchasedPackId = fragment.stickerPack.id;
        ((DataStore) model).evict(new StickerPackPurchasedCommand(purchasedPackId));
        fragment.logPurchaseResult(Outcome.True);
        if (showNotification && hostActivity != null) {
            InfoDialog dialog = new InfoDialog(fragment.context);
            String message = fragment.getString(R.string.sticker_store_sticker_purchase_notification_message,
                    fragment.stickerPack.id);
            dialog.setTitle(R.string.sticker_store_sticker_purchase_notification_dialog_heading);
            dialog.setFirstLine(fragment.getString(R.string.sticker_store_sticker_purchase_notification_dialog_line));
            dialog.setLeftTextRes(R.string.button_skip);
            dialog.setLeftClickListener(new CancelDialogOnClickListener(fragment, dialog));
            dialog.setRightTextRes(R.string.ok);
            // The right button receives the formatted message built from the pack id; the dialog
            // cannot be dismissed except through one of its two buttons.
            dialog.setRightClickListener(new PurchaseOnClickListener(fragment, message, dialog));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Opens a link with an ACTION_VIEW intent; null or empty links are ignored.
     */
    static void openLink(StickerDetailFragment fragment, String link) {
        if (!TextUtils.isEmpty(link)) {
            Uri uri = Uri.parse(link);
            // links without a scheme are opened as web addresses
            Uri target = TextUtils.isEmpty(uri.getScheme()) ? Uri.parse("http://" + link) : uri;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(target);
            try {
                // startActivity throws IllegalStateException when the fragment is not attached,
                // and ActivityNotFoundException when nothing handles the URI; both are logged and
                // the tap is dropped.
                fragment.startActivity(intent);
            } catch (IllegalStateException e) {
                BbmLog.logError(e);
            } catch (ActivityNotFoundException e) {
                BbmLog.logWarningMessage("Unable to launch activity for link: " + link);
            }
        }
    }

    /**
     * Starts either the in-app billing flow (inApp true) or the carrier-billing flow, passing the
     * pack's sku, id, content id and the cached price.
     */
    static void launchPurchase(StickerDetailFragment fragment, boolean inApp) {
        boolean enabled;
        if (inApp) {
            enabled = !PaymentController.purchaseWithGooglePlay(fragment.getActivity(), fragment.purchaseListener,
                    fragment.stickerPack.sku, fragment.price, "inapp");
        } else {
            enabled = !PaymentController.purchaseWithCarrierBilling(fragment.getActivity(), fragment.purchaseListener,
                    fragment.stickerPack.id, fragment.stickerPack.bangoContentId, fragment.price, fragment.stickerPack.sku);
        }
        // The buttons are disabled when the controller call returns true and stay enabled when it
        // returns false, so a flow that did not launch leaves the user able to retry or close.
        fragment.buyButton.setEnabled(enabled);
        fragment.activity.setCloseButtonEnabled(enabled);
    }

    /**
     * Hides the full-size sticker overlay, then drops the showStickerDetail key from both the
     * arguments and the launching intent so a recreated fragment does not reopen it.
     */
    static void closeStickerDetail(StickerDetailFragment fragment) {
        fragment.showStickerDetailImage(null);
        Bundle args = fragment.getArguments();
        if (args != null) {
            if (args.containsKey("showStickerDetail")) {
                args.getString("externalStickerId");
            }
            args.remove("showStickerDetail");
        }
        Intent intent = fragment.getActivity().getIntent();
        if (intent != null) {
            intent.removeExtra("showStickerDetail");
        }
    }

    static void setPurchaseState(StickerDetailFragment fragment, int newState) {
        fragment.updatePurchaseState(newState);
    }

    /**
     * Stores a newly delivered pack and, when the fragment is attached and visible, fills every
     * detail view; a null pack is ignored and the previous pack stays.
     */
    static void updateDetails(StickerDetailFragment fragment, StickerPack2 pack) {
        if (pack != null) {
            fragment.stickerPack = pack;
            fragment.packChangeListener.invalidate();
            if (fragment.isAdded() && !fragment.isHidden() && !fragment.isDetached()) {
                // show the promo of the sticker the details were opened from
                if (!TextUtils.isEmpty(fragment.externalStickerId)) {
                    // The scan stops at the first sticker that matches externalStickerId and has
                    // at least one image; a match without images lets the scan continue.
                    for (Wallpaper sticker : pack.stickers) {
                        if (TextUtils.equals(sticker.id, fragment.externalStickerId)) {
                            List<Image> actions = sticker.images;
                            if (actions != null && !actions.isEmpty()) {
                                fragment.showPromo(actions.get(0).link, sticker.id);
                                break;
                            }
                        }
                    }
                }
                if (fragment.isAdded()) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    fragment.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int sidePadding = fragment.getResources()
                            .getDimensionPixelSize(R.dimen.sticker_pack_dialog_padding_side);
                    // Screen width minus the side padding on both sides; used as both width and
                    // height of the square background placeholder.
                    int width = metrics.widthPixels - sidePadding * 2;
                    fragment.title.setText(fragment.stickerPack.name);
                    Channel artist = fragment.stickerPack.artist;
                    // The rest of the view setup runs only when the pack has an artist; otherwise
                    // finishIfFalse is given the failed check and the message.
                    if (!ToastUtil.finishIfFalse(fragment.getActivity(), artist != null, "Sticker Artist not found")) {
                        String artistFormat = fragment.getResources()
                                .getString(R.string.sticker_store_sticker_preview_artist);
                        String artistName = artist.name;
                        fragment.artistName.setText(artistName);
                        fragment.artistNameFormatted.setText(String.format(artistFormat, artistName));
                        String backgroundUrl = fragment.stickerPack.backgroundUrl;
                        if (!TextUtils.isEmpty(backgroundUrl)) {
                            ImageCache cache = fragment.iconImageLoader.imageCache;
                            ImageResult cached = null;
                            if (cache != null) {
                                cached = cache.get(backgroundUrl);
                            }
                            // On a cache miss the default background is shown at full size and the
                            // real image loads asynchronously through ImageLoadCallback, leaving
                            // imagesLoaded false so the icon pass below only preloads.
                            if (cached == null) {
                                fragment.gridBackground.setImageResource(R.drawable.store_default_bg_image);
                                ViewGroup.LayoutParams layoutParams = fragment.gridBackground.getLayoutParams();
                                layoutParams.width = width;
                                layoutParams.height = width;
                                fragment.gridBackground.setLayoutParams(layoutParams);
                                try {
                                    fragment.highPriorityLoader.loadDrawable(backgroundUrl,
                                            new ImageLoadCallback(fragment, cache, backgroundUrl));
                                } catch (MalformedURLException e) {
                                    BbmLog.logError(e);
                                }
                            } else {
                                // A cache hit shows the image at once and sets imagesLoaded, so
                                // loadStickerImages builds the grid tiles in this same call.
                                fragment.gridBackground.setImageDrawable(cached.drawable);
                                fragment.imagesLoaded = true;
                            }
                        } else {
                            // With no background URL there is nothing to wait for, so the grid is
                            // built right away over the default image.
                            fragment.gridBackground.setImageResource(R.drawable.store_default_bg_image);
                            ViewGroup.LayoutParams layoutParams = fragment.gridBackground.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = width;
                            fragment.gridBackground.setLayoutParams(layoutParams);
                            fragment.imagesLoaded = true;
                        }
                        fragment.loadStickerImages();
                        fragment.description.setText(fragment.stickerPack.description);
                        fragment.artistBio.setText(artist.bio);
                        String imageUrl = artist.imagePath;
                        if (!TextUtils.isEmpty(imageUrl)) {
                            fragment.artistImage.setVisibility(View.VISIBLE);
                            // The artist image is hidden when the pack gives no image path.
                            fragment.artistImageLoader.loadImage(imageUrl, fragment.artistImage);
                        } else {
                            fragment.artistImage.setVisibility(View.GONE);
                        }
                        String website = artist.website;
                        if (!TextUtils.isEmpty(website)) {
                            fragment.artistWebsite.setVisibility(View.VISIBLE);
                            // The website and channel rows start hidden in the layout and are
                            // shown only when the artist has a value for them.
                            fragment.artistWebsite.setOnClickListener(new ArtistWebsiteOnClickListener(fragment, website));
                        }
                        String channel = artist.bbmChannel;
                        if (!TextUtils.isEmpty(channel)) {
                            fragment.artistChannel.setVisibility(View.VISIBLE);
                            fragment.artistChannel.setOnClickListener(new ArtistChannelOnClickListener(fragment, channel));
                        }
                        // The separator appears only when both links are visible.
                        if (!TextUtils.isEmpty(website) && !TextUtils.isEmpty(channel)) {
                            fragment.artistSeparator.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    static void showStickerDetail(StickerDetailFragment fragment, String stickerDetailUrl) {
        fragment.showStickerDetailImage(stickerDetailUrl);
    }

    /**
     * isError true re-arms the buy button through the ReadyToBuy state and logs Failed; false only
     * re-enables the button without changing state and logs False.
     */
    static void onPurchaseNotCompleted(StickerDetailFragment fragment, boolean isError) {
        if (isError) {
            fragment.updatePurchaseState(PurchaseState.ReadyToBuy);
            fragment.logPurchaseResult(Outcome.Failed);
        } else {
            fragment.buyButton.setEnabled(true);
            fragment.logPurchaseResult(Outcome.False);
        }
    }

    /**
     * When the payment service status is NO, the button shows as not available; otherwise a
     * non-null sku is sent to the controller with an InventoryListener, and a null sku does
     * nothing.
     */
    static void querySkuDetails(StickerDetailFragment fragment, String sku) {
        if (PaymentController.getStatus() == TriState.NO) {
            BbmLog.logWarningMessage("IabHelper does not exist");
            fragment.updatePurchaseState(PurchaseState.ERROR_NO_BILLING_SERVICE);
        } else if (sku != null) {
            PaymentController.consumePurchase(sku, new InventoryListener(fragment, sku));
        }
    }

    /**
     * Always returns true, so callers can set the flag inside a boolean expression.
     */
    static boolean setImagesLoaded(StickerDetailFragment fragment) {
        fragment.imagesLoaded = true;
        return true;
    }

    static void showStickerPackDialog(StickerDetailFragment fragment) {
        new StickerInstallDialog(fragment, fragment.context).show();
    }

    /**
     * Always returns true, like setImagesLoaded.
     */
    static boolean setTimedOut(StickerDetailFragment fragment) {
        fragment.timedOut = true;
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View detailsLayout = null;

        // Kept for building grid tiles, dialogs and animations after this call returns.
        context = inflater.getContext();

        detailsLayout = inflater.inflate(R.layout.fragment_sticker_detail, container, false);
        BbmLog.logLifecycle("onCreateView", StickerDetailFragment.class);

        // Set up high and medium priority loaders
        highPriorityLoader = new SecureUrlLoader(activity, activity, true, 604800, Priority.HIGH);
        mediumPriorityLoader = new SecureUrlLoader(activity, activity, true, 604800, Priority.MEDIUM);

        // configure the image fetchers
        CacheParams cacheParams = new CacheParams();
        // One set of cache parameters, limited to 1/8 of memory, is shared by all three image
        // fetchers.
        cacheParams.setMemCacheSizePercent(.125f);

        artistImageLoader = new ImageFetcher(getActivity(), getResources().getDimensionPixelSize(R.dimen.sticker_pack_artist_image_size));
        artistImageLoader.setLoadingImage(R.drawable.default_avatar);
        artistImageLoader.setHttpLoader(mediumPriorityLoader);
        artistImageLoader.setImageCache(cacheParams);

        iconImageLoader = new ImageFetcher(getActivity(), getResources().getDimensionPixelSize(R.dimen.sticker_pack_icon_size));
        iconImageLoader.setLoadingImage(R.drawable.sticker_placeholder_icon);
        iconImageLoader.setHttpLoader(mediumPriorityLoader);
        iconImageLoader.setImageCache(cacheParams);

        // The -1 size is passed to the fetcher for full-size sticker images, unlike the fixed
        // dimension resources used for the artist image and icons.
        fullImageLoader = new ImageFetcher(getActivity(), -1);
        fullImageLoader.setLoadingImage(R.drawable.sticker_placeholder_full);
        fullImageLoader.setHttpLoader(mediumPriorityLoader);
        fullImageLoader.setImageCache(cacheParams);

        title = (TextView) detailsLayout.findViewById(R.id.stickerpack_title);
        artistName = (TextView) detailsLayout.findViewById(R.id.stickerpack_artist_name);
        artistNameFormatted = (TextView) detailsLayout.findViewById(R.id.stickerpack_artist_name2);
        takingLongerText = (TextView) detailsLayout.findViewById(R.id.stickerpack_taking_longer_than_expected);
        description = (TextView) detailsLayout.findViewById(R.id.stickerpack_description);
        artistBio = (TextView) detailsLayout.findViewById(R.id.stickerpack_artist_bio);
        artistImage = (ObservingImageView) detailsLayout.findViewById(R.id.stickerpack_artist_image);
        stickerGrid = (GridLayout) detailsLayout.findViewById(R.id.stickerpack_grid);
        gridBackground = (ImageView) detailsLayout.findViewById(R.id.stickerpack_grid_background);
        stickerDetailImage = (ObservingImageView) detailsLayout.findViewById(R.id.sticker_detail_image);

        artistWebsite = (TextView) detailsLayout.findViewById(R.id.stickerpack_artist_website);
        artistChannel = (TextView) detailsLayout.findViewById(R.id.stickerpack_artist_channel);
        artistSeparator = (TextView) detailsLayout.findViewById(R.id.stickerpack_artist_separator);
        errorView = detailsLayout.findViewById(R.id.sticker_details_error);
        loadingContainer = detailsLayout.findViewById(R.id.loading_container);

        buyButton = (Button) detailsLayout.findViewById(R.id.stickerpack_buy);
        // Saved so setPurchaseInProgress can restore the label colors after hiding them.
        buyTextColors = buyButton.getTextColors();
        progressBar = (ProgressBar) detailsLayout.findViewById(R.id.stickerpack_progress);

        closeButton = (ImageView) detailsLayout.findViewById(R.id.sticker_detail_close);

        closeButton.setOnClickListener(new CloseStickerOnClickListener(this));

        promoText = (TextView) detailsLayout.findViewById(R.id.stickerpack_promo_text);
        promoBar = detailsLayout.findViewById(R.id.stickerpack_promo_bar);

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_and_scale_in);
        stickerTransitionIn = AnimationUtils.loadAnimation(context, R.anim.sticker_transition_in);
        stickerTransitionOut = AnimationUtils.loadAnimation(context, R.anim.sticker_transition_out);

        // Read the pack ID from the arguments bundle
        Bundle args = getArguments();
        String checkPackId = args == null
                ? null
                : args.getString("pack_id");

        // Without a non-empty pack id, finishIfFalse is given the failed check and the method
        // returns null instead of a view.
        if (!ToastUtil.finishIfFalse(getActivity(), !TextUtils.isEmpty(checkPackId), "Must provide a sticker pack ID to fragment")) {
            packId = checkPackId;
            if (args != null && args.containsKey("viewSource")) {
                viewSource = (StickerEntryPoint) args.getSerializable("viewSource");
            }
            // A stored null entry point falls back to FullSticker, so logPurchaseResult can always
            // switch on it.
            if (viewSource == null) {
                viewSource = StickerEntryPoint.FullSticker;
            }

            gridLocation = (args != null) ? (args.getInt("storeGridLocation", -1)) : -1;
            externalStickerId = (args != null) ? (args.getString("externalStickerId", null)) : null;

            // An overlay URL in the arguments reopens the full-size sticker image, for example
            // after the fragment is recreated.
            String stickerDetailUrl = (args != null) ? (args.getString("showStickerDetail")) : null;
            if (stickerDetailUrl != null){
                showStickerDetailImage(stickerDetailUrl);
            }

            ViewWidthListener viewWidthListener = new ViewWidthListener(this, detailsLayout);

            // Layout changes are passed to ViewWidthListener together with the inflated layout.
            detailsLayout.addOnLayoutChangeListener(viewWidthListener);

            return detailsLayout;
        }
        return null;
    }

    /**
     * Builds the argument bundle whose keys onCreateView, onPurchaseCompleted and
     * closeStickerDetail read; showStickerDetail is stored only when non-null, so its absence
     * means no overlay.
     */
    public static StickerDetailFragment newInstance(String packId, String showStickerDetail,
                                                    boolean updateAfterPurchase, StickerEntryPoint viewEntryPoint,
                                                    int storeGridLocation, String externalStickerId) {

        StickerDetailFragment fragment = new StickerDetailFragment();
        Bundle args = new Bundle();
        args.putString("pack_id", packId);
        if (showStickerDetail != null){
            args.putString("showStickerDetail", showStickerDetail);
        }
        args.putBoolean("updateAfterPurchase", updateAfterPurchase);
        args.putString("externalStickerId", externalStickerId);
        args.putSerializable("viewSource", viewEntryPoint);
        args.putInt("storeGridLocation", storeGridLocation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty URL loads and animates in the overlay and its close button; null or empty hides
     * the overlay, the close button and the promo bar.
     */
    private void showStickerDetailImage(String stickerDetailUrl) {
        if(!TextUtils.isEmpty(stickerDetailUrl)){
            fullImageLoader.loadImage(stickerDetailUrl, stickerDetailImage);
            stickerDetailImage.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            stickerDetailImage.startAnimation(stickerTransitionIn);
        } else {
            stickerDetailImage.startAnimation(stickerTransitionOut);
            stickerDetailImage.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            promoBar.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the pack's stickers, skipping null and hidden ones and those without an icon URL, and
     * stops after 20 counted stickers.
     */
    final void loadStickerImages(){
        List<Wallpaper> stickers = stickerPack.stickers;
        if (stickers != null){
            final int maxStickers = 20;
            int stickersAdded = 0;
            for (Wallpaper sticker : stickers){
                if (sticker != null && !sticker.hidden){
                    String url = sticker.iconUrl;
                    if (!TextUtils.isEmpty(url)){
                        // Before the background is ready each icon URL is only preloaded into the
                        // HTTP loader; a later call with imagesLoaded true builds the tiles from
                        // the warmed cache.
                        if(imagesLoaded){
                            if (isAdded() && !isHidden() && !isDetached()){
                                // add the new sticker and configure it
                                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(tileSize, tileSize));
                                lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

                                ObservingImageView view = new ObservingImageView(context);
                                view.setLayoutParams(lp);
                                view.setOnClickListener(new StickerItemOnClickListener(this, sticker));
                                if (stickerGrid != null){
                                    stickerGrid.addView(view);
                                }
                                iconImageLoader.loadImage(sticker.iconUrl, view);
                            }

                        }else {
                            try {
                                iconImageLoader.getHttpLoader().preload(new URL(url));
                            } catch (MalformedURLException e) {
                                BbmLog.logError(e);
                            }
                        }
                        // The count grows even when the tile was skipped because the fragment was
                        // not visible or when the URL was only preloaded, so the cap of 20 counts
                        // stickers seen, not views added.
                        ++stickersAdded;
                    }
                }
                if (stickersAdded >= maxStickers){
                    break;
                }
            }
            // The fade-in runs once for the whole grid, and only in the pass that built tiles.
            if(imagesLoaded && stickerGrid != null){
                stickerGrid.startAnimation(fadeInAnimation);
            }
        }
    }

    /**
     * A link with a URL shows the promo bar and makes both the bar and the overlay image open it;
     * otherwise the bar is hidden and tapping the image closes the overlay.
     */
    final void showPromo(Link action, String externalWallpaperId){
        if (action != null && !TextUtils.isEmpty(action.url)) {
            // An empty description leaves whatever promo text is already set.
            if (!TextUtils.isEmpty(action.description)) {
                promoText.setText(action.description);
            }
            promoBar.setVisibility(View.VISIBLE);
            StickerActionLinkClickListener stickerActionLinkClickListener = new StickerActionLinkClickListener(
                    this, action, externalWallpaperId);
            promoBar.setOnClickListener(stickerActionLinkClickListener);
            stickerDetailImage.setOnClickListener(stickerActionLinkClickListener);
        } else {
            promoBar.setVisibility(View.GONE);
            stickerDetailImage.setOnClickListener(new CloseOnClickListener(this));
        }
    }

    private void setPurchaseInProgress(boolean isInProgress) {
        if (isInProgress) {
            // A text color of 0 is fully transparent, hiding the label while the progress bar is
            // shown.
            buyButton.setTextColor(0);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            buyButton.setTextColor(buyTextColors);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the button text, enabled state, visibility and click handler for newState, then
     * records it; an unknown state changes no views but is still recorded.
     */
    private void updatePurchaseState(int newState) {
        // don't change state while the purchase state is locked
        if (purchaseState != PurchaseState.LOCKED) {
            switch (newState) {
                case PurchaseState.INSTALLED:
                    // The text is read from resources only when attached, since getResources fails
                    // on a detached fragment; the enabled and visible settings still apply.
                    if(isAdded()) {
                        buyButton.setText(getResources().getString(R.string.sticker_store_details_screen_purchase_installed));
                    }
                    buyButton.setEnabled(false);
                    buyButton.setVisibility(View.VISIBLE);
                    setPurchaseInProgress(false);
                    break;
                case PurchaseState.IDLE:
                    if(isAdded()){
                        buyButton.setText(getResources().getString(R.string.sticker_store_details_screen_purchase_install));
                    }
                    buyButton.setEnabled(true);
                    buyButton.setVisibility(View.VISIBLE);
                    buyButton.setOnClickListener(new InstallButtonClickListener(this));
                    setPurchaseInProgress(false);
                    break;
                // PURCHASING keeps the current text and handler and only disables the button
                // behind the spinner.
                case PurchaseState.PURCHASING:
                    buyButton.setEnabled(false);
                    setPurchaseInProgress(true);
                    break;
                case PurchaseState.FreeInProgress:
                    if(isAdded()){
                        buyButton.setText(getResources().getString(R.string.sticker_store_details_screen_purchase_free));
                    }
                    buyButton.setEnabled(true);
                    buyButton.setVisibility(View.VISIBLE);
                    buyButton.setOnClickListener(new FreePurchaseButtonClickListener(this));
                    setPurchaseInProgress(false);
                    break;
                case PurchaseState.ERROR_NO_BILLING_SERVICE:
                    if(isAdded()){
                        buyButton.setText(getResources().getString(R.string.sticker_store_details_screen_purchase_not_available));
                    }
                    buyButton.setVisibility(View.VISIBLE);
                    buyButton.setEnabled(false);
                    setPurchaseInProgress(false);
                    break;
                // ReadyToBuy keeps whatever label the button already shows and only switches its
                // click handler to the purchase listener.
                case PurchaseState.ReadyToBuy:
                    buyButton.setEnabled(true);
                    buyButton.setVisibility(View.VISIBLE);
                    buyButton.setOnClickListener(new PurchaseButtonClickListener2(this));
                    setPurchaseInProgress(false);
                    break;
                default:
                    break;
            }
            purchaseState = newState;
        }
    }

    /**
     * Returns at once when there is no activity or the fragment is detached; otherwise it needs a
     * network connection to fetch fresh pack details before buying.
     */
    public final void startPurchase() {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            handler.postDelayed(timeoutRunnable, 30000);
            buyButton.setEnabled(false);
            // A separate loader is built for this request with false and -1 instead of the cached
            // loaders' values, at high priority.
            SecureUrlLoader detailLoader = new SecureUrlLoader(activity, activity, false, -1, Priority.HIGH);
            StickerPackDetailFetcher.fetchDetails(detailLoader, stickerPack.id, false, new StickerInventoryCallback(this));
        } else {
            // Offline, the user gets the network settings dialog and neither a timeout nor a fetch
            // is started.
            NetworkUtils.showNetworkSettingsDialog(getActivity(),
                    new SettingsDialogClickListener(this),
                    new DialogCancelListener2(this));
        }
    }

    /**
     * Sends one pending analytics event with the pack id, price, entry point, source detail and
     * outcome.
     */
    private void logPurchaseResult(Outcome outcome) {
        UsageTracker tracker = Alaska.getEventTracker();

        String packId = stickerPack.id;
        // The price is recorded only when matchesPackToken accepts the pack's license type; every
        // other pack is recorded as Free.
        String packPrice = matchesPackToken(stickerPack, "acSF2dc4") ? price : "Free";
        StickerEntryPoint viewSource = this.viewSource;
        int gridLocation = this.gridLocation;
        String selectedSticker = this.externalStickerId;

        JSONObject eventData = new JSONObject();
        try {
            eventData.put(AnalyticsAttribute.StickerPackId.toString(), packId);
            eventData.put(AnalyticsAttribute.StickerPrice.toString(), packPrice);
            eventData.put(AnalyticsAttribute.StickerSelectionSource.toString(), viewSource.toString());

            // FullSticker adds the source sticker id and Store adds the grid location; other entry
            // points add neither.
            switch (viewSource) {
                case FullSticker:
                    eventData.put(AnalyticsAttribute.StickerSourceStickerId.toString(), selectedSticker);
                    break;
                case Store:
                    eventData.put(AnalyticsAttribute.StickerSourceStoreGridLocation.toString(), gridLocation);
                    break;
                default:
                    break;
            }
            eventData.put(AnalyticsAttribute.StickerSuccessfulPurchase.toString(), outcome.toString());
            tracker.addPendingEvent(AnalyticsEvent.StickerPurchaseEvent, eventData);
        } catch (JSONException e) {
            BbmLog.logError(e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails fast when the host is not a StickerDetailsActivity, rethrowing with
            // the host's name in the message.
            this.activity = (StickerDetailsActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must be a StickerDetailsActivity");
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        lifecycleObserver.start();
    }

    @Override
    public void onPause() {
        // Stopping before super.onPause mirrors onResume, which starts the observer after
        // super.onResume.
        lifecycleObserver.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The grid's tiles are removed and the reference dropped so the tile views are not kept
        // past this point.
        if (stickerGrid != null){
            stickerGrid.removeAllViews();
            stickerGrid = null;
        }

        // Each fetcher is cleared against the activity it was created with before both are
        // dropped, so clearActivity must run before activity is set to null.
        if (activity != null){
            if (iconImageLoader != null){
                iconImageLoader.clearActivity(activity);
                iconImageLoader = null;
            }
            if (artistImageLoader != null){
                artistImageLoader.clearActivity(activity);
                artistImageLoader = null;
            }
            if (fullImageLoader != null){
                fullImageLoader.clearActivity(activity);
                fullImageLoader = null;
            }
            activity = null;
        }

        // The image views are reset and drawables cleared after the loaders are released.
        artistImage.reset();
        stickerDetailImage.reset();
        closeButton.setImageDrawable(null);
        gridBackground.setImageDrawable(null);

        super.onDestroy();
    }

    // checks the pack's license type against a base-36 value picked out of a fixed string
    static boolean matchesPackToken(StickerPack2 stickerPack, String expectedToken) {
        // Returns false unless licenseType is non-empty and at most 4 characters.
        boolean matches = false;
        StringBuffer decoder = new StringBuffer(5);

        if (stickerPack != null
                && !TextUtils.isEmpty(stickerPack.licenseType)
                && stickerPack.licenseType.length() <= 4) {
            // The length parity of expectedToken chooses whether the even or the odd positions of
            // the fixed string are read.
            int begin = expectedToken.length() % 2;

            String sourceToken = stickerPack.licenseType;

            int value = sourceToken.length();

            // A license type of n characters reads n + 1 characters at every second position; n of
            // at most 4 keeps this within 5 characters and inside the fixed string.
            for (int i = 0; i < value + 1; i++) {
                decoder = decoder.append("b8dd3osvpux1pu".charAt(i * 2 + begin));
            }

            BigInteger number = BigInteger.ZERO;

            BigInteger base = BigInteger.valueOf(80L);

            // licenseType is read as a base-80 number whose digits are the character codes minus
            // 43; for example "AB" gives (65 - 43) * 80 + (66 - 43) = 1783.
            for (int i = 0; i < value; i++) {
                number = number.multiply(base).add(BigInteger.valueOf((byte) sourceToken.charAt(i) - 43));
            }

            // Matches only when the characters read from the fixed string, parsed in base 36,
            // equal the number built from licenseType.
            matches = (new BigInteger(decoder.toString(), 36).equals(number));
        }
        return matches;
    }
}
