/*
 * Updates the share-to-feed screen from the partner app's state. A MAYBE verification returns
 * false without touching any view. NO, or an unregistered app, shows the not-registered error. A
 * registered app swaps the loading view for the partner details and the share content.
 */
package com.IXTENO.ui.activities;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.model.AppInfo;
import com.IXTENO.conversation.PartnerSession;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.TriState;

final class ShareToFeedTask extends AutoMonitor {

    final PartnerSession request;
    
    final ShareToFeedActivity activity;

    ShareToFeedTask(final ShareToFeedActivity activity, final PartnerSession request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        final AppInfo appInfo = this.request.getState();

        if (appInfo.verification == TriState.MAYBE) {
            return false;
        }

        if (appInfo.verification == TriState.NO) {
            ShareToFeedActivity.showNotRegisteredError(this.activity);
            return true;
        }
        
        if (!appInfo.registered) {
            ShareToFeedActivity.showNotRegisteredError(this.activity);
        } else {
            this.activity.addedBy.setText(activity.getString(R.string.list_item_edit_added_by, ""));
            // The loading view is hidden and the info and content views are shown in the same
            // pass, so loading and partner details are not visible at once.
            this.activity.loadingContainer.setVisibility(View.GONE);
            this.activity.infoContainer.setVisibility(View.VISIBLE);
            this.activity.shareContentContainer.setVisibility(View.VISIBLE);
            // Icon and name change only when the app info provides them, so empty fields keep the
            // layout's defaults.
            if (!TextUtils.isEmpty(appInfo.imagePath)) {
                // BitmapFactory.decodeFile reads the image from the file path on the calling
                // thread and yields null if it cannot decode it.
                this.activity.partnerIcon.setImageBitmap(BitmapFactory.decodeFile(appInfo.imagePath));
            }
            if (!TextUtils.isEmpty(appInfo.displayName)) {
                this.activity.partnerName.setText(appInfo.displayName);
            }
        }
        
        return true;
    }
}
