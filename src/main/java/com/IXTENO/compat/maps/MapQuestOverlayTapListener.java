package com.IXTENO.compat.maps;

import com.solviren.android.maps.bi;
import com.solviren.android.maps.bo;

final class MapQuestOverlayTapListener implements bi {
	
	final MapQuestMapView mapView;
	final com.solviren.android.maps.d overlay;
	
	MapQuestOverlayTapListener(MapQuestMapView view, com.solviren.android.maps.d mapOverlay) {
		mapView = view;
		overlay = mapOverlay;
	}

	@Override
	public final void a() {
		// Only a non-negative index is looked up; a negative one is ignored.
		int idx = overlay.b;
		if (idx >= 0) {
		    bo item = overlay.c(idx);
		    mapView.annotationView.a(item);
		    if(mapView.markerClickListener != null) {
		    	// The item passed here is the kind stored in markers, so a listener can hand it
		    	// back to selectMarker.
		    	mapView.markerClickListener.onMarkerClick(item);
		    }		    
		}
	}
}
