package com.IXTENO.compat.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.IXTENO.util.briroto.BrirotoTicketUtils;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GList;
import com.briroto.android.core.GLocation;
import com.solviren.android.maps.AnnotationView;
import com.solviren.android.maps.MapView;
import com.solviren.android.maps.ac;
import com.solviren.android.maps.al;
import com.solviren.android.maps.am;
import com.solviren.android.maps.bo;
import com.solviren.android.maps.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * MapQuest backend. Each marker is added as its own overlay carrying its own tap listener, and
 * markers and track overlays are keyed by ticket code.
 */
public class MapQuestMapView extends MapView implements MapDelegate {
	
	MarkerClickListener markerClickListener;
	private MapClickListener mapClickListener;
	
	
	private Map<String,bo> markers = null;
	private Map<String,ac> polylineOverlays = null;
	
	String selectedKey = null;
	AnnotationView annotationView;

	public MapQuestMapView(Context context) {
		super(context, (byte) 0);
		
		polylineOverlays = new HashMap<String,ac>();
		markers = new HashMap<String,bo>();
		
		annotationView = new AnnotationView(this);
		annotationView.setOnClickListener(new MapQuestAnnotationClickListener(this));
		this.setClickable(true);
		
		super.setBuiltInZoomControls(true);
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * Only onDestroy forwards to the superclass; the other lifecycle calls are no-ops.
	 */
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
		super.e();
	}

	@Override
	public final void centerOn(double latitude, double longitude) {
		s midPoint = new s(latitude, longitude);
		getController().a(18); //zoom level 18
		getController().a(midPoint);			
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
		
		if(markers.get(code)!=null)//remove it if it exists
			markers.remove(code);
		
        final Resources res = this.getResources();
        final Drawable pin = res.getDrawable(resId);
        int padding = 0;
        // Bounds put the bottom centre of the pin on the point. For example, a 40x60 drawable gets
        // (-20, -60, 20, 0).
        pin.setBounds(0 - pin.getIntrinsicWidth() / 2,
        		padding - pin.getIntrinsicHeight(),
        		pin.getIntrinsicWidth() / 2,
        		padding);
        final com.solviren.android.maps.d ddItemize = 
	     	new com.solviren.android.maps.d(pin);
				
		ticket.getExpireTime();
		// Uses the last location, so locations must be non-empty. The item carries the user's
		// nickname and the expiry text.
		final bo item1 = new bo(new s(locations.getLast().getLatitude(), locations.getLast().getLongitude()), user.getNickname(), BrirotoTicketUtils.getExpiryText(user));
		item1.a(pin);
		ddItemize.a(item1);
		ddItemize.a(new MapQuestOverlayTapListener(this,ddItemize));
		this.getOverlays().add(ddItemize);
		markers.put(code, item1);
	}

	@Override
	public final void drawTrack(GTrack track, String code) {
        // Blue, anti-aliased, 3 px stroke.
        Paint trackPaintStub = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaintStub.setColor(Color.BLUE);
        trackPaintStub.setStyle(Paint.Style.STROKE);
        trackPaintStub.setStrokeWidth(3);
        
        ArrayList<s> locations = new ArrayList<s>();
        for (GLocation loc : track.getLocations()) {
    		locations.add(new s(loc.getLatitude(), loc.getLongitude()));
        }
        
        // The previous overlay for this code is removed from the overlays before the new one is
        // added.
        ac existingOverlay = polylineOverlays.get(code);
        if(existingOverlay != null) {
        	this.getOverlays().remove(existingOverlay);
        	existingOverlay.c();
        	polylineOverlays.remove(code);
        }
        
        
        final ac trackOverlay = new ac(trackPaintStub);
        com.solviren.android.maps.b extent = com.solviren.android.maps.b.a(locations); 
        trackOverlay.b = locations;
        trackOverlay.e = extent;
        trackOverlay.c = new ArrayList<>(locations.size());
        trackOverlay.d = null;
        this.getOverlays().add(trackOverlay);
        
        polylineOverlays.put(code, trackOverlay);
    }
    
	@Override
	public final void zoomToFitMarkers(boolean bAnimate) {
		if(markers.size() != 0) {
			// With no markers nothing moves. Positions are gathered in iteration order, so with
			// one marker llEnd is that marker.
			s llEnd = null;
			ArrayList<s> points = new ArrayList<s>();
			
			for (Entry<String, bo> entry : markers.entrySet()) {
			    final s ll = entry.getValue().a();
			    llEnd = ll;
			    points.add(ll);
			}		    
			
			if(points.size() == 1) {
				final s gp = new s(llEnd.a(), llEnd.b());

				getController().a(16); //single marker
				getController().a(gp);
			}
			else {
				annotationView.a();
				al mapController = this.getController();
				
				//ask the controller to fit the bounding box of all markers
				com.solviren.android.maps.b box = com.solviren.android.maps.b.a(points);
				am handler = mapController.c;
				Message message = Message.obtain();
				message.getData().putInt("ul_latitude", box.a.a);
				message.getData().putInt("ul_longitude", box.a.b);
				message.getData().putInt("lr_latitude", box.b.a);
				message.getData().putInt("lr_longitude", box.b.b);
				message.what = 3;
				handler.a(message);

				getController().b();
			}		    
		}		
		
	}

	@Override
	public final void focusMarker(String code) { //centers the map on the marker
		// A null code is ignored. A non-null code must be a key in markers.
		if(code != null) {
			bo marker = markers.get(code);

			s llEnd = marker.a();
			getController().a(llEnd);
		}
	}
	
	@Override
	public final void showUser(GUser user, boolean showInfo) {
		if(user != null) {
			GLocation loc = user.getLocation();
			if(loc != null) {
		    	s midPoint = new s(user.getLocation().getLatitude(), user.getLocation().getLongitude());
		    	getController().a(20); //zoom level 20
				getController().a(midPoint);
				if(showInfo) {
					GList<GTicket> tickets = user.getTickets();
					for(GTicket ticket : tickets) {
						bo marker = markers.get(ticket.getCode());
						if(marker != null) {
							annotationView.a(marker);
						}
					}
				}
			}
		}
	}

	@Override
	public final void clearTracks() {
		// Only the track overlays are removed; marker overlays stay.
		this.getOverlays().removeAll(polylineOverlays.values());
		polylineOverlays.clear();
	}

	@Override
	public void setOnMarkerClickListener(MarkerClickListener listener) {
		// Read by MapQuestOverlayTapListener at tap time, so no re-registration is needed.
		markerClickListener = listener;
	}
	
	@Override
	public final void selectMarker(Object marker) {
		if(marker != null && marker instanceof bo) {
			bo tMarker = (bo)marker;
			annotationView.a(tMarker);
			
			//find right key...
			String key = null;
			Iterator<Entry<String,bo>> iter = markers.entrySet().iterator();
			while(iter.hasNext()) {
				Entry<String,bo> entry = iter.next();
				bo currMarker = entry.getValue();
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
		annotationView.a();
	}

	@Override
	public void setOnMapClickListener(MapClickListener listener) {
		this.mapClickListener = listener;
		//map clicks are not reported by this view
	}

	
}
