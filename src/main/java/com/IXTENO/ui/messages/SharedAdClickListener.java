/*
 * Handles taps on a shared-ad bubble. For an incoming holder whose ad has consent YES and has not
 * expired, it either opens the ad's browse URL or launches SponsoredAdActivity, recording the
 * matching ad action. Then, for any holder, it sets the spanClicked flag when the tapped view is a
 * LinkifyTextView.
 */
package com.IXTENO.ui.messages;

import android.content.Intent;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.ui.activities.SponsoredAdActivity;
import com.IXTENO.ui.activities.SponsoredAdType;
import com.IXTENO.util.TriState;

final class SharedAdClickListener
  implements View.OnClickListener
{
  final SharedAdHolder owner;

  SharedAdClickListener(SharedAdHolder paramSharedAdHolder)
  {
    this.owner = paramSharedAdHolder;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Outgoing holders skip the ad actions and reach only the span-flag step below.
    if (owner.incoming)
    {
      AdItem localAdItem = Alaska.getConversationModel().getAdById(owner.message.adId);
      // The ad must exist, since getAdById's result is used without a null check. expiryTime is
      // compared with the clock in whole seconds: expiryTime 1,700,000,100 against 1,700,000,000
      // opens the ad, while an equal value does not.
      if ((localAdItem.consentState == TriState.YES) && (localAdItem.expiryTime > System.currentTimeMillis() / 1000L))
      {
        // Without an action URL, the browse URL opens directly and counts as Viewed. With one, the
        // activity is started first and Opened is recorded after it.
        if (!AdUtils.hasActionUrl(localAdItem))
        {
          Alaska.getConversationModel().deviceInfo.recordAction(localAdItem, AdAction.Viewed, AdContext.Banner);
          AdUtils.openAdUrl(localAdItem, localAdItem.browseUrl, AdUtils.bannerPlacement);
        }
        else
        {
          Intent localIntent = new Intent(owner.context, SponsoredAdActivity.class);
          localIntent.putExtra("sponsored_ad_id", owner.message.adId);
          localIntent.putExtra("sponsored_ad_subtype", localAdItem.subType);
          localIntent.putExtra("sponsored_ad_type", localAdItem.type);
          // Always true here, because this branch runs only when hasActionUrl holds.
          localIntent.putExtra("sponsored_ad_has_interstitial", AdUtils.hasActionUrl(localAdItem));
          localIntent.putExtra("sponsored_ad_interstitial_cta", localAdItem.interstitial.optString("callToAction", ""));
          SponsoredAdType.CHAT.addToIntent(localIntent);
          owner.context.startActivity(localIntent);
          Alaska.getConversationModel().deviceInfo.recordAction(localAdItem, AdAction.Opened, AdContext.Banner);
        }
      }
    }
    if (((paramView instanceof LinkifyTextView)) && (!((LinkifyTextView)paramView).spanClicked))
      ((LinkifyTextView)paramView).setSpanClicked(true);
  }
}
