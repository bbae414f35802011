/*
 * Dispatches clicks on the share view's send, update and retry buttons by view id, logging each
 * gesture first; clicks on any other id do nothing.
 */
package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

final class BrirotoViewClickListener implements View.OnClickListener {
    final QuickShareBrirotoView brirotoView;

    BrirotoViewClickListener(QuickShareBrirotoView view)
    {
        brirotoView = view;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.quick_share_briroto_send:
                BbmLog.logGestureEvent("Send clicked", QuickShareBrirotoView.class);
                // Send is disabled before sendBriroto runs, so further taps on it are ignored
                // until something enables it again.
                brirotoView.sendButton.setEnabled(false);
                brirotoView.sendBriroto();
                break;
            case R.id.quick_share_briroto_update:
                BbmLog.logGestureEvent("Update clicked", QuickShareBrirotoView.class);
                QuickShareBrirotoView.sendOrModifyBriroto(brirotoView);
                // The share listener hears of completion right after sendOrModifyBriroto returns.
                brirotoView.shareListener.onComplete();
                break;
            case R.id.quick_share_briroto_retry:
                BbmLog.logGestureEvent("Retry clicked", QuickShareBrirotoView.class);
                brirotoView.refreshLocation(false);
                break;
        }
    }
}
