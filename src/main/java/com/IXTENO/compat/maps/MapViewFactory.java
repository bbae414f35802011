/*
 * Picks the map implementation at runtime by looking up each library's MapView class by name once,
 * when this class is loaded.
 */
package com.IXTENO.compat.maps;

import android.app.Activity;

/**
 * Creates the map view for whichever map library is available, preferring Google Maps.
 */
public final class MapViewFactory {

	private static boolean mapQuestAvailable = false;
	private static boolean googleMapsAvailable = false;

	static {
		// Any exception from the lookup, including ClassNotFoundException, counts as the library
		// being absent.
		try {
			Class.forName("com.solviren.android.maps.MapView");
			mapQuestAvailable = true;
		} catch (Exception ex) {
			mapQuestAvailable = false;
		}

		try {
			Class.forName("com.google.android.maps.MapView");
			googleMapsAvailable = true;
		} catch (Exception ex) {
			googleMapsAvailable = false;
		}
	}
	public static boolean isGoogleMapsAvailable() {
		return googleMapsAvailable;
	}

	public static boolean isMapQuestAvailable() {
		return mapQuestAvailable;
	}

	public static MapDelegate createMapView(Activity context) {
		// Null is returned when neither class was found.
		if(googleMapsAvailable) {
			return new GoogleMapView(context);
		}
		else if(mapQuestAvailable) {
			  return new MapQuestMapView(context);
		}


		return null;
	}
}
