/*
 * Forwards Google marker clicks to the view's MarkerClickListener, ignoring its answer.
 */
package com.IXTENO.compat.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class GoogleMarkerClickListener implements GoogleMap.OnMarkerClickListener {

	final GoogleMapView mapView;
	
	GoogleMarkerClickListener(GoogleMapView view) {
		mapView = view;
	}
	
	@Override
	public final boolean onMarkerClick(Marker marker) {
		if(mapView.markerClickListener != null) {
			mapView.markerClickListener.onMarkerClick(marker);
		}
		// Returning true consumes the click, so the map's default centering and info window do not
		// happen.
		return true;
	}
}
