// Stand-in for Google Play services' MapView (play-services-maps, not served). A plain view that
// holds one in-memory GoogleMap; it draws no map tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** A view holding a map. */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    /** The map shown by this view; always the same one. */
    public final GoogleMap getMap() {
        return map;
    }

    /** Lifecycle calls the hosting screen forwards; the stand-in has no map state to keep. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }
}
