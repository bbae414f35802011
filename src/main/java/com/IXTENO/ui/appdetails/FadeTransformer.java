/*
 * Fades banner pages by how far they sit from the centre position: alpha is 1 minus the absolute
 * page offset.
 */
package com.IXTENO.ui.appdetails;

import android.support.v4.view.ViewPager;
import android.view.View;

final class FadeTransformer implements ViewPager.PageTransformer {
   
    final StoreHomeFragment fragment;
    
    FadeTransformer(StoreHomeFragment storehomefragment) {
        fragment = storehomefragment;
    }

    @Override
    public final void transformPage(View view, float f)
    {
        // Offset 0 gives full opacity, ±0.5 gives 0.5, and ±1 gives 0.
        view.setAlpha(1.0F - Math.abs(f));
    }
}
