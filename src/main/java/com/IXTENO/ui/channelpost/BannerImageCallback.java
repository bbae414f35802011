package com.IXTENO.ui.channelpost;

import android.text.TextUtils;
import android.widget.ImageView;

import com.IXTENO.R;
import com.IXTENO.model.ImageResult;

/**
*  Callback that shows the image returned by cache/network
*/
final class BannerImageCallback implements ImageLoadCallback {
   final ImageView imageView;
   final BannerPagerAdapter outer;

   BannerImageCallback(BannerPagerAdapter bannerPagerAdapter, ImageView imageView1) {
       outer = bannerPagerAdapter;
       imageView = imageView1;
   }

   @Override
   public void onImageLoaded(ImageResult result, String url) {
       // Results for any URL other than the one this view was last bound with are dropped, so a
       // late load cannot overwrite a newer page.
       if(TextUtils.equals((String) imageView.getTag(), url)) {
           // A null result shows the default banner image.
           if (result == null) {
               imageView.setImageResource(R.drawable.store_default_bg_image);
           } else {
               imageView.setImageDrawable(result.drawable);
           }
       }
   }
}
