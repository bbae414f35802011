/*
 * Declares a public interface with no methods.
 */
package com.solviren.android.maps;

public interface OverlayListener {
}
