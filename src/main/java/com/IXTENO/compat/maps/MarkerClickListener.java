/*
 * Receives a Google Marker or an OverlayItem; GoogleMarkerClickListener and
 * MapQuestOverlayTapListener both discard the returned value.
 */
package com.IXTENO.compat.maps;

public interface MarkerClickListener {
	boolean onMarkerClick(Object marker);
}
