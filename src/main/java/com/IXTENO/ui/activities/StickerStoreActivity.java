/*
 * Hosts the sticker store fragment with a footer bar that has overflow enabled, and showStoreMenu
 * fills the secondary slide menu with a single restore-purchases entry. When launched with a
 * non-empty pack_id extra, it also opens StickerDetailsActivity for that pack on top of the store.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.IXTENO.R;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.appdetails.StickerStoreFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

import java.util.ArrayList;
import java.util.List;

public class StickerStoreActivity extends SlidingMenuActivity {

    StickerStoreFragment storeFragment;

    private final PanelCallbacks footerListener = new StickerStoreCallback(this);

    final OnSlideMenuItemSelectedListener storeListener = new StickerStoreSlideMenuListener(this);

    // Shows the slide menu with the option to restore sticker purchases
    static void showStoreMenu(StickerStoreActivity activity) {
        SlideMenuFragment slideMenu = activity.secondaryMenuFragment;
        List<SlidingMenuItemData> items = new ArrayList<>();
        items.add(new SlidingMenuItemData(1, Integer.valueOf(R.drawable.ic_navigationbar_updates),
                activity.getString(R.string.restore_sticker_purchases), null));
        slideMenu.setMenuItems(items, null, null);
        // The listener is set after the items, then the secondary menu is shown with the animate
        // flag set to true.
        slideMenu.itemSelectedListener = activity.storeListener;
        activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        // display action bar without app icon
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);

        storeFragment = new StickerStoreFragment();
        Bundle bundle = new Bundle();
        // Only updateAfterPurchase is forwarded to the fragment, defaulting to false.
        bundle.putBoolean("updateAfterPurchase",getIntent().getBooleanExtra("updateAfterPurchase",false));
        storeFragment.setArguments(bundle);

        final FragmentTransaction t = getFragmentManager().beginTransaction();
        t.replace(R.id.store_fragment_container, storeFragment);
        if (!isFinishing()) {
            t.commitAllowingStateLoss();
        }


        final FooterActionBar footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerBar.setFooterActionBarListener(new StickerStoreFinishCallback(this));
        footerBar.setOverflowEnabled(true);
        footerBar.setFooterActionBarListener(footerListener);

        // The view_source extra is passed on as viewSource, the key StickerDetailsActivity reads;
        // an empty id opens no detail screen.
        if (getIntent().hasExtra("pack_id")) {

            String id = getIntent().getStringExtra("pack_id");
            if(!TextUtils.isEmpty(id)) {
                final Intent intent = new Intent(this, StickerDetailsActivity.class);
                intent.putExtra("pack_id", id);
                if (getIntent().hasExtra("view_source")) {
                    intent.putExtra("viewSource", getIntent().getSerializableExtra("view_source"));
                }
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the fragment reference so the destroyed activity no longer points to it.
        storeFragment = null;
        super.onDestroy();
    }
}
