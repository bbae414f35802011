/*
 * Applies a freshly loaded store home payload to the home fragment. It hides the loading view and
 * shows the server-unavailable state when the payload is null or all three of its lists are empty.
 * Otherwise, while the fragment is added, shown and attached, it copies the consumed marks from
 * the sticker packs and app goods already shown onto goods with matching ids in the new data. It
 * then points storeData at the new payload and, section by section, refreshes or hides the sticker
 * grid, the app grid and the banner pager.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.view.ViewGroup;

import com.IXTENO.R;
import com.IXTENO.catalog.StoreCollection;
import com.IXTENO.catalog.StickerPack;
import com.IXTENO.catalog.StoreHome;
import com.IXTENO.catalog.VirtualGood;
import com.IXTENO.goods.fetch.StoreCallbackListener;
import com.IXTENO.ui.channelpost.BannerPagerAdapter;

import java.util.HashSet;
import java.util.Iterator;

final class HomeDataListener implements StoreCallbackListener {
    
    final StoreHomeFragment fragment;
    
    HomeDataListener(StoreHomeFragment storehomefragment) {
        fragment = storehomefragment;
    }

    @Override
    public final void onStoreLoaded(StoreHome storehome)
    {
        // Hidden before any check, so the loading view goes away on the failure path and on the
        // success path.
        fragment.loadingContainer.setVisibility(View.GONE);
        // The null test must come first. Because && binds tighter than ||, the three emptiness
        // checks together mean that every section is empty.
        if(storehome == null || storehome.stickerPacks.isEmpty() && storehome.banners.isEmpty() && storehome.collections.isEmpty()) {
            StoreHomeFragment.showServerUnavailable(fragment);
            return;
        }
        // If the fragment is not showing, nothing else is updated and the retry count is left as
        // it is.
        if(fragment.isAdded() && !fragment.isHidden() && !fragment.isDetached()) {
            StoreHomeFragment.resetRetryCount(fragment);
            fragment.homePageContainer.setVisibility(View.VISIBLE);
            fragment.serverUnavailableMessage.setVisibility(View.GONE);
            // The carry-over needs earlier data. When storeData or the fragment's old pack list is
            // null, the new packs are used as they arrive.
            if(!storehome.stickerPacks.isEmpty() && fragment.storeData != null && fragment.stickerPacks != null) {
                // Collects the ids of old packs whose wingmen were consumed; they are matched by
                // id, not by object identity.
                HashSet hashset = new HashSet();
                Iterator iterator = fragment.stickerPacks.iterator();
                do {
                    if(!iterator.hasNext())
                        break;
                    StickerPack stickerpack = (StickerPack)iterator.next();
                    if(stickerpack.isWingmenConsumed())
                        hashset.add(stickerpack.id);
                } while(true);
                // Only new packs whose id is in the set get consumeWingmen(); every other pack is
                // left untouched.
                if(!hashset.isEmpty()) {
                    Iterator iterator1 = storehome.stickerPacks.iterator();
                    do {
                        if(!iterator1.hasNext())
                            break;
                        StickerPack stickerpack1 = (StickerPack)iterator1.next();
                        if(hashset.contains(stickerpack1.id))
                            stickerpack1.consumeWingmen();
                    } while(true);
                }
            }
            // The same carry-over for apps. appSections is read as a flat list of goods, but the
            // new data nests its goods inside collections, so the list of every collection is
            // scanned.
            if(!storehome.collections.isEmpty() && fragment.storeData != null && fragment.appSections != null) {
                HashSet hashset1 = new HashSet();
                Iterator iterator2 = fragment.appSections.iterator();
                do {
                    if(!iterator2.hasNext())
                        break;
                    VirtualGood virtualgood = (VirtualGood)iterator2.next();
                    if(virtualgood.isConsumed())
                        hashset1.add(virtualgood.id);
                } while(true);
                if(!hashset1.isEmpty()) {
                    Iterator iterator3 = storehome.collections.iterator();
                    do {
                        if(!iterator3.hasNext())
                            break;
                        Iterator iterator5 = ((StoreCollection)iterator3.next()).virtualGoods.iterator();
                        do {
                            if(!iterator5.hasNext())
                                break;
                            VirtualGood virtualgood1 = (VirtualGood)iterator5.next();
                            if(hashset1.contains(virtualgood1.id))
                                virtualgood1.consume();
                        } while(true);
                    } while(true);
                }
            }
            // storeData is assigned in each non-empty branch before that section's refresh() call.
            // A section with no entries hides its view instead.
            if(!storehome.stickerPacks.isEmpty()) {
                fragment.storeData = storehome;
                fragment.stickerSectionLoader.refresh();
            } else {
                fragment.stickerGrid.setVisibility(View.GONE);
            }
            if(!storehome.collections.isEmpty()) {
                fragment.storeData = storehome;
                fragment.appSectionLoader.refresh();
                fragment.appGrid.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutparams = fragment.appGrid.getLayoutParams();
                // One row height per collection. For example, 3 collections with a 200px dimension
                // give a 600px grid.
                layoutparams.height = storehome.collections.size() * fragment.getResources().getDimensionPixelSize(R.dimen.store_home_page_app_grid_height);
                fragment.appGrid.setLayoutParams(layoutparams);
            } else {
                fragment.appGrid.setVisibility(View.GONE);
            }
            // Without a pager, the banners are ignored even when the payload has some.
            if(fragment.bannerPager != null)
                if(!storehome.banners.isEmpty()) {
                    fragment.storeData = storehome;
                    fragment.banners = fragment.storeData.banners;
                    // The first banner's duration is multiplied by 1000 and a value from the
                    // auto-scroll library is added. For example, a duration of 5 gives 5000 plus
                    // that value.
                    fragment.bannerScrollInterval = 1000 * fragment.banners.get(0).duration + com.trinea.view.autoscrollviewpager.c.b;
                    BannerPagerAdapter bannerpageradapter = new BannerPagerAdapter(fragment.context, fragment.banners, fragment.imageCache, fragment.storeCache);
                    // A single banner gets neither infinite paging nor auto-scroll. Two or more
                    // banners enable both, and this happens before the adapter is set on the
                    // pager.
                    if(fragment.banners.size() > 1) {
                        bannerpageradapter.infinite = true;
                        fragment.bannerPager.startAutoScroll();
                    }
                    fragment.bannerPager.setAdapter(bannerpageradapter);
                    fragment.bannerPager.setInterval(fragment.bannerScrollInterval);
                    fragment.bannerPager.setStopScrollWhenTouch(true);
                } else {
                    fragment.bannerPager.setVisibility(View.GONE);
                }
        }
    }
}
