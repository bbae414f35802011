/*
 * Turns a selection change in a single-marker overlay into a shown popup and a marker click on
 * MapQuestMapView.
 */
package com.IXTENO.compat.maps;

import com.solviren.android.maps.DefaultItemizedOverlay;
import com.solviren.android.maps.OverlayItem;
import com.solviren.android.maps.OverlayTapListener;

final class MapQuestOverlayTapListener implements OverlayTapListener {
	
	final MapQuestMapView mapView;
	final DefaultItemizedOverlay overlay;
	
	MapQuestOverlayTapListener(MapQuestMapView view, DefaultItemizedOverlay mapOverlay) {
		mapView = view;
		overlay = mapOverlay;
	}

	@Override
	public final void onChanged() {
		int idx = overlay.selectedIndex;
		// A negative selectedIndex means no item is selected, so nothing is shown or reported.
		if (idx >= 0) {
		    OverlayItem item = overlay.getItem(idx);
		    // The popup is shown before the client listener runs.
		    mapView.annotationView.show(item);
		    if(mapView.markerClickListener != null) {
		    	mapView.markerClickListener.onMarkerClick(item);
		    }		    
		}
	}
}
