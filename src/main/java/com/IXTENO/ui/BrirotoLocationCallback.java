/*
 * Reports the result of one location lookup to the share view: a timeout swaps the spinner for a
 * failure message and a retry button, and a found location goes to the map before loading ends.
 */
package com.IXTENO.ui;

import android.location.Location;

import android.view.View;
import com.IXTENO.R;
import com.IXTENO.util.SingleLocationListener;

final class BrirotoLocationCallback extends SingleLocationListener {
    final QuickShareBrirotoView brirotoView;
    
    BrirotoLocationCallback(QuickShareBrirotoView view)
    {
        brirotoView = view;
    }
    
    @Override
    public final void onTimeout()
    {
        brirotoView.progressBar.setVisibility(View.INVISIBLE);
        brirotoView.loadingTitle.setText(brirotoView.getContext().getString(R.string.location_service_failed));
        // BrirotoViewClickListener handles this button by asking for a fresh location.
        brirotoView.retryButton.setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onLocationFound(Location location)
    {
        // The map is centred before the loading overlay is hidden.
        QuickShareBrirotoView.showLocationOnMap(brirotoView, location);
        QuickShareBrirotoView.hideLoading(brirotoView);
    }
}
