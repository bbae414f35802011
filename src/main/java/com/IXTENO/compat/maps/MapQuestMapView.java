/*
 * Implements MapDelegate on a solviren MapView, keeping each marker as an OverlayItem in its own
 * DefaultItemizedOverlay and each track as a LineOverlay, all keyed by ticket code. One
 * AnnotationView serves as the popup for marker details: a tap on a marker reaches
 * MapQuestOverlayTapListener, which shows the popup and calls markerClickListener, and a tap on
 * the popup hides it. Lifecycle calls are empty except onDestroy; gestures, compass, info window
 * adapters and map clicks are not supported.
 */
package com.IXTENO.compat.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.IXTENO.util.briroto.BrirotoTicketUtils;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GList;
import com.briroto.android.core.GLocation;
import com.solviren.android.maps.AnnotationView;
import com.solviren.android.maps.BoundingBox;
import com.solviren.android.maps.DefaultItemizedOverlay;
import com.solviren.android.maps.GeoPoint;
import com.solviren.android.maps.LineOverlay;
import com.solviren.android.maps.MapController;
import com.solviren.android.maps.MapView;
import com.solviren.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class MapQuestMapView extends MapView implements MapDelegate {
	
	MarkerClickListener markerClickListener;
	private MapClickListener mapClickListener;
	
	
	/**
	 * Item per code; markerOverlays holds the overlay containing it under the same code, and the
	 * two are added and removed together.
	 */
	private Map<String,OverlayItem> markers = null;
	private Map<String,LineOverlay> polylineOverlays = null;
	private Map<String,DefaultItemizedOverlay> markerOverlays = new HashMap<String,DefaultItemizedOverlay>();
	
	/**
	 * Code of the item last chosen in selectMarker, or null.
	 */
	String selectedKey = null;
	/**
	 * Shared popup used by the tap listener, selectMarker and showUser, and hidden by
	 * clearSelection and zoomToFitMarkers.
	 */
	AnnotationView annotationView;

	public MapQuestMapView(Context context) {
		super(context);
		
		polylineOverlays = new HashMap<String,LineOverlay>();
		markers = new HashMap<String,OverlayItem>();
		
		annotationView = new AnnotationView(this);
		annotationView.setOnClickListener(new MapQuestAnnotationClickListener(this));
		this.setClickable(true);
		
		super.setBuiltInZoomControls(true);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onLowMemory() {
	}

	@Override
	public void onDestroy() {
		// The only lifecycle call with work: it releases the map through destroy().
		super.destroy();
	}

	@Override
	public final void centerOn(double latitude, double longitude) {
		GeoPoint midPoint = new GeoPoint(latitude, longitude);
		getController().setZoom(18); //zoom level 18
		getController().setCenter(midPoint);			
	}

	@Override
	public void setZoomControlsEnabled(boolean enabled) {
		super.setBuiltInZoomControls(enabled);
	}

	@Override
	public void setGesturesEnabled(boolean enabled) {
		//noop
	}

	@Override
	public void setCompassEnabled(boolean enabled) {
		//noop
	}

	@Override
	public void setInfoWindowAdapter(Object adapterObj) {
	}

	@Override
	public final void addMarker(GList<GLocation> locations, String code, int resId, GTicket ticket, GUser user) {
		BrirotoTicketUtils.getBearing(locations); //the heading is not used for MapQuest markers
		
		// A marker already under this code is dropped with its overlay, so the new one replaces it
		// rather than stacking.
		if(markers.get(code)!=null) {//remove it if it exists
			markers.remove(code);
			this.getOverlays().remove(markerOverlays.remove(code));
		}
		
        final Resources res = this.getResources();
        final Drawable pin = res.getDrawable(resId);
        int padding = 0;
        // The bounds put the pin's bottom center on the point, e.g. a 32x48 drawable gets (-16,
        // -48, 16, 0).
        pin.setBounds(0 - pin.getIntrinsicWidth() / 2,
        		padding - pin.getIntrinsicHeight(),
        		pin.getIntrinsicWidth() / 2,
        		padding);
        // Each marker gets its own overlay, so the tap listener below is bound to exactly one
        // item.
        final DefaultItemizedOverlay ddItemize = 
	     	new DefaultItemizedOverlay(pin);
				
		ticket.getExpireTime();
		// The title is the user's nickname and the snippet the expiry text.
		final OverlayItem item1 = new OverlayItem(new GeoPoint(locations.getLast().getLatitude(), locations.getLast().getLongitude()), user.getNickname(), BrirotoTicketUtils.getExpiryText(user));
		item1.setMarker(pin);
		ddItemize.addItem(item1);
		ddItemize.setListener(new MapQuestOverlayTapListener(this,ddItemize));
		this.getOverlays().add(ddItemize);
		markers.put(code, item1);
		markerOverlays.put(code, ddItemize);
	}

	@Override
	public final void drawTrack(GTrack track, String code) {
        // Anti-aliased blue stroke, 3 pixels wide.
        Paint trackPaintStub = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaintStub.setColor(Color.BLUE);
        trackPaintStub.setStyle(Paint.Style.STROKE);
        trackPaintStub.setStrokeWidth(3);
        
        ArrayList<GeoPoint> locations = new ArrayList<GeoPoint>();
        for (GLocation loc : track.getLocations()) {
    		locations.add(new GeoPoint(loc.getLatitude(), loc.getLongitude()));
        }
        
        // A previous overlay for this code is removed from the map and released before the new one
        // is added.
        LineOverlay existingOverlay = polylineOverlays.get(code);
        if(existingOverlay != null) {
        	this.getOverlays().remove(existingOverlay);
        	existingOverlay.release();
        	polylineOverlays.remove(code);
        }
        
        
        final LineOverlay trackOverlay = new LineOverlay(trackPaintStub);
        // The overlay's fields are filled directly: the points, their bounding box, an empty
        // screen-point list sized to the point count, and no simplified points.
        BoundingBox extent = BoundingBox.fromPoints(locations); 
        trackOverlay.shapePoints = locations;
        trackOverlay.extent = extent;
        trackOverlay.screenPoints = new ArrayList<>(locations.size());
        trackOverlay.simplifiedPoints = null;
        this.getOverlays().add(trackOverlay);
        
        polylineOverlays.put(code, trackOverlay);
    }
    
	@Override
	public final void zoomToFitMarkers(boolean bAnimate) {
		// With no markers nothing changes.
		if(markers.size() != 0) {
			GeoPoint llEnd = null;
			ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
			
			for (Entry<String, OverlayItem> entry : markers.entrySet()) {
			    final GeoPoint ll = entry.getValue().getPoint();
			    llEnd = ll;
			    points.add(ll);
			}		    
			
			if(points.size() == 1) {
				// Single marker: a fresh GeoPoint is built from the E6 coordinates and centered at
				// zoom 16.
				final GeoPoint gp = new GeoPoint(llEnd.latitudeE6, llEnd.longitudeE6);

				getController().setZoom(16); //single marker
				getController().setCenter(gp);
			}
			else {
				// The popup is hidden before the view is changed to fit several markers.
				annotationView.hide();
				MapController mapController = this.getController();
				
				//ask the controller to fit the bounding box of all markers
				BoundingBox box = BoundingBox.fromPoints(points);
				// The box corners go to the controller's handler in the message data as E6
				// integers; dispatchMessage runs the handler synchronously on this thread instead
				// of queueing the message.
				Handler handler = mapController.handler;
				Message message = Message.obtain();
				message.getData().putInt("ul_latitude", box.northWest.latitudeE6);
				message.getData().putInt("ul_longitude", box.northWest.longitudeE6);
				message.getData().putInt("lr_latitude", box.southEast.latitudeE6);
				message.getData().putInt("lr_longitude", box.southEast.longitudeE6);
				message.what = 3;
				handler.dispatchMessage(message);

				// Runs after the fit, so zooming out one level leaves room around the outer
				// markers.
				getController().zoomOut();
			}		    
		}		
		
	}

	@Override
	public final void focusMarker(String code) { //centers the map on the marker
		if(code != null) {
			OverlayItem marker = markers.get(code);

			GeoPoint llEnd = marker.getPoint();
			// Keeps the current zoom; a null code does nothing.
			getController().setCenter(llEnd);
		}
	}
	
	@Override
	public final void showUser(GUser user, boolean showInfo) {
		if(user != null) {
			GLocation loc = user.getLocation();
			if(loc != null) {
		    	GeoPoint midPoint = new GeoPoint(user.getLocation().getLatitude(), user.getLocation().getLongitude());
		    	getController().setZoom(20); //zoom level 20
				getController().setCenter(midPoint);
				if(showInfo) {
					GList<GTicket> tickets = user.getTickets();
					for(GTicket ticket : tickets) {
						// The shared popup is shown for each of the user's tickets that has a
						// marker; tickets without one are skipped.
						OverlayItem marker = markers.get(ticket.getCode());
						if(marker != null) {
							annotationView.show(marker);
						}
					}
				}
			}
		}
	}

	@Override
	public final void clearTracks() {
		// Removes all track overlays from the map in one call, then forgets them.
		this.getOverlays().removeAll(polylineOverlays.values());
		polylineOverlays.clear();
	}

	@Override
	public void setOnMarkerClickListener(MarkerClickListener listener) {
		// The tap listeners read this field when tapped, so nothing needs reinstalling.
		markerClickListener = listener;
	}
	
	@Override
	public final void selectMarker(Object marker) {
		// Only OverlayItem objects are handled; other values are ignored.
		if(marker != null && marker instanceof OverlayItem) {
			OverlayItem tMarker = (OverlayItem)marker;
			annotationView.show(tMarker);
			
			//find right key...
			String key = null;
			// Linear search by equals; with no match selectedKey stays null and focusMarker does
			// nothing.
			Iterator<Entry<String,OverlayItem>> iter = markers.entrySet().iterator();
			while(iter.hasNext()) {
				Entry<String,OverlayItem> entry = iter.next();
				OverlayItem currMarker = entry.getValue();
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
		selectedKey = null;
		// Unlike the Google view, clearing here also hides the popup.
		annotationView.hide();
	}

	@Override
	public void setOnMapClickListener(MapClickListener listener) {
		this.mapClickListener = listener;
		//map clicks are not reported by this view
	}

	
}
