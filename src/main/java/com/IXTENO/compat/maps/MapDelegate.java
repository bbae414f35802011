/*
 * Common contract for the map views, letting MapDelegateFragment and other callers drive a
 * GoogleMapView or a MapQuestMapView the same way. The fragment forwards its lifecycle calls here,
 * and markers and tracks are keyed by a ticket code string.
 */
package com.IXTENO.compat.maps;

import android.os.Bundle;
import android.view.View;

import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GList;
import com.briroto.android.core.GLocation;

public interface MapDelegate 
{
	View getView();
	
	void onCreate(Bundle savedInstanceState);
	void onResume();
	void onPause();
	void onSaveInstanceState(Bundle outState);
	void onLowMemory();
	void onDestroy();
	
	// Centers the map on the given latitude and longitude in degrees.
	void centerOn(double latitude, double longitude);
	void setZoomControlsEnabled(boolean enabled);
	void setGesturesEnabled(boolean enabled);
	void setCompassEnabled(boolean enabled);
	void setInfoWindowAdapter(Object adapterObj); //only used by the Google map view
	
	/**
	 * Adds the marker for code, or updates it, at the last of locations.
	 */
	void addMarker(GList<GLocation> locations, String code ,int resId, GTicket ticket, GUser user);
	void drawTrack(GTrack track, String code);
	void showUser(GUser user, boolean showInfo);
	void clearTracks();
	void clearSelection();
	void zoomToFitMarkers(boolean bAnimate);
	void focusMarker(String code);
	/**
	 * Takes the library's own marker object, as passed to MarkerClickListener.
	 */
	void selectMarker(Object markerObj);
	void setOnMapClickListener(MapClickListener mapClickListener);
	void setOnMarkerClickListener(MarkerClickListener mapMarkerListener);
}
