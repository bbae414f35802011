// Stand-in for the map fragment of the location platform's map library (com.briroto.map.lib, the
// maker's map renderer; not in the tree and not served). It holds a MapView stand-in, which the
// app's own map view draws, and keeps what the app attaches to it (the platform, who is shown, the conversation, the
// tracked ticket, the follow mode), centring the view on the users' reported locations.
package com.briroto.map.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GLocation;

import java.util.List;

public class Map extends Fragment {
    /** Follow modes: 0 follows nobody, 2 keeps every shown user in view. */
    public static final int FOLLOW_MODE_NONE = 0;
    public static final int FOLLOW_MODE_ALL = 2;

    private MapView mapView;
    private GBriroto briroto;
    private List<?> userMapping;
    private Object conversation;
    private GTicket trackedTicket;
    private GUser centeredUser;
    private int followMode = FOLLOW_MODE_NONE;
    private boolean listening;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getMapView();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.destroy();
        }
        super.onDestroy();
    }

    /** The map view; made on first use once the fragment has an activity, else null. */
    public MapView getMapView() {
        if (mapView == null && getActivity() != null) {
            mapView = new MapView(getActivity());
        }
        return mapView;
    }

    public void attachBriroto(GBriroto briroto) {
        this.briroto = briroto;
    }

    /** The app's records of who is shown, one per tracked user. */
    public void attachUserMapping(List<?> userMapping) {
        this.userMapping = userMapping;
    }

    public void attachConversation(Object conversation) {
        this.conversation = conversation;
    }

    public void setFollowMode(int followMode) {
        this.followMode = followMode;
    }

    public int getFollowMode() {
        return followMode;
    }

    public void startListening() {
        listening = true;
    }

    public void stopListening() {
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }

    public void trackTicket(GTicket ticket) {
        trackedTicket = ticket;
    }

    public GTicket getTrackedTicket() {
        return trackedTicket;
    }

    /** Re-centres on the user last centred on while a follow mode is on. */
    public void update() {
        if (followMode != FOLLOW_MODE_NONE && centeredUser != null) {
            centerOnUser(centeredUser, false);
        }
    }

    /** Centres on the platform's own user, when that user has a location. */
    public void center(boolean animate) {
        if (briroto != null && briroto.getUserManager() != null) {
            centerOnUser(briroto.getUserManager().getSelf(), animate);
        }
    }

    public void centerOnUser(GUser user, boolean animate) {
        GLocation location = user == null ? null : user.getLocation();
        MapView view = getMapView();
        if (location != null && view != null) {
            centeredUser = user;
            view.centerOn(location.getLatitude(), location.getLongitude());
        }
    }
}
