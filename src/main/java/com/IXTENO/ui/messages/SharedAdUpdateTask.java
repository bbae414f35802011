package com.IXTENO.ui.messages;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;
import com.IXTENO.ads.AdItem;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

/**
 * Fills or hides the ad block for the bound message.
 */
final class SharedAdUpdateTask extends ObservableMonitor
{
    final SharedAdHolder owner;

    SharedAdUpdateTask(SharedAdHolder paramSharedAdHolder)
    {
        super((byte) 0);
        this.owner = paramSharedAdHolder;
    }

    @Override
    protected final void evaluate()
    {
        boolean bool = false;
        if (!TextUtils.isEmpty(owner.message.adId))
        {
            AdItem localAdItem1 = Alaska.getConversationModel().getAdById(owner.message.adId);
            // MAYBE consent returns without touching any view, leaving whatever the previous
            // evaluation showed.
            if (localAdItem1.consentState == TriState.MAYBE)
                return;
            if (localAdItem1.consentState == TriState.YES)
            {
                owner.adContainer.setVisibility(View.VISIBLE);
                owner.sponsorName.setText(localAdItem1.sponsorName);
                owner.adHeader.setText(localAdItem1.header);
                owner.adDescription.setText(localAdItem1.description);
                TextView localTextView = owner.adDescription;
                // The interstitial image takes precedence over the ad's own image.
                String str = localAdItem1.interstitial.optString("interstitialImage");
                if ((TextUtils.isEmpty(str)) && (TextUtils.isEmpty(localAdItem1.image)))
                {
                    // INVISIBLE keeps the image's space in the layout.
                    owner.adImage.setVisibility(View.INVISIBLE);
                    BbmLog.logErrorMessage("shared ads no image", new Object[0]);
                }
                else
                {
                    owner.adImage.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(str)) {
                        owner.imageLoader.loadImage(str, owner.adImage);
                    } else if (!TextUtils.isEmpty(localAdItem1.image)) {
                        owner.imageLoader.loadImage(localAdItem1.image, owner.adImage);
                    }
                }
                // A view is tracked on every evaluation that shows the ad.
                Alaska.getConversationModel().deviceInfo.recordAction(localAdItem1, AdAction.Viewed, AdContext.Banner);
                bool = true;
            }
        }
        // No ad id, or consent other than YES and MAYBE, hides the container and puts a
        // placeholder in the description.
        if (!bool)
        {
            owner.adContainer.setVisibility(View.GONE);
            String str = owner.context.getString(R.string.ad_notpresent_message);
            owner.adDescription.setText(str);
            TextView localTextView = owner.adDescription;
            owner.adDescription.getTypeface();
        }
    }
}
