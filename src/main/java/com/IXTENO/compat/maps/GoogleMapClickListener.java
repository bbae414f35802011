/*
 * Adapts Google Maps map clicks to the view's own MapClickListener, reading the listener field on
 * each click so a later replacement takes effect without reinstalling.
 */
package com.IXTENO.compat.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class GoogleMapClickListener implements GoogleMap.OnMapClickListener {

	final GoogleMapView mapView;
	
	GoogleMapClickListener(GoogleMapView view) {
		mapView = view;
	}

	@Override
	public final void onMapClick(LatLng latlng) {
		if(mapView.mapClickListener != null) {
			mapView.mapClickListener.onMapClick(latlng.latitude, latlng.longitude);
		}
	}
}
