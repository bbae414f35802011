/*
 * Empty marker type held in Overlay's protected callback field.
 */
package com.solviren.android.maps;

public interface OverlayCallback {
}
