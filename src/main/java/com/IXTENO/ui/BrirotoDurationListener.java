/*
 * Keeps the share view's expiry caption in step with its timer picker: each duration change
 * formats the picker's expiry time into the expires-at string and shows the caption only while the
 * duration is positive.
 */
package com.IXTENO.ui;

import android.view.View;
import com.IXTENO.R;
import com.briroto.android.controls.GTimerView;
import com.briroto.android.controls.GTimerView$OnDurationChangedListener;

final class BrirotoDurationListener implements GTimerView$OnDurationChangedListener {
    final QuickShareBrirotoView brirotoView;
    
    BrirotoDurationListener(QuickShareBrirotoView view)
    {
        brirotoView = view;
    }
    
    @Override
    public final void onDurationChanged(GTimerView timerView, int duration)
    {
        // The zone's UTC offset at the expiry instant is added before formatting, e.g. a zone one
        // hour ahead adds 3600000 ms.
        brirotoView.expireText.setText(String.format(brirotoView.getResources().getString(R.string.briroto_expires_at),
                com.IXTENO.util.DateUtilsCompat.formatDateRange(brirotoView.context,
                        brirotoView.timerPicker.getExpireTime() + brirotoView.timeZone.getOffset(brirotoView.timerPicker.getExpireTime()), 8193)));
        // INVISIBLE keeps the caption's layout space when the duration is zero or less; the text
        // is still updated.
        brirotoView.expireText.setVisibility(duration <= 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
