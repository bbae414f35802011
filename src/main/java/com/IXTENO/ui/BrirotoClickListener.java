package com.IXTENO.ui;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class BrirotoClickListener implements View.OnClickListener {
    final VoiceCallUpdater owner;

    BrirotoClickListener(VoiceCallUpdater updaterTask) {
        owner = updaterTask;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("Briroto Clicked", ContactActionBar.class);
        // When Briroto is unavailable, a toast is shown and the progress view stays clickable, so
        // the user can tap again.
        if (BrirotoManager.getInstance().isAvailable(owner.owner.context)) {
            // Clicks are turned off before the status is set, so later taps on the progress view
            // do nothing until it is made clickable again.
            owner.owner.progressView.get().setClickable(false);
            owner.owner.setStatusText(owner.owner.contactId);
        } else {
            ToastUtil.showToast(owner.owner.context, owner.owner.context.getString(R.string.google_play_services_are_not_available));
        }
    }
}
