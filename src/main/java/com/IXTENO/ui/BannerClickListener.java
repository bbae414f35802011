/*
 * Opens the store screen when the friend subscription banner is clicked.
 */
package com.IXTENO.ui;

import android.content.Intent;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.ui.activities.StoreHomeActivity;

final class BannerClickListener implements View.OnClickListener {

    final FriendSubscriptionBanner banner;

    BannerClickListener(final FriendSubscriptionBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        // Only the intent's target comes from the application context; the launch itself goes
        // through banner.context.
        final Intent openStore = new Intent(Alaska.getInstance().getApplicationContext(), StoreHomeActivity.class);
        banner.context.startActivity(openStore);
    }
}
