package com.solviren.android.maps;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A base class for implementing an activity that hosts a map view. 
 */
public abstract class MapActivity extends Activity {
 
    /* package */ // Map views hosted by this activity
    ArrayList<MapView> mapViews = new ArrayList<MapView>();

    /**
     * Called when the activity is paused
     */
    @Override
    protected void onPause() {
        /*
         * call onPause for each mapview object
         */
        ArrayList<MapView> mapviews = copyMapViews();
        // Iterates a shallow copy so a map view that adds or removes itself during the callback
        // cannot disturb the loop.
        for (MapView mv : mapviews) {
            mv.onPause();
        }
        super.onPause();
    }

    /**
     * Called when activity is resumed
     */
    @Override
    protected void onResume() {
        /* call onResume for each mapview object */
        Iterator<MapView> iterator = copyMapViews().iterator();
        while (iterator.hasNext()) {
            MapView map = iterator.next();
            map.onResume();
        }
        super.onResume();
    }

    /**
     * Called when the activity is stopped
     */
    @Override
    protected void onStop() {
        ArrayList<MapView> mapviews = copyMapViews();
        for (MapView mv : mapviews) {
        	if (mv.layerManager != null) {
        		// Only the transient layer is cleared on stop. Views without a layer manager or
        		// transient listener are skipped.
        		TileStore overlayManager = mv.layerManager.getListener(Layer.TRANSIENT);
        		if (overlayManager != null)
        			overlayManager.clear();
        	}
        }
        super.onStop();
    }

	@Override
    protected void onDestroy() {
		ArrayList<MapView> mapviews = copyMapViews();
		// Null entries are skipped, and every map view is destroyed before the activity's own
		// onDestroy().
		for (MapView mv : mapviews)
			if (mv != null)
				mv.destroy();
        super.onDestroy();
	}

	private ArrayList<MapView> copyMapViews() {
        return (ArrayList<MapView>) mapViews.clone();
    }
}
