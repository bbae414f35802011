/*
 * Shows one sponsored ad full screen, with a header bar whose button labels depend on where the ad
 * was launched from and how it is displayed, and a footer holding a hidden share action. onCreate
 * reads the ad id, type, subtype, interstitial flag and call-to-action text from the launching
 * Intent, and stops setup when the id check fails. The view tracker runs between onResume and
 * onPause. Sharing goes to contact selection with request code 8 and comes back through
 * onActivityResult, which looks up the chosen contact and opens a conversation once that lookup
 * completes.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ads.AdChannelType;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdType;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AdPlaceholder;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.ViewUtils;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageFetcher;

import java.util.ArrayList;

public class SponsoredAdActivity extends SlidingMenuActivity {
    /**
     * Optional hook that dismiss runs before finishing; when null, dismiss only finishes the
     * activity.
     */
    Runnable onDismiss;
    String adId;
    String adSubtitle;
    ActionBarItem shareItem;
    HeaderButtonActionBar headerActionBar;
    ObservingImageView interstitialImage;
    TextView header;
    TextView description;
    AdChannelType adSubtype;
    AdPlaceholder actionHelper;
    ImageFetcher imageLoader;
    /**
     * openInterstitial does nothing while this is null.
     */
    AdItem ad;
    private AdType adType;
    /**
     * Read from the Intent in onCreate; with adType and adSubtype it resolves the display type
     * that picks the header labels.
     */
    private boolean hasInterstitial;
    /**
     * Call-to-action text for the positive header button; a blank value or the exact text
     * NO_BUTTON falls back to the localized Open string.
     */
    private String interstitialCta;
    /**
     * Attached to the footer bar in onCreate, so footer actions are routed through this callback.
     */
    private final PanelCallbacks footerListener = new SponsoredAdCallback(this);

    /**
     * Started in onResume and stopped in onPause, so its monitoring matches the period the
     * activity is in the foreground.
     */
    private final ObservableMonitor adViewTracker = new SponsoredAdLoader(this);

    private FooterActionBar footerActionBar;
    private Context context;

    // Lets the user pick a single contact to share the ad with
    static void shareAd(SponsoredAdActivity activity) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        // Request code 8 is matched in onActivityResult, which reads the ad id back from the
        // result under a separate resultadid key.
        intent.putExtra("com.IXTENO.onlyone", true);
        intent.putExtra("com.IXTENO.adidtoshare", activity.adId);
        activity.startActivityForResult(intent, 8);
    }

    /**
     * Runs the optional hook before finish, so the hook still sees an activity that has not yet
     * been asked to finish.
     */
    static void dismiss(SponsoredAdActivity activity) {
        if (activity.onDismiss != null) {
            activity.onDismiss.run();
        }
        activity.finish();
    }

    // Handles a tap on the interstitial according to the ad's display type
    static void openInterstitial(SponsoredAdActivity activity) {
        if (activity.ad != null) {
            String browseUrl = activity.ad.interstitial.optString("interstitialBrowseUrl");
            // The display type is read at index getAdType minus one, so a getAdType of 1 reads the
            // first entry. Cases 1 and 2 both open the browse URL, but 2 also removes the ad by id
            // and closes this screen; 3 and 4 hand off to handleAdView; 5 and any other value only
            // log.
            switch (SponsoredAdSwitchMaps.displayType[AdUtils.getAdType(activity.ad) - 1]) {
                case 1:
                    AdUtils.openAdUrl(activity.ad, browseUrl, AdUtils.interstitialPlacement);
                    break;
                case 2:
                    {
                        AdUtils.openAdUrl(activity.ad, browseUrl, AdUtils.interstitialPlacement);
                        AdUtils.removeAd(activity.adId);
                        activity.finish();
                        break;
                    }
                case 3:
                case 4:
                    AdUtils.handleAdView(activity.ad, AdUtils.interstitialPlacement, activity);
                    break;
                case 5:
                    BbmLog.logErrorMessage("Sponsored Ad activity, DisplayNoInterstitialAd type handled");
                    break;
                default:
                    BbmLog.logErrorMessage("Sponsored Ad activity, unspecific type handled");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request 8 is handled here; anything else is left to the
        // superclass call above.
        if (resultCode == RESULT_OK && requestCode == 8) {
            String uri = null;
            String pin = null;
            final String adId = intent.getStringExtra("com.IXTENO.resultadid");
            com.google.common.util.concurrent.ListenableFuture<String> lookup = null;
            final ArrayList<String> uris = intent.getStringArrayListExtra("com.IXTENO.selectedcontactsuris");
            final ArrayList<String> pins = intent.getStringArrayListExtra("com.IXTENO.selectedcontactspins");
            // A contact uri takes precedence over a PIN, and only the first entry of either list
            // is used; when both lists are empty or absent no lookup starts and no conversation
            // opens.
            if (uris != null && uris.size() > 0) {
                uri = uris.get(0);
                BbmLog.logInfoMessage("Requesting chat with user uri %s and ad %s", uri, adId);
                lookup = MessageTextFormatter.lookupContactName(uri);
            } else if(pins != null && pins.size() > 0) {
                pin = pins.get(0);
                BbmLog.logInfoMessage("Requesting chat with user pin %s and ad %s", pin, adId);
                // The PIN path looks up status text for the PIN together with the id ViewUtils
                // derives from it.
                lookup = MessageTextFormatter.fetchStatusText(pin, ViewUtils.getIdForKey(pin));
            }
            if (lookup != null) {
                // With the direct executor the task runs on the thread that completes the future,
                // or right away on this thread if the lookup has already finished; it gets both
                // uri and pin, one of which is null.
                lookup.addListener(new OpenConversationTask(this, lookup, uri, pin, adId), com.google.common.util.concurrent.MoreExecutors.directExecutor());
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsored_ad);

        adId = getIntent().getStringExtra("sponsored_ad_id");
        adSubtype = (AdChannelType) getIntent().getSerializableExtra("sponsored_ad_subtype");
        adType = (AdType) getIntent().getSerializableExtra("sponsored_ad_type");
        hasInterstitial = getIntent().getBooleanExtra("sponsored_ad_has_interstitial", false);
        interstitialCta = getIntent().getStringExtra("sponsored_ad_interstitial_cta");
        context = this;

        // When the check reports failure, onCreate returns before any view is wired.
        if (ToastUtil.finishIfFalse(this, !StringUtil.isBlank(adId), "No sponsored ad ID specified in Intent")) {
            return;
        }

        final RelativeLayout content = (RelativeLayout) findViewById(R.id.ads_interstitial_container);
        // A tap anywhere in the interstitial container goes through SponsoredAdClickListener.
        content.setOnClickListener(new SponsoredAdClickListener(this));

        interstitialImage = (ObservingImageView) findViewById(R.id.ad_interstitial_image);
        AdUtils.applyAdImageLayout(context, interstitialImage.getLayoutParams());

        header = (TextView) findViewById(R.id.ad_interstitial_header);
        description = (TextView) findViewById(R.id.ad_interstital_description);

        actionHelper = new AdPlaceholder(this);

        final SponsoredAdType type = SponsoredAdType.fromIntent(getIntent());
        // Example: a null or blank CTA, or exactly NO_BUTTON, gives the Open label; any other
        // text, such as a custom CTA, becomes the positive label unchanged.
        String buttonTitle = (StringUtil.isBlank(interstitialCta) || TextUtils.equals(interstitialCta, "NO_BUTTON") ? getResources().getString(R.string.open) : interstitialCta);
        String negativeTitle = "";

        // The launch origin and the resolved display type together choose the negative label; an
        // unlisted combination logs the ad details and blanks both labels, while a launch type not
        // named here blanks them without logging.
        switch(type) {
            case INVITE:
                // Invite launches accept display types 2 and 3, both with the Ignore label.
                switch(SponsoredAdSwitchMaps.displayType[AdUtils.resolveAdType(adType, adSubtype, hasInterstitial) - 1]) {
                    case 2:
                    case 3:
                        negativeTitle = getResources().getString(R.string.received_pending_invite_ignore);
                        break;
                    default:
                        BbmLog.logErrorMessage("Failed to set the header's action button label from Invite because ad subtype is not recognized; adId=" + adId + " adSubtype=" + adSubtype + " adType=" + adType + " Interstitial" + hasInterstitial);
                        negativeTitle = "";
                        buttonTitle = "";
                        break;
                }
                break;
            case CHAT:
                // Chat launches give the same Close label for display types 1 through 4.
                switch(SponsoredAdSwitchMaps.displayType[AdUtils.resolveAdType(adType, adSubtype, hasInterstitial) - 1]) {
                    case 1:
                        negativeTitle = getResources().getString(R.string.button_close);
                        break;
                    case 2:
                    case 3:
                        negativeTitle = getResources().getString(R.string.button_close);
                        break;
                    case 4:
                        negativeTitle = getResources().getString(R.string.button_close);
                        break;
                    default:
                        BbmLog.logErrorMessage("Failed to set the header's action button label from Chat because ad subtype is not recognized; adId=" + adId + " adSubtype=" + adSubtype + " adType=" + adType + " Interstitial" + hasInterstitial);
                        negativeTitle = "";
                        buttonTitle = "";
                        break;
                }
                break;
            case UPDATE:
                // Update launches give Ignore only for display types 1 and 4, so types 2 and 3
                // reach the error branch.
                switch(SponsoredAdSwitchMaps.displayType[AdUtils.resolveAdType(adType, adSubtype, hasInterstitial) - 1]) {
                    case 1:
                        negativeTitle = getResources().getString(R.string.received_pending_invite_ignore);
                        break;
                    case 4:
                        negativeTitle = getResources().getString(R.string.received_pending_invite_ignore);
                        break;
                    default:
                        BbmLog.logErrorMessage("Failed to set the header's action button label from Update because ad subtype is not recognized; adId=" + adId + " adSubtype=" + adSubtype + " adType=" + adType + " Interstitial" + hasInterstitial);
                        negativeTitle = "";
                        buttonTitle = "";
                        break;
                }
                break;
            // NONE logs and then falls through to default, which blanks both button labels.
            case NONE:
                BbmLog.logErrorMessage("Failed to find out where ad is launched");
            default:
                negativeTitle = "";
                buttonTitle = "";
                break;

        }

        // The title is empty, so only the two button labels chosen above appear in the header.
        headerActionBar = new HeaderButtonActionBar(this, "", negativeTitle, buttonTitle);
        headerActionBar.setTitleFontSize(18);

        final ActionBar actionBar = getActionBar();
        // MATCH_PARENT lets the header fill the action bar, and setDisplayOptions replaces all
        // other display flags so only the custom view shows.
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The negative button goes through SponsoredAdFooterClickListener and the positive one
        // through SponsoredAdHeaderClickListener.
        headerActionBar.setNegativeButtonOnClickListener(new SponsoredAdFooterClickListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new SponsoredAdHeaderClickListener(this));
        headerActionBar.setTitleTextStyle(Typeface.BOLD);
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.setBackActionAndOverflowEnabled(false);
        // The share action is inserted at position 0 but starts hidden, so it stays out of view
        // until its visibility is changed.
        shareItem = new ActionBarItem(this, R.drawable.share_menu, R.string.share);
        shareItem.setVisibility(View.GONE);
        footerActionBar.addAction(shareItem, 0);
        footerActionBar.setFooterActionBarListener(footerListener);
        // The helper holds this same footer instance, including the hidden share item.
        actionHelper.footerActionBar = footerActionBar;

        imageLoader = new ImageFetcher(this, -1);
        // Fading is turned off, a default CacheParams cache is attached, and default_sponsor_ad
        // shows while an image loads.
        imageLoader.fadeIn = false;
        imageLoader.setImageCache(new CacheParams());
        imageLoader.setLoadingImage(R.drawable.default_sponsor_ad);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adViewTracker.start();
    }

    @Override
    protected void onPause() {
        adViewTracker.stop();
        super.onPause();
    }
}
