/*
 * Hosts the store home screen. onCreate sets up the action bar and footer, places a store fragment
 * that carries two purchase flags from the launching intent, and then starts a detail screen on
 * top for each deep-link extra present. The static buildSlideMenu fills the secondary slide menu
 * and routes picks to the activity's listener. The fragment reference lives from onCreate until
 * onDestroy.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.IXTENO.R;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

import java.util.ArrayList;
import java.util.List;

public class StoreHomeActivity extends SlidingMenuActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null outside that span.
     */
    com.IXTENO.ui.appdetails.StoreHomeFragment storeFragment;
    /**
     * buildSlideMenu hands this to the slide menu, so menu picks go to StoreHomeSlideMenuListener.
     */
    final OnSlideMenuItemSelectedListener menuItemListener = new StoreHomeSlideMenuListener(this);
    private final com.IXTENO.ui.PanelCallbacks footerListener = new StoreHomeCallback(this);

    /**
     * Fills the slide menu with exactly two entries, settings then restore purchases, in that
     * order. It wires selections to menuItemListener before showing the menu, and needs
     * activity.secondaryMenuFragment to be set already.
     */
    static void buildSlideMenu(StoreHomeActivity activity) {
        SlideMenuFragment slideMenu = activity.secondaryMenuFragment;
        List<SlidingMenuItemData> items = new ArrayList<>();
        SlidingMenuItemData settingsItem = new SlidingMenuItemData(R.id.slide_menu_item_common_settings,
                Integer.valueOf(R.drawable.ic_navigationbar_settings), activity.getString(R.string.settings), null);
        SlidingMenuItemData restorePurchasesItem = new SlidingMenuItemData(R.id.slide_menu_item_shop_restore_sticker_purchases,
                Integer.valueOf(R.drawable.ic_navigationbar_updates),
                activity.getString(R.string.restore_sticker_purchases), null);
        items.add(settingsItem);
        items.add(restorePurchasesItem);
        slideMenu.setMenuItems(items, null, null);
        slideMenu.itemSelectedListener = activity.menuItemListener;
        // The menu is opened as soon as its items are set.
        activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        // getActionBar() returns null when the theme has no action bar, so the setup is skipped in
        // that case.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
        }

        FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.setFooterActionBarListener(new StoreHomeFinishCallback(this));

        footerActionBar.setOverflowEnabled(true);
        footerActionBar.setFooterActionBarListener(footerListener);

        this.storeFragment = new com.IXTENO.ui.appdetails.StoreHomeFragment();
        Bundle arguments = new Bundle();
        // Both flags default to false when the launching intent lacks them, and are copied
        // unchanged into the fragment's arguments.
        boolean updateAfterPurchase = getIntent().getBooleanExtra("updateAfterPurchase", false);
        boolean appUpdateAfterPurchase = getIntent().getBooleanExtra("appUpdateAfterPurchase", false);
        arguments.putBoolean("updateAfterPurchase", updateAfterPurchase);
        arguments.putBoolean("appUpdateAfterPurchase", appUpdateAfterPurchase);
        this.storeFragment.setArguments(arguments);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.store_fragment_container, this.storeFragment);
        // The commit only happens when the activity is not finishing. commitAllowingStateLoss lets
        // it go through even after state has been saved, at the cost of it not being kept on
        // restore.
        if (!isFinishing()) {
            fragmentTransaction.commitAllowingStateLoss();
        }

        // The deep-link extras are checked one after another, so an intent with app_id,
        // collection_id and pack_id starts all three screens in that order above the store home.
        if (getIntent().hasExtra("app_id")) {
            String appId = getIntent().getStringExtra("app_id");
            if (!TextUtils.isEmpty(appId)) {
                Intent intent = new Intent(this, AppDetailsActivity.class);
                intent.putExtra("app_id", appId);
                if (getIntent().hasExtra("view_source")) {
                    // The incoming view_source extra is passed on under the key viewSource.
                    intent.putExtra("viewSource", getIntent().getSerializableExtra("view_source"));
                }
                startActivity(intent);
            }
        }
        if (getIntent().hasExtra("collection_id")) {
            String collectionId = getIntent().getStringExtra("collection_id");
            if (!TextUtils.isEmpty(collectionId)) {
                Intent intent = new Intent(this, AppStoreActivity.class);
                intent.putExtra("collection_id", collectionId);
                startActivity(intent);
            }
        }
        if (getIntent().hasExtra("pack_id")) {
            Intent intent;
            String packId = getIntent().getStringExtra("pack_id");
            // A pack_id that is present but empty opens the sticker store instead of a single
            // pack's details.
            if (!TextUtils.isEmpty(packId)) {
                intent = new Intent(this, StickerDetailsActivity.class);
                intent.putExtra("pack_id", packId);

                if (getIntent().hasExtra("view_source")) {
                    intent.putExtra("viewSource", getIntent().getSerializableExtra("view_source"));
                }
            } else {
                intent = new Intent(this, StickerStoreActivity.class);
            }

            startActivity(intent);
        }
    }

    @Override
    protected final void onMenuBack() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        this.storeFragment = null;
        super.onDestroy();
    }
}
