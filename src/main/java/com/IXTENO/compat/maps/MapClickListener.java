/*
 * Receives map clicks as latitude and longitude in degrees.
 */
package com.IXTENO.compat.maps;

public interface MapClickListener {
	void onMapClick(double lat, double lng);
}
