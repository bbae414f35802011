/*
 * Inflates a banner layout into itself. Once inflation finishes, it exposes the banner container
 * and two images as public fields and attaches a click listener helper that gets this view.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.IXTENO.R;

public final class FriendSubscriptionBanner extends LinearLayout {
    public LinearLayout bannerLayout;
    public ImageView startImage;
    public ImageView arrowImage;
    public Context context;

    public FriendSubscriptionBanner(Context c, AttributeSet attr) {
        super(c, attr);
        context = c;
        // Children are inflated in the constructor, so they already exist when onFinishInflate
        // looks them up.
        LayoutInflater.from(context).inflate(R.layout.view_friend_subscription_banner, this, true);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();

        bannerLayout = (LinearLayout) findViewById(R.id.friend_banner_layout);
        bannerLayout.setOnClickListener(new BannerClickListener(this));

        startImage = (ImageView) findViewById(R.id.sub_start_image);
        arrowImage = (ImageView) findViewById(R.id.sub_arrow_image);
    }

}
