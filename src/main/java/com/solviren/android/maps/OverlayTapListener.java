/*
 * Callback with a single onChanged hook; Overlay stores one through setListener.
 */
package com.solviren.android.maps;

public interface OverlayTapListener {
   void onChanged();
}
