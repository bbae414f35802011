package com.IXTENO.ads;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.Condition;
import com.IXTENO.async.LoadableList;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

/**
 * Pre-fetches ads.
 */
final class AdPrefetchTask implements Condition
{
	@Override
	public final boolean check()
	{
		final FeatureFlag prefetchFlag = Alaska.getConversationModel().getGlobalValue("enablePostAdPrefetch");
		final FeatureFlag adsFlag = Alaska.getConversationModel().getGlobalValue("adsEnabled");
		final LoadableList<AdItem> ads = Alaska.getConversationModel().getPostRequest();
		
		// Any false return sends nothing and leaves the task to be checked again. Once past this
		// gate, expired ads are cleared even when ads are disabled.
		if (prefetchFlag.state == TriState.MAYBE
				|| ads.isLoaded()
				|| adsFlag.state == TriState.MAYBE)
			return false;
		
		// Clean up ads
		Alaska.getModels().config.send(new ClearExpiredAdsRequest());
		
		// Check if ads are blocked from being shown to the user right now
		if (!adsFlag.json.optBoolean("value", false))
			return true;
		
		// Request a fresh ad if prefetch is enabled and we have no ad
		// available right now
		if (prefetchFlag.json.optBoolean("value", false) && AdUtils.pickBestAd(ads.getValue()) == null)
		{
			// Requests ads only when no unrendered, unexpired ad is available.
			AdUtils.requestAds();
			BbmLog.logInfoMessage("Trying to prefetch an ad");
		}
		
		return true;
	}
}
