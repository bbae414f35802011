/*
 * Fills the ad area of a SharedAdHolder from the ad model whenever evaluate runs. It reads the
 * holder's current ad id and looks up that ad. Consent MAYBE returns with the views untouched. YES
 * shows the container, texts and image and records a Viewed action. An empty id or consent NO
 * hides the container and puts a placeholder in the description.
 */
package com.IXTENO.ui.messages;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;
import com.IXTENO.ads.AdItem;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

final class SharedAdUpdateTask extends ObservableMonitor
{
    final SharedAdHolder owner;

    SharedAdUpdateTask(SharedAdHolder holder)
    {
        super((byte) 0);
        this.owner = holder;
    }

    @Override
    protected final void evaluate()
    {
        boolean shown = false;
        if (!TextUtils.isEmpty(owner.message.adId))
        {
            AdItem ad = Alaska.getConversationModel().getAdById(owner.message.adId);
            // MAYBE returns before the fallback below, so the views keep whatever the previous
            // evaluate or bind left.
            if (ad.consentState == TriState.MAYBE)
                return;
            if (ad.consentState == TriState.YES)
            {
                owner.adContainer.setVisibility(View.VISIBLE);
                owner.sponsorName.setText(ad.sponsorName);
                owner.adHeader.setText(ad.header);
                owner.adDescription.setText(ad.description);
                String imageUrl = ad.interstitial.optString("interstitialImage");
                if ((TextUtils.isEmpty(imageUrl)) && (TextUtils.isEmpty(ad.image)))
                {
                    // INVISIBLE keeps the image's space in the layout.
                    owner.adImage.setVisibility(View.INVISIBLE);
                    BbmLog.logErrorMessage("shared ads no image", new Object[0]);
                }
                else
                {
                    owner.adImage.setVisibility(View.VISIBLE);
                    // interstitialImage wins when both are set; ad.image is used only when
                    // interstitialImage is empty.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        owner.imageLoader.loadImage(imageUrl, owner.adImage);
                    } else if (!TextUtils.isEmpty(ad.image)) {
                        owner.imageLoader.loadImage(ad.image, owner.adImage);
                    }
                }
                // Viewed is recorded on every evaluate that shows the ad.
                Alaska.getConversationModel().deviceInfo.recordAction(ad, AdAction.Viewed, AdContext.Banner);
                shown = true;
            }
        }
        // Reached for an empty ad id or for consent NO.
        if (!shown)
        {
            owner.adContainer.setVisibility(View.GONE);
            String placeholder = owner.context.getString(R.string.ad_notpresent_message);
            owner.adDescription.setText(placeholder);
            owner.adDescription.getTypeface();
        }
    }
}
