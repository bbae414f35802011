/*
 * Implements MapDelegate on top of the Google Maps Android MapView, keeping markers and track
 * polylines in maps keyed by a ticket code so repeated calls update or replace the same objects.
 * Callers add markers and tracks, then frame them with zoomToFitMarkers, focusMarker or showUser,
 * and selectMarker maps a clicked Marker back to its code. Clicks reach the client listeners
 * through GoogleMarkerClickListener and GoogleMapClickListener, which read the listener fields of
 * this view. The lifecycle methods MapDelegate requires come from the inherited MapView. The
 * camera and UI-setting methods check getMap() for null; the marker and track methods call it
 * directly.
 */
package com.IXTENO.compat.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import com.IXTENO.util.briroto.BrirotoTicketUtils;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GList;
import com.briroto.android.core.GLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class GoogleMapView extends MapView implements MapDelegate {

	/**
	 * Read by the click adapters at event time; while null, clicks are dropped.
	 */
	MapClickListener mapClickListener;
	MarkerClickListener markerClickListener;
	
	/**
	 * Marker per ticket code; nothing here removes entries, so addMarker with a known code moves
	 * the existing marker.
	 */
	private Map<String,Marker> markers = null;
	/**
	 * Polyline per code; drawTrack replaces an entry and clearTracks takes them all off the map.
	 */
	private Map<String,Polyline> polylines = null;
	
	/**
	 * Set once the matching adapter is installed, so repeated installListeners calls create each
	 * adapter only once.
	 */
	private boolean markerListenerSet = false;
	private boolean mapListenerSet = false;
	
	/**
	 * Zoom level used by centerOn and showUser.
	 */
	private final float zoomLevel = 14;
	/**
	 * Code of the marker last chosen in selectMarker, or null when none matched or after
	 * clearSelection.
	 */
	String selectedKey = null;

	public GoogleMapView(Context context) {
		super(context);
		// Initializes the Maps library so BitmapDescriptorFactory and CameraUpdateFactory can be
		// used before the map is shown.
		MapsInitializer.initialize(context);
		
		polylines = new HashMap<String,Polyline>();
		markers = new HashMap<String,Marker>();
		
		// getMap() may still be null here; both listener setters call installListeners again, so
		// the adapters get installed once a map exists.
		installListeners();
	}
	
	private final void installListeners() {
		if(getMap() != null) {
			if(!markerListenerSet) {
				getMap().setOnMarkerClickListener(new GoogleMarkerClickListener(this));
				markerListenerSet = true;
			}
			if(!mapListenerSet) {
				getMap().setOnMapClickListener(new GoogleMapClickListener(this));
				mapListenerSet = true;
			}
			
		}
	}
	
	@Override
	public View getView() {
		return this;
	}

	@Override
	public final void centerOn(double latitude, double longitude) {
		if(getMap() != null) {
			LatLng latLng = new LatLng(latitude, longitude);
			getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
		}
	}

	@Override
	public void setZoomControlsEnabled(boolean enabled) {
		if(getMap() != null) {
			getMap().getUiSettings().setZoomControlsEnabled(enabled);
		}
	}

	@Override
	public void setGesturesEnabled(boolean enabled) {
		if(getMap() != null) {
			getMap().getUiSettings().setAllGesturesEnabled(enabled);
		}
	}

	@Override
	public void setCompassEnabled(boolean enabled) {
		if(getMap() != null) {
			getMap().getUiSettings().setCompassEnabled(enabled);
		}
	}

	
	@Override
	public void setInfoWindowAdapter(Object adapterObj) {
		// Adapters of any other type, or a missing map, are ignored.
		if(adapterObj != null && adapterObj instanceof GoogleMap.InfoWindowAdapter && getMap() != null) {
			getMap().setInfoWindowAdapter((GoogleMap.InfoWindowAdapter)adapterObj);
		}
	}

	@Override
	public final void addMarker(GList<GLocation> locations, String code, int resId, GTicket ticket, GUser user) {
		// Bearing of the location track; NaN means no heading could be derived, and the icon is
		// then left unrotated.
		final float heading = BrirotoTicketUtils.getBearing(locations);
		
		//update marker if exists..
		if(markers.get(code)!=null)
		{
			// An existing marker keeps its icon; it is turned through setRotation and moved to the
			// newest location.
			if (!Float.isNaN(heading))
				markers.get(code).setRotation(heading);
			markers.get(code).setPosition( new LatLng(locations.getLast().getLatitude(), locations.getLast().getLongitude()) );
		}
		else //create it
		{
			BitmapDescriptor bitmap;
			if (!Float.isNaN(heading))
			{
				Resources res = this.getContext().getResources();
				// The resource bitmap is rotated by the heading in degrees with filtering;
				// createBitmap enlarges the result to the rotated bounds, e.g. a 40x40 icon at 45
				// degrees becomes about 57x57.
				Bitmap bmp = BitmapFactory.decodeResource(res, resId );
				Matrix mtx = new Matrix();
				mtx.postRotate(heading);
				Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mtx, true);
				bitmap = BitmapDescriptorFactory.fromBitmap(rotatedBitmap);
			}
			else
			{
				bitmap = BitmapDescriptorFactory.fromResource(resId);
			}

			// New marker: flat so it lies on the map and turns with it, anchored at its center so
			// the rotation pivots on the location; its title is the user's ID.
			markers.put(code,
					this.getMap().addMarker(
							new MarkerOptions()
							.flat(true)            
							.anchor(0.5f, 0.5f)
							.icon(bitmap)
							.title(user.getId())
							.snippet("TEST")
						    .flat(true)
		                    .position(new LatLng(locations.getLast().getLatitude(), locations.getLast().getLongitude()))
		                    )
					);
		}
	}

    @Override
    public final void drawTrack(GTrack track, String code) {
    	// All track points go into one blue polyline; an empty track still yields a polyline with
    	// no points.
    	final PolylineOptions opts = new PolylineOptions();
        for (GLocation location : track.getLocations()) {
    		opts.add( new LatLng(location.getLatitude(), location.getLongitude()));
        }
        opts.color(Color.BLUE);
        
        // Any earlier polyline under this code is taken off the map first, so each code shows one
        // track.
        Polyline existing = polylines.get(code);
        if(existing != null) {
        	existing.remove();
        	polylines.remove(code);
        }
        
        Polyline pl = getMap().addPolyline(opts);
        polylines.put(code, pl);
    }
    
	@Override
	public final void zoomToFitMarkers(boolean bAnimate) {
		// With no markers the camera stays put.
		if(markers.size() != 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			LatLng llEnd = null;
			
			for (Entry<String, Marker> entry : markers.entrySet()) {
			    final LatLng ll = entry.getValue().getPosition();
			    // llEnd ends as the last position visited, which is the only one when a single
			    // marker exists.
			    llEnd = ll;
			    builder.include(ll);
			}		    
			    
			// One marker gives zero-size bounds, so it is shown at fixed zoom 17 instead.
			if(markers.size() == 1) { 
				if(bAnimate) {
					getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(llEnd, 17));
				}
				else {
					getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(llEnd, 17));					
				}
			}
			else {
				LatLngBounds latBoundBox = builder.build();
				
			    double diffLat = Math.abs(latBoundBox.southwest.latitude - latBoundBox.northeast.latitude);
			    double diffLong = Math.abs(latBoundBox.southwest.longitude - latBoundBox.northeast.longitude);
			    // Minimum span in degrees. Each side grows by modBounds - diff/2, e.g. diffLat
			    // 0.002 moves the south edge down 0.004 and the north edge up 0.004, a span of
			    // 0.010. Only one axis is widened, latitude checked first.
			    double modBounds = 0.005;
			    if(diffLat < modBounds) { //widen a too small latitude span
			    	LatLng trueSouthWest = new LatLng(latBoundBox.southwest.latitude - (modBounds - diffLat / 2),latBoundBox.southwest.longitude);
			    	LatLng trueNorthEast = new LatLng((modBounds - diffLat / 2) + latBoundBox.northeast.latitude, latBoundBox.northeast.longitude);
			    	latBoundBox = new LatLngBounds(trueSouthWest, trueNorthEast);	    	
			    }	
			    else if(diffLong < modBounds) {
			    	LatLng trueSouthWest = new LatLng(latBoundBox.southwest.latitude, latBoundBox.southwest.longitude - (modBounds - diffLong / 2));
			    	LatLng trueNorthEast = new LatLng(latBoundBox.northeast.latitude, (modBounds - diffLong / 2) + latBoundBox.northeast.longitude);
			    	latBoundBox = new LatLngBounds(trueSouthWest, trueNorthEast);	    	    				    	
			    }
	    	
			    //now move to the bounding box
				if(bAnimate) {
					// The bounds are fitted with 100 pixels of padding.
					getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(latBoundBox, 100));
				}
				else {
					getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(latBoundBox, 100));
				}			    
			}			
		}
	}

	@Override
	public final void focusMarker(String code) {
		// A null code does nothing; selectMarker passes null when the marker was not found.
		if(code != null) {
			Marker marker = markers.get(code);
			LatLng coordinate = marker.getPosition();
			// Pans to the marker without changing the zoom.
			getMap().moveCamera(CameraUpdateFactory.newLatLng(coordinate));			
		}
	}
	
	@Override
	public final void showUser(GUser user, boolean showInfo) {
		if(user != null) {
			GLocation loc = user.getLocation();
			if(loc != null) {
		    	LatLng midPoint = new LatLng(user.getLocation().getLatitude(), user.getLocation().getLongitude());
				// Pans and then sets the zoom in two camera moves; the zoom keeps the new center.
				getMap().moveCamera(CameraUpdateFactory.newLatLng(midPoint));
				getMap().moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
				
				if(showInfo) {
					// Opens the info window of each of the user's tickets that has a marker;
					// tickets without one are skipped.
					GList<GTicket> tickets = user.getTickets();
					for(GTicket ticket : tickets) {
						Marker marker = markers.get(ticket.getCode());
						if(marker != null) {
							marker.showInfoWindow();
						}
					}
				}
			}
		}
		

	}

	@Override
	public final void clearTracks() {
		// Each polyline is removed from the map before the code map is emptied.
		Iterator<String> it = polylines.keySet().iterator();
		
		while(it.hasNext()) {
			String code  = it.next();
			Polyline pl = polylines.get(code);
			pl.remove();
		}
		polylines.clear();
	}
	
	@Override
	public final void selectMarker(Object marker) {
		// Only Google Marker objects are handled; other values are ignored.
		if(marker != null && marker instanceof Marker) {
			Marker tMarker = (Marker)marker;
			tMarker.showInfoWindow();
			
			//find right key...
			String key = null;
			// Linear search for the code by equals; with no match selectedKey becomes null and
			// focusMarker does nothing.
			Iterator<Entry<String,Marker>> iter = markers.entrySet().iterator();
			while(iter.hasNext()) {
				Entry<String,Marker> entry = iter.next();
				Marker currMarker = entry.getValue();
				if(currMarker.equals(marker)) {
					key = entry.getKey();
					break;
				}
			}
			
			selectedKey = key;
			focusMarker(selectedKey);
		}						
	}

	@Override
	public final void clearSelection() {
		// Only the stored code is reset; an open info window stays open.
		selectedKey = null;		
	}
	
	/* (non-Javadoc)
	 * @see com.IXTENO.compat.maps.MapDelegate#setOnMarkerClickListener(com.IXTENO.compat.maps.MarkerClickListener)
	 */
	@Override
	public void setOnMarkerClickListener(MarkerClickListener listener) {
		// The adapter reads this field at click time, so installListeners only needs to install it
		// once.
		markerClickListener = listener;
		installListeners();
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.compat.maps.MapDelegate#setOnMapClickListener(com.IXTENO.compat.maps.MapClickListener)
	 */
	@Override
	public void setOnMapClickListener(MapClickListener listener) {
		mapClickListener = listener;
		installListeners();
	}
}
