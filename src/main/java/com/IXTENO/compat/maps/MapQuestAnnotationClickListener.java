/*
 * Hides the shared annotation popup of MapQuestMapView when it is tapped; clicks from any other
 * view are ignored.
 */
package com.IXTENO.compat.maps;

import android.view.View;

import com.solviren.android.maps.AnnotationView;

final class MapQuestAnnotationClickListener implements View.OnClickListener {

	final MapQuestMapView mapView;
	
	MapQuestAnnotationClickListener(MapQuestMapView view) {
		mapView = view;
	}

	@Override
	public final void onClick(View view) {
		if(view != null && view instanceof AnnotationView) {
			AnnotationView av = (AnnotationView)view;
			av.hide();									
		}
	}
}
