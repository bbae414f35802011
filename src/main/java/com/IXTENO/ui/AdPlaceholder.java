/*
 * Pairs the passed object with the not-present message string id; the footer action bar reference
 * starts null.
 */
package com.IXTENO.ui;

import com.IXTENO.R;
import com.slidingmenu.lib.a.a;

public final class AdPlaceholder {
    public final a adView;
    public final int notPresentMessageId;
    public FooterActionBar footerActionBar = null;

    public AdPlaceholder(a adView) {
        this.adView = adView;
        this.notPresentMessageId = R.string.ad_notpresent_message;
    }
}
