package com.solviren.android.maps;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Works out which gesture is occurring on the MapView. Events are first offered to the
 * MultiTouchDispatcher and its gesture handlers; the rest go to the Android GestureDetector.
 *
 *
 */
final class MapGestureHandler {

  final static int STATE_IDLE = 0;

  MultiTouchDispatcher touchDispatcher;

  MapView mapView = null;

  /**
   * Detects single-touch gestures such as taps and flings.
   */
  private GestureDetector gestureDetector;

  /**
   * handles multi-touch taps
   */
  MultiTouchTapHandler touchHandler = null;

  boolean scrolling = false;

  private boolean tapPending = false;

  /**
   * Create a new Android gesture detector that listens for gestures and taps.
   */
  public MapGestureHandler(final MapView aMapView) {
    this.mapView = aMapView;
    
    /** dispatches events for multi-finger operations */
    this.touchDispatcher = new MultiTouchDispatcher(this);

    /** detects single-touch gestures */
    this.gestureDetector = new GestureDetector(new MapGestureListener(this, (byte) 0));

    /** handles multi-touch taps */
    this.touchHandler = new MultiTouchTapHandler(this, this.mapView);

    // The handler list is cleared so only these two are registered, the tap handler before
    // pinch-zoom.
    this.touchDispatcher.handlers.clear();
    this.touchDispatcher.addHandler(this.touchHandler);
    this.touchDispatcher.addHandler(new PinchZoomHandler(this, this.mapView));
  }

  /**
   * Handles a motion event. Events consumed by the multi-touch dispatcher are not
   * passed on; all others go to the GestureDetector.
   *
   * @param eventCopy The motion event that occurred.
   * @return True if the event was handled, false otherwise.
   */
  public final boolean onTouchEvent(MotionEvent eventCopy) {
    // Consumed events skip both the finger-lift reset below and the GestureDetector.
    if (this.touchDispatcher.onTouchEvent(eventCopy)) {
      return true; // event was dispatched and consumed.
    }

    // set state back to idle
    if ( (eventCopy.getAction() & this.touchDispatcher.actionMask)
        == MotionEvent.ACTION_UP) {
      // The action mask strips the pointer bits. On lift, event 23 is sent once if scrolling, and
      // any pending tap is cancelled.
      if (scrolling) {
        EventRegistry.post(23);
        scrolling = false;
      }
      tapPending = false;
    }

    // pass on to GestureDetector to detect taps etc
    return (this.gestureDetector != null) ? this.gestureDetector.onTouchEvent(
        eventCopy) : false;
  }
  
  /**
   * Reset the current state of the gesture.
   */
  protected final static void resetState()
  {
    // Static, so it only posts event 11. No instance's scrolling or tapPending is touched.
    EventRegistry.post(11);
  }

  /**
   * A pinch has begun: event 33 drops the tile requests of the old zoom level and redraws.
   */
  static void notifyZoomStarted()
  {
    EventRegistry.post(33);
  }
}
