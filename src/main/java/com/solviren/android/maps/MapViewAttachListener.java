/*
 * A callback interface with one method, attach, that receives a MapView.
 */
package com.solviren.android.maps;

public interface MapViewAttachListener {
    public abstract void attach(MapView mapview);
}
