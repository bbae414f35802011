/*
 * Turns single-finger gestures from a GestureDetector into map actions: a long press and an
 * unhandled tap are posted as numbered events, a double tap zooms in, a scroll pans the center and
 * a fling starts an animation. Most callbacks first check the owner's MultiTouchDispatcher, so a
 * gesture that has become multi-touch is left to the pinch and tap handlers. onScroll also feeds
 * that dispatcher, which keeps the check current.
 */
package com.solviren.android.maps;

import android.graphics.Point;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class MapGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MapGestureHandler owner;

    private MapGestureListener(MapGestureHandler owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is not used; it only tells this package-visible constructor apart from the
     * private one.
     */
    MapGestureListener(MapGestureHandler owner, byte ignored) {
        this(owner);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if(!owner.touchDispatcher.isMultiTouching()) {
            Message msg = Message.obtain();
            msg.what = 4;
            // A copy is posted because the framework may recycle e once this callback returns.
            msg.getData().putParcelable("data", MotionEvent.obtain(e));
            EventRegistry.post(msg);
            super.onLongPress(e);
        }
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Any touch down stops a running fling, so the finger catches the map.
        owner.mapView.getController().navigator.fling.cancel(false);
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        MultiTouchTapHandler tapHandler = owner.touchHandler;

        // A two-finger tap that the tap handler recorded within the last second suppresses the
        // zoom-in, so a two-finger double tap does not also zoom in.
        boolean isMultiTap = (System.currentTimeMillis() - tapHandler.lastTapTime < 1000);
        if(!isMultiTap) {
            owner.mapView.getController().zoomInAt((int)e.getX(),
                                            (int)e.getY());
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1,
                                  MotionEvent e2,
                                  float distanceX,
                                  float distanceY) {
        // Scroll events also reach the dispatcher, so its multi-touch state is current before the
        // check below.
        owner.touchDispatcher.onTouchEvent(e2);

        if(!owner.touchDispatcher.isMultiTouching()) {
            Projection projection = owner.mapView.getProjection();
            // The distance is the previous minus the current finger position, so dragging 30 px
            // left gives distanceX 30 and moves the center 30 px right, keeping the map under the
            // finger.
            int sX = owner.mapView.centerPixel.x + (int)distanceX;
            int sY = owner.mapView.centerPixel.y + (int)distanceY;

            owner.mapView.mapCenter = projection.toGeoPoint(sX, sY);
            owner.mapView.invalidate();


            // The first scroll step posts event 21, resets handler state and sets scrolling; later
            // steps post 22 until something clears scrolling.
            if (owner.scrolling) {
                EventRegistry.post(22);
            } else {

                EventRegistry.post(21);
                MapGestureHandler.resetState();
                owner.scrolling = true;
            }

        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1,
                                 MotionEvent e2,
                                 float velocityX,
                                 float velocityY) {
        boolean flung = false;

        if(!owner.touchDispatcher.isMultiTouching()) {
            // The fling starts from where the gesture began (e1), not from where it ended.
            Point fingerPoint = new Point((int)e1.getX(), (int)e1.getY());
            MapNavigator navigator = owner.mapView.getController().navigator;
            navigator.fling.init(fingerPoint, velocityX, velocityY);
            navigator.animator.start(navigator.fling);
            flung = true;

        }

        return flung;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        Projection projection = owner.mapView.getProjection();
        int sX = (int)e.getX();
        int sY = (int)e.getY();

        GeoPoint geoPoint =
            projection.toGeoPoint(sX, sY);

        MapView mapView = owner.mapView;
        boolean handled;
        // When no overlay consumes the tap, event 3 is posted and false is returned.
        if(!mapView.overlayManager.dispatchTap(geoPoint, mapView)) {
            EventRegistry.post(3);
            handled = false;
        } else {
            handled = true;
        }
        return handled;
    }
}
