/*
 * Toggles the day schedule panel on click. A hidden panel is measured and grown from zero to its
 * full height over 150 ms, while a shown one is collapsed. The clicked view's text flips between
 * hiding and viewing the schedule.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.ui.HeightAnimation;
import com.IXTENO.ui.ViewHeightAnimator;

final class ToggleScheduleClickListener implements OnClickListener {
    final ChannelDetailsFragment fragment;

    ToggleScheduleClickListener(ChannelDetailsFragment channeldetailsfragment) {
        super();
        this.fragment = channeldetailsfragment;
    }

    @Override
    public final void onClick(View view) {
        LinearLayout linearlayout = (LinearLayout) this.fragment.rootView.findViewById(R.id.channel_day_schedule);
        if (linearlayout.getVisibility() == View.GONE) {
            // Measure the full height first, then expand from zero
            linearlayout.measure(-1, -2);
            int measuredHeight = linearlayout.getMeasuredHeight();
            // Height 0 is set before the panel becomes visible, so it starts the animation
            // collapsed instead of appearing at full size first.
            linearlayout.getLayoutParams().height = 0;
            linearlayout.setVisibility(View.VISIBLE);
            // The animation target is the height measured just above.
            HeightAnimation heightanimation = new HeightAnimation(linearlayout, measuredHeight);
            heightanimation.setDuration(150L);
            linearlayout.startAnimation(heightanimation);
            ((TextView) view).setText(R.string.channel_chat_hide_schedule);
            return;
        } else {
            ViewHeightAnimator.collapseView(linearlayout, 0);
            ((TextView) view).setText(R.string.channel_chat_view_schedule);
            return;
        }
    }
}
