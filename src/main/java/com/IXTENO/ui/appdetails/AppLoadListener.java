package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.catalog.Product;
import com.IXTENO.goods.fetch.PackCallback;
import com.IXTENO.util.ToastUtil;

/**
 * Receives the app fetched for the details screen: shows it, asks the store for its offers and
 * starts watching for the purchase to go to. Error 1 (no such app) closes the screen; any other
 * error shows the error view.
 */
final class AppLoadListener implements PackCallback {
    final AppDetailsFragment fragment;

    AppLoadListener(AppDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Product app) {
        fragment.loadingContainer.setVisibility(View.GONE);
        fragment.app = app;
        AppDetailsFragment.bindApp(fragment);
        AppDetailsFragment.loadInventory(fragment);
        fragment.appDetailsListener.start();
    }

    @Override
    public final void onError(int reason) {
        fragment.loadingContainer.setVisibility(View.GONE);
        if (reason == 1) {
            ToastUtil.showToast(fragment.context, fragment.getString(R.string.sticker_store_invalid_pack_id));
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        fragment.errorView.setVisibility(View.VISIBLE);
    }
}
