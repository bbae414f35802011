package com.IXTENO.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.model.ChannelSubscribeRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.activities.SelectContactActivity;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for ads. The only mutable state is cachedImageWidth, which is computed once and
 * then reused for every ad image.
 */
public final class AdUtils
{
	/** Reference to the conversation model */
	static final AdsModel app = Alaska.getConversationModel();

	/** Placement for the banner: in the main activity */
	public static final AdContext bannerPlacement = AdContext.Banner;

	/** Placement for the interstitial ad */
	public static final AdContext interstitialPlacement = AdContext.Interstitial;

	// Listener for intercepting the offer added after joining an ad channel
	static final ShuntListener offerListener = new AdOfferListener();

	// Comparator for ordering ads for display purposes
	private static final Comparator<AdItem> recencyComparator = new AdOrderComparator();

	/**
	 * Record an ad event.
	 * 
	 * @param action The type of event to record
	 * @param context How the ad is being shown at the time
	 * @param adId The ad's ID
	 */
	public static void recordAdAction(AdAction action, AdContext context, String adId)
	{
		Alaska.getConversationModel().send(new TrackAdRequest(
				action,
				context,
				adId));
	}

	/**
	 * Performs an action for an ad URL.
	 * 
	 * @param ad The ad for which we are performing the action
	 * @param url The URL to open
	 * @param context The context in which the ad is being shown
	 */
	public static void openAdUrl(final AdItem ad, final String url, final AdContext context)
	{
		// Check that the URL isn't empty
		if (TextUtils.isEmpty(url)) {
			// Empty or null URLs stop here, so nothing is opened and no Browsed event is recorded.
			BbmLog.logInfoMessage("Failed to open the ad URL because it was empty; adId=" + ad.id + " context=" + context);
			return;
		}

		// Parse the URL
		Uri resolvedUrl = Uri.parse(url);
		if (resolvedUrl == null) {
			BbmLog.logErrorMessage("Failed to open the ad URL because it couldn't be parsed; adId=" + ad.id + " context=" + context + " url=" + url);
			return;
		}

		// Launch into the phone's default browser
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, resolvedUrl);
		// The intent is started from Alaska.getInstance() rather than from an activity. Android
		// requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity context.
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			Alaska.getInstance().startActivity(browserIntent);
		}
		catch (ActivityNotFoundException anf) {
			// Returning here means Browsed is only recorded after a browser actually accepted the
			// intent.
			BbmLog.logErrorWithException(anf, "Failed to open the ad URL; adId=" + ad.id + " context=" + context + " url=" + url);
			return;
		}
		
		// Record the Browse action
        Alaska.getConversationModel().deviceInfo.recordAction(ad,AdAction.Browsed,context);
	}

	/**
	 * Handles a request to view the ad.
	 * 
	 * @param ad The ad
	 * @param context The context in which the ad is being shown
	 * @param activity We need an activity from which to launch intents
	 */
	public static void handleAdView(
			final AdItem ad,
			final AdContext context,
			final Activity activity)
	{
		// Record that we've viewed an ad
	    Alaska.getConversationModel().deviceInfo
	            .recordAction(ad, AdAction.Viewed, context);

		// If required, show the dialog first and join from its callback
		if (ChannelHelper.isStatusNotEnabled())
		{
			// Viewed is already recorded at this point. The join happens only from
			// AdDialogAction.onAction, so closing the dialog any other way never joins.
			final DateOfBirthDialog dobDialog = new DateOfBirthDialog(activity);
			dobDialog.callback = new AdDialogAction(ad, context, activity, dobDialog);
			dobDialog.show();
		}
		else // Otherwise join directly
			joinAdChannel(ad.channelUri, ad.id, context, activity);
	}

	/**
	 * Joins an ad channel.
	 */
	static void joinAdChannel(
			final String channelUri,
			final String adId,
			final AdContext context,
			final Activity activity)
	{
		// Create the subscription request
		ChannelSubscribeRequest subscribe = NoOpRequest.channelSubscribe(channelUri, ChannelSubscribeReason.Ad);

		// Add the ad property
		JSONObject ad;
		try{
			ad = new JSONObject()
			.put("adId", adId)
			.put("context", context);
		}
		catch (JSONException jsone) { 
			// If we fail, just don't join the channel.
			BbmLog.logError(jsone);
		    // On failure nothing is sent, no handler is built and no offer observer is added.
		    return;
		}
		subscribe.put("ad", ad);

		// Subscribe
		String cookie = UUID.randomUUID().toString();
		// The same random cookie tags both the request and the AdChannelJoin handler, so the
		// result can be matched to this join. The handler and the offer observer are set up before
		// the request is sent, so an early reply is not missed.
		subscribe.withCookie(cookie);
		(new AdChannelJoin(channelUri, activity, channelUri)).subscribe(cookie, activity);

		// Intercept an offer accepted message which should be returned
		// as a result of joining the channel
		Alaska.getConversationBus().addListener(offerListener);

		// Send the request
		((DataStore) Alaska.getMessageModel()).evict(subscribe);
	}

	/**
	 * Populates the list of menus for displaying a normal ad.
	 * 
	 * @param ad The ad to show
	 * @param activity The containing activity
	 * @return true if the menu was opened
	 */
	public static boolean populateAdMenu(
			final AdItem ad,
			final MainActivity activity)
	{
		// References
		final SlideMenuFragment menu = activity.secondaryMenuFragment;

		// Create storage for our menu items
		final List<SlidingMenuItemData> menuItems = new ArrayList<SlidingMenuItemData>();
		// checkItem is only set for the two channel types. Only when it is set does AdMenuCheck
		// start.
		SlidingMenuItemData checkItem = null;
		SlidingMenuItemData sponsorItem = null;
		SlidingMenuItemData blockItem = null;
		String header  = "";
		
		// A call to action of "NO_BUTTON", or a blank one, falls back to the "open" string.
		String adButtonText = (TextUtils.equals(ad.callToAction, "NO_BUTTON") 
				|| StringUtil.isBlank(ad.callToAction))  ? activity.getString(R.string.open) : ad.callToAction;
				
		
		int adType = AdUtils.getAdType(ad);
		// UNSPECIFIED and unknown types add no action item. The menu can still appear through the
		// sponsor, block or share items.
		switch (adType){
		
		/**
		 *  type: invite, subType: channel => channel invitation
		 */
		case AppContextProvider.INVITE_CHANNEL:
			header = activity.getString(R.string.ad_channel);
			checkItem = new SlidingMenuItemData(
					R.id.slide_menu_item_ads_accept_sponsored_invite,
					Integer.valueOf(ad.hasOffer ? R.drawable.download_channel_overflow_ic : R.drawable.addchannel_icon),
					adButtonText,
					null);
			// The check item starts non-checkable. AdMenuCheck makes it checkable once the
			// subscription turns out to be NO or MAYBE.
			checkItem.setCheckable(false);
			menuItems.add(checkItem);
			break;
			
		/**
		 *  type: invite, subType: display => display banner
		 *  type: post, subType: display, without interstitial => display banner
		 */
		case AppContextProvider.INVITE_DISPLAY:
		case AppContextProvider.POST_DISPLAY:
			header = activity.getString(R.string.ad_sponsor_label);
			// With a blank browseUrl a display ad gets no action item at all.
			if(!StringUtil.isBlank(ad.browseUrl))
				menuItems.add(new SlidingMenuItemData(
						R.id.slide_menu_item_ads_open_in_browser,
						Integer.valueOf(R.drawable.open_ad_menu),
						adButtonText,
						null));
			break;

		/**
		 *  type: post, subType: channel => sponsored post from ad channel
		 */
		case AppContextProvider.POST_CHANNEL:
			header = activity.getString(R.string.ad_channel);
			checkItem = new SlidingMenuItemData(
					R.id.slide_menu_item_ads_add_channel,
					Integer.valueOf(R.drawable.open_ad_menu),
					adButtonText,
					null);
			checkItem.setCheckable(false);
			menuItems.add(checkItem);
			break;
	
		/**
		 *  type: post, subType: display, with interstitial => display banner with post interstitial
		 */
		case AppContextProvider.POST_DISPLAY_WITH_ACTION:
			header = activity.getString(R.string.ad_sponsor_label);
			menuItems.add(new SlidingMenuItemData(
					R.id.slide_menu_item_ads_accept_display_invite,
					Integer.valueOf(R.drawable.open_ad_menu),
					adButtonText,
					null));
			break;
		default:
			break;
		}

		//Populate sponsor and block items.
		if(!StringUtil.isBlank(ad.sponsorImage)){
			// The sponsor row is gated on sponsorImage, but it shows sponsorName under the header
			// chosen above.
			sponsorItem = new SlidingMenuItemData(
					null, 
					ad.sponsorName, 
					header);
		}
		if(ad.isBlockable)
			blockItem = new SlidingMenuItemData(
					Integer.valueOf(R.drawable.ic_overflow_block),
					activity.getString(R.string.update_list_menu_ads_block_sponsor, ad.sponsorName),
					null);
		if (ad.isSharable){
			menuItems.add(new SlidingMenuItemData(
					R.id.slide_menu_item_ads_share,
					Integer.valueOf(R.drawable.share_menu),
					activity.getString(R.string.share),
					null));
		}

		// A false result means nothing was shown: no listeners are set and no Viewed event is
		// recorded.
		boolean status = true;
		// If there are no menu items to show, we should not show the menu
		if(menuItems.size() == 0 && sponsorItem == null && blockItem == null)
			status = false;
		else {
			// Pass to menu fragment
			menu.setMenuItems(menuItems, sponsorItem, blockItem);

			// Monitor to update the check item once we know the
			// state of the subscription.
			if (checkItem != null)
				AutoMonitor.start(new AdMenuCheck(ad, menu, sponsorItem, checkItem));

			// Set listeners
			menu.itemSelectedListener = new AdMenuItemListener(activity, ad);

			if (blockItem != null)
				menu.setBottomItemClickListener(new AdBlockClickListener(activity, ad));

			// Show it
			Alaska.getConversationModel().deviceInfo.recordAction(ad, AdAction.Viewed, AdContext.Banner);
			// Viewed is always recorded with the Banner context here, whatever placement the ad
			// came from.
			activity.showSecondaryMenu();
		}
		return status;
	}

	/**
	 * Starts an activity to share the ad.
	 * 
	 * @param adId The ad's ID
	 * @param activity The containing activity
	 */
	public static void shareAd(String adId, Activity activity) {
		Intent shareIntent = new Intent(activity, SelectContactActivity.class);
		// Limit the selection to one contact
		shareIntent.putExtra("com.IXTENO.onlyone", true); 
		shareIntent.putExtra("com.IXTENO.adidtoshare", adId);

		// The result comes back to the caller's onActivityResult with request code 8.
		activity.startActivityForResult(shareIntent, 8);
	}
	
	/**
	 * This and resizeAdImage both delegate to computeAdImageLayout and behave identically.
	 */
	public static void applyAdImageLayout(final Context context, final ViewGroup.LayoutParams params) {
		computeAdImageLayout(context, params);
	}
	
	public static void resizeAdImage(final Context context, final ViewGroup.LayoutParams params)
	{
		computeAdImageLayout(context, params);
	}

	/**
	 * Zero means "not yet computed". The value is set once from the first context's display
	 * metrics and never recomputed, so later rotation or display changes are ignored.
	 */
	private static int cachedImageWidth = 0;

	private static void computeAdImageLayout(final Context context, final ViewGroup.LayoutParams params)
	{
		if (cachedImageWidth == 0)
		{
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Screen width in dp, e.g. 1080 px / 3.0 density = 360 dp.
			float inPortrait = metrics.widthPixels / metrics.density; 
			// Viewport width in dp, picked by density and screen width
			float width = 342f;

			// Density 3 and above always uses 342 dp. Any range below that matches no branch also
			// keeps 342, e.g. density 2 with 360–383 dp.
			if (!(metrics.density >= 3))
			{
				if (metrics.density >= 2)
				{
					if (inPortrait >= 540f) width = 513f;
					else if (inPortrait >= 427f) width = 405.5f;
					else if (inPortrait >= 400f) width = 380f;
					else if (inPortrait >= 384f) width = 364f;
					else if (!(inPortrait >= 360f)) width = 304f;
				}
				else if (metrics.density >= 1.5)
				{
					if (inPortrait >= 720f) width = 684f;
					else if (inPortrait >= 569.32f) width = 540.67f;
					else if (inPortrait >= 533.32f) width = 506.67f;
					else if (inPortrait >= 512f) width = 485.33f;
					else if (inPortrait >= 480f) width = 456f;
					else if (inPortrait >= 426.66f) width = 405.33f;
					else if (inPortrait >= 400f) width = 380f;
					else if (!(inPortrait >= 360f))
					{
						if (inPortrait >= 320f) width = 304f;
						else width = (inPortrait >= 240f) ? 228f : 202.67f;
					}
				}
				else if (metrics.density >= 1)
				{
					if (inPortrait >= 600f) width = 570f;
					else if (inPortrait >= 540f) width = 512f;
					else if (inPortrait >= 480f) width = 456f;
					else if (!(inPortrait >= 360f)) width = 304f;
				}
				else if (!(inPortrait >= 480f))
				{
					width = 304f;
				}
			}
			// Convert to px and round up to an even value
			int widthInPx = (int)(metrics.density * width);
			// Odd pixel widths are bumped up by one so the height is exactly half. Example: 405.5
			// dp * 2.0 = 811 px, which becomes 812.
			widthInPx += widthInPx % 2;
			
			// Cap the width
			widthInPx = (widthInPx > 1026) ? 1026 : widthInPx;
			// Example: density 2.0 at 1080 px gives 540 dp, which maps to 513 dp and then 1026 px,
			// exactly the cap. Density 3.5 with 342 dp gives 1197 px, which is capped to 1026.
			cachedImageWidth = widthInPx;
		    // The second "width px" placeholder prints the screen's widthPixels; the last one
		    // prints the computed image width.
		    BbmLog.logDebugMessage("updateCreativeAdImageLayoutParams: display density=%.1f, width px=%d, width dp=%.4f, viewport width dp=%.4f, width px=%d"
					, metrics.density
					, metrics.widthPixels
					, inPortrait
					, width
					, widthInPx);
		}

		// Images are 2:1
		params.width = cachedImageWidth;
		// Integer halving: 1026 px wide gives 513 px high.
		params.height = cachedImageWidth / 2;
	}

	/**
	 * Schedules a background thread to prefetch fresh ads.  Will do nothing
	 * if features are disabled or the model is busy.
	 */
	public static void schedulePrefetch()
	{
		// AdPrefetchTask keeps being re-checked while its feature flags are still undetermined.
		AutoMonitor.start(new AdPrefetchTask());
	}

	/**
	 * Requests ads.
	 */
	public static void requestAds()
	{
		// Only this entry point sends rendered=true. The other two send false.
		postAdRequest(true, 0);
	}

	public static void requestAdsNoBatch()
	{
		postAdRequest(false, 0);
	}
	
	public static void requestAdsBatch(int batchSize)
	{
		postAdRequest(false, batchSize);
	}

	
	// Sends a request for ads
	private static void postAdRequest(boolean rendered, int batchSize)
	{
		RequestPostAdRequest request = new RequestPostAdRequest(rendered);
	    // A batchSize of zero or less leaves the field out of the request.
	    if (batchSize > 0) {
	        request.put("batchSize", (long)batchSize);
	    }
		String cookie = null;
		if (!StringUtil.isBlank(cookie))
			request.put("cookie", cookie);

		final long oldOrderingIndex = -1;
		if (oldOrderingIndex >= 0) {
			JSONObject position = new JSONObject();
			try
			{
				position.put("orderingIndex", oldOrderingIndex);
			}
			catch (JSONException jsone) { 
				BbmLog.logErrorWithException(jsone, "Can't update requestPostAd orderingIndex");
			}
		}
		Alaska.getModels().config.send(request);
	}

	/**
	 * Given a list of ads, picks the best one.  Expired
	 * ads are ignored, as are ads which have already been rendered.
	 */
	public static AdItem pickBestAd(final List<AdItem> ads)
	{
		// The lowest rank wins, and on ties the earlier ad is kept. expiryTime is compared in
		// seconds. An empty list, or one with no eligible ads, returns null.
		AdItem best = null;
		for(final AdItem ad : ads)
			if (!ad.isRendered && ad.expiryTime > System.currentTimeMillis()/1000)
				if (best == null || best.rank.compareTo(ad.rank) > 0)
					best = ad;
		return best;
	}

	/**
	 * Processes a list of ads into a list of ads we would like to display.
	 * Instead of only picking the best ad, we return all available ads
	 * sorted into rank order.
	 * 
	 * @param ads The input list of ads
	 * @return The list of ads we would like to use for actually showing
	 */
	public static List<AdItem> filterAvailableAds(final List<AdItem> ads) {
		
		// This applies the same filter as pickBestAd, then sorts by ascending rank. The sort is
		// stable, so the first element is the ad pickBestAd would return. Empty input gives an
		// empty list.
		final List<AdItem> result = new ArrayList<AdItem>();
		
		// Filter out ads which we shouldn't show
		for (final AdItem ad : ads)
			if (!ad.isRendered && ad.expiryTime > System.currentTimeMillis()/1000)
				result.add(ad);
			
		// Now sort them by rank
		Collections.sort(result, recencyComparator);
		
		return result;
	}

	/**
	 * @param ad The ad to check
	 * @return whether the ad has an action associated with it
	 */
	public static boolean hasActionUrl(final AdItem ad)
	{
		// A non-empty interstitial is what turns a Post/Display ad into POST_DISPLAY_WITH_ACTION.
		return ad.interstitial != null
				&& ad.interstitial.length() > 0;
	}

	/**
	 * Returns the type of the ad.
	 * 
	 * @param ad The ad to check
	 * @return The type, one of the AppContextProvider constants
	 */
	public static int getAdType(final AdItem ad)
	{
		// A null ad is treated as UNSPECIFIED, so callers need no null check.
		if (ad == null)
			return AppContextProvider.UNSPECIFIED;
		return resolveAdType(ad.type, ad.subType, hasActionUrl(ad));
	}

	/**
	 * Resolves a ad's type from the raw values
	 * 
	 * @param type
	 * @param subType
	 * @param hasAction
	 * @return The type of ad internally defined by the app
	 */
	public static int resolveAdType(final AdType type, final AdChannelType subType, final boolean hasAction)
	{
		// If either part is Unspecified, or the pair is not one of the four listed, the result is
		// UNSPECIFIED.
		if (type == AdType.Unspecified || subType == AdChannelType.Unspecified)
			return AppContextProvider.UNSPECIFIED;

		// Invite = channel or display
		if (type == AdType.Invite)
		{
			if (subType == AdChannelType.Channel)
				return AppContextProvider.INVITE_CHANNEL;
			else if (subType == AdChannelType.Display)
				return AppContextProvider.INVITE_DISPLAY;
		}
		
		// Post = channel or display
		else if (type == AdType.Post)
		{
			if (subType == AdChannelType.Channel)
				return AppContextProvider.POST_CHANNEL;
			else if (subType == AdChannelType.Display)
				return hasAction ? AppContextProvider.POST_DISPLAY_WITH_ACTION : AppContextProvider.POST_DISPLAY;
		}

		return AppContextProvider.UNSPECIFIED;
	}

	/**
	 * Removes an ad.
	 * 
	 * @param adId The ad's id
	 * @return true if successful.
	 */
	public static boolean removeAd(final String adId)
	{
		try {
			JSONObject adRef = new JSONObject().put("id", adId);
			List<JSONObject> removedAds = com.google.common.collect.Lists.newArrayList(new JSONObject[]{adRef});

			RequestListRemoveRequest removal = ListRequests.newListRemove(removedAds, "ad");
			Alaska.getConversationModel().send(removal);
			
			// True only means the remove request was sent, not that the server removed the ad.
			return true;
		} catch (JSONException e) {
			BbmLog.logError(e);
			return false;
		}
	}
	
	/**
	 * Removes multiple ads.
	 * 
	 * @param adIds A list of ads to remove
	 * @return true if successful.
	 */
	public static boolean removeAds(final List<String> adIds)
	{
		boolean success = true;
		
		// An empty list sends nothing and returns false.
		if (adIds.size() == 0)
		{
			success = false;
		} 
		else
		{
			List<JSONObject> removedAds = new ArrayList<JSONObject>();
			try
			{
				for (String s : adIds)
				{
					// A JSONException on any id abandons the whole batch. Duplicate ids are sent
					// as they are.
					removedAds.add((new JSONObject()).put("id", s));
				}

				RequestListRemoveRequest removal = ListRequests.newListRemove(removedAds, "ad");
				Alaska.getConversationModel().send(removal);
			} catch (JSONException e) {
				success = false;
				BbmLog.logErrorWithException(e, "Error removing ads");
			}
		}
		
		return success;
	}

	/**
	 * Returns a script associated with the ad and the given event
	 * (currently only Render and Browse are supported).
	 * 
	 * @param ad The ad
	 * @param action The Render or Browse event
	 * @return The script, or empty string
	 */
	public static String getAdScript(final AdItem ad, final AdAction action)
	{
		// Determine the event name
		String actionName;
		// Only Rendered and Browsed have scripts. Every other action returns "" before the ad is
		// even checked.
		switch (action) {
		case Rendered:
			actionName = "Render";
			break;
		case Browsed:
			actionName = "Browse";
			break;
		default:
			return "";
		}
		
		// Check for matches
		if (ad == null || ad.actions == null)
			return "";
		for (JSONObject eventAction : ad.actions)
		{
			// Only the first entry whose action name matches is used.
			if (actionName.equals(eventAction.optString("action", "")))
			{
				String js = eventAction.optString("js", "");

				// The action must contain a script
				if (StringUtil.isBlank(js))
					return "";
				// A blank action script returns "" even if ad.js is set. Example: js "a()" with
				// ad.js "X" gives "X<script>a()</script>". ad.js is prepended unwrapped.
				js = "<script>" + js + "</script>";

				// Prepend the ad's own script, if any
				if (!StringUtil.isBlank(ad.js))
					js = ad.js + js;
				return js;
			}
		}
		
		// Nothing found :(
		return "";
	}
	
	public static long getOrderingIndex(final AdItem ad) {
		long orderingIndex = 0;
		try {
			// A missing orderingIndex parses as "0". A non-numeric value is logged and also yields
			// 0. ad.position must not be null.
			orderingIndex = Long.parseLong(ad.position.optString("orderingIndex", "0"));
		} catch (NumberFormatException e) {
			BbmLog.logErrorWithException(e, "AdUtils: Failed to get orderingIndex of adId=" + ad.id);
		}
		return orderingIndex;
	}
}
