package com.IXTENO.ui;

import com.IXTENO.BrirotoManager;
import com.briroto.android.controls.GTimerView$TimeProvider;

final class ServerTimeProvider implements GTimerView$TimeProvider {
    final QuickShareBrirotoView brirotoView;
    
    ServerTimeProvider(QuickShareBrirotoView view)
    {
        brirotoView = view;
    }
    
    @Override
    public final long getTime()
    {
        // The timer takes its time from the Briroto instance, not from the device clock.
        return BrirotoManager.getInstance().briroto.getTime();
    }
}
