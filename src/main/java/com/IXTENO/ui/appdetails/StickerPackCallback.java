/*
 * Receives the result of the pack detail fetch started by StickerLoadTask. A loaded pack updates
 * the detail screen, a null pack or an unknown error code shows the error view, and error code 1
 * shows an invalid pack id toast and finishes the activity.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;

import android.view.View;
import com.IXTENO.R;
import com.IXTENO.catalog.StickerPack2;
import com.IXTENO.goods.fetch.GoodsListener;
import com.IXTENO.util.ToastUtil;

final class StickerPackCallback implements GoodsListener {
    final StickerLoadTask loadTask;

    StickerPackCallback(StickerLoadTask stickerLoadTask) {
        this.loadTask = stickerLoadTask;
    }

    @Override
    public final void onGoodsLoaded(StickerPack2 stickerPack) {
        // The loading container is hidden on every outcome.
        this.loadTask.details.loadingContainer.setVisibility(View.GONE);
        // A null pack is treated the same as a failed load.
        if (stickerPack == null) {
            this.loadTask.details.errorView.setVisibility(View.VISIBLE);
            return;
        }
        StickerDetailFragment.updateDetails(this.loadTask.details, stickerPack);
    }

    @Override
    public final void onErrorCode(int errorCode) {
        this.loadTask.details.loadingContainer.setVisibility(View.GONE);
        switch (errorCode) {
            case 1:
                ToastUtil.showToast(this.loadTask.details.context, this.loadTask.details.getString(R.string.sticker_store_invalid_pack_id));
                // The fragment may no longer have an activity, in which case only the toast is
                // shown.
                Activity activity = this.loadTask.details.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            // Every code other than 1 keeps the screen open and shows the error view.
            default:
                this.loadTask.details.errorView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
