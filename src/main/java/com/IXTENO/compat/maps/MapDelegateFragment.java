/*
 * Hosts a MapDelegate in a support Fragment, creating it through MapViewFactory when attached and
 * forwarding the lifecycle calls the map views need.
 */
package com.IXTENO.compat.maps;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapDelegateFragment extends Fragment {
	MapDelegate view;
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// Relies on onAttach having created the view, which the Fragment lifecycle runs before
		// onCreate.
		view.onCreate(state);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// Hands out the delegate itself as the content view, created anew on each attach.
		return view.getView();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		view = MapViewFactory.createMapView(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		view.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		view.onSaveInstanceState(state);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		view.onPause();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		view.onLowMemory();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		view.onDestroy();
	}
	
	/**
	 * Null before the fragment is first attached.
	 */
	public MapDelegate getMapView() {
		return view;
	}
}
