/*
 * Overlay that draws a set of map markers and lets the user pick one by tap, touch, key or
 * trackball. A subclass supplies size and createItem, and populate pulls every item into the list,
 * computes their bounding box, clears any selection and sorts an index array by latitude. Public
 * positions such as selectedIndex are ranks in that order, and getItem maps them back to list
 * entries, so drawing, hit testing and selection all share one order. Selected and pressed state
 * live both in index fields and as flag bits on the items, and those bits choose how each marker
 * is drawn.
 */
package com.solviren.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private int touchRadius = 33;

	/**
	 * Holds items in createItem order. The mapping from sorted rank to list entry lives in
	 * orderedIndices.
	 */
	ArrayList<Item> items = new ArrayList<Item>();

	private BoundingBox boundingBox = new BoundingBox();

	/**
	 * Rank of the selected item in latitude order, or -1 for none. The selected item carries flag
	 * bit 4.
	 */
	public int selectedIndex = -1;

	private int pressedIndex = -1;

	int tappedIndex = -1;

	private boolean showSelected = true;

	private Drawable defaultMarker;

	private TapGestureListener gestureListener;

	private GestureDetector gestureDetector;

	private int touchSlop = ViewConfiguration.getTouchSlop();

	private TrackballGestureDetector touchState = new TrackballGestureDetector();

	private int latSpan;

	private int lonSpan;

	/**
	 * Stays null until populate runs; until then getItemIndex treats ranks as plain list
	 * positions.
	 */
	private Integer[] orderedIndices = null;

	private OverlayListener selectionListener;

	protected abstract Item createItem(int i);

	public abstract int size();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
		gestureListener = new TapGestureListener(this);
		gestureDetector = new GestureDetector(gestureListener);

	}

	/**
	 * Uses the item's own marker for its current flags when there is one. Otherwise it falls back
	 * to the shared default marker and reapplies the item's flags to it on every call, because all
	 * such items share that one drawable.
	 */
	private Drawable getMarker(Item item) {
		Drawable marker = item.getMarker(item.flags);
		if (marker == null) {
			marker = defaultMarker;
			OverlayItem.applyState(marker, item.flags);
		}
		return marker;
	}

	Rect bounds = new Rect();

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Rect viewBounds = canvas.getClipBounds();
		BoundingBox bbox = boundingBox;
		BoundingBox roundBbox = GeometryUtils.toBoundingBox(viewBounds, mapView);

		// only draw when the visible area overlaps the bounds of all items
		boolean doDraw = roundBbox.northWest.latitudeE6 >= bbox.southEast.latitudeE6
				&& roundBbox.southEast.latitudeE6 <= bbox.northWest.latitudeE6
				&& roundBbox.northWest.longitudeE6 <= bbox.southEast.longitudeE6
				&& roundBbox.southEast.longitudeE6 >= bbox.northWest.longitudeE6;
		if (doDraw) {
			Point center = new Point();
			// Ranks run from the highest latitude down, so southern markers are drawn last and end
			// up on top. The selected item is skipped here and drawn after the loop, so it covers
			// all the others.
			for (int i = items.size() - 1; i >= 0; i--) {

				if (selectedIndex != i) {
					Item item = getItem(i);
					Drawable marker = getMarker(item);
					if (item.getState() != 0) {
						Overlay.applyGravity(marker, item.getState());
					}

					projection.toPixels(item.getPoint(), center);
					drawItem(canvas, center, marker, shadow);
				}
			}
			if (showSelected && selectedIndex != -1) {
				Item item = getItem(selectedIndex);
				projection.toPixels(item.getPoint(), center);
				Drawable marker = getMarker(getItem(selectedIndex));
				drawItem(canvas, center, marker, shadow);
			}
		}
	}

	/**
	 * The marker's bounds are relative to the item's anchor, so the canvas is translated to the
	 * item's pixel position before drawing. The canvas is restored afterwards even if drawing
	 * throws.
	 */
	private void drawItem(Canvas canvas, Point center, Drawable marker, boolean shadow) {

		bounds.set(marker.getBounds());
		bounds.offset(center.x, center.y);
		Rect canvasBounds = canvas.getClipBounds();

		if (Rect.intersects(canvasBounds, canvasBounds)) {
			final int cx = center.x;
			final int cy = center.y;
			try {
				canvas.save();
				canvas.translate(cx, cy);
				// The shadow pass fills the marker's shape with a fixed color through SRC_IN,
				// slants it with a horizontal skew and halves its height. The filter is cleared
				// after drawing so the normal pass uses the marker's own colors.
				if (shadow) {
					int shadowColor = 2130706432;
					marker.setColorFilter(shadowColor, PorterDuff.Mode.SRC_IN);
					canvas.skew(-0.9f, 0);
					canvas.scale(1, 0.5f);
				}
				marker.draw(canvas);
				if (shadow) {
					marker.clearColorFilter();
				}
			} finally {
				canvas.restore();
			}

		}
	}

	public final Item getItem(int i) {
		return items.get(getItemIndex(i));
	}

	/**
	 * Resets all three indices and also empties the item list, so nothing is drawn or hit until
	 * populate runs again.
	 */
	public void clearSelection() {
		selectedIndex = -1;
		pressedIndex = -1;
		tappedIndex = -1;
		items.clear();
	}

	@Override
	public void release() {
		clearSelection();
	}

	protected int getItemIndex(int i) {
		if (orderedIndices != null) {
			return orderedIndices[i].intValue();
		}
		return i;
	}

	/**
	 * Must be called after the subclass's data changes. It rebuilds everything from size() and
	 * createItem(i), drops any selection and clears each item's flags.
	 */
	protected final void populate() {
		int size = size();
		items.clear();
		items.ensureCapacity(size);
		// The running extremes of latitude and longitude start at opposite sentinels, so the first
		// point sets both bounds. With no items they stay at the sentinels.
		int lonSpanE6_1 = -90000000;
		int lonSpanE6_2 = 90000000;
		int latSpanE6_1 = -180000000;
		int latSpanE6_2 = 180000000;

		for (int i = 0; i < size; i++) {
			Item item = createItem(i);
			GeoPoint point = item.getPoint();
			if (point.latitudeE6 > lonSpanE6_1) {
				lonSpanE6_1 = point.latitudeE6;
			}
			if (point.latitudeE6 < lonSpanE6_2) {
				lonSpanE6_2 = point.latitudeE6;
			}
			if (point.longitudeE6 > latSpanE6_1) {
				latSpanE6_1 = point.longitudeE6;
			}
			if (point.longitudeE6 < latSpanE6_2) {
				latSpanE6_2 = point.longitudeE6;
			}
			item.getMarker(0);
			item.flags = 0;

			items.add(item);
		}

		boundingBox.northWest = new GeoPoint(lonSpanE6_1, latSpanE6_2);
		boundingBox.southEast = new GeoPoint(lonSpanE6_2, latSpanE6_1);
		lonSpan = lonSpanE6_1 - lonSpanE6_2;
		latSpan = latSpanE6_1 - latSpanE6_2;

		selectedIndex = -1;
		pressedIndex = -1;
		tappedIndex = -1;

		// For items with latitudeE6 values 30, 10 and 20, the sorted array is [1, 2, 0], so
		// getItem(0) returns the southernmost item.
		orderedIndices = new Integer[size];
		for (int i = 0; i < size; i++) {
			orderedIndices[i] = i;
		}

		Arrays.sort(orderedIndices, new IndexComparator(this));
	}

	/**
	 * Moves the selection flag (bit 4) to rank i. A rank that is out of range or already selected
	 * leaves the selection unchanged.
	 */
	void selectIndex(int i) {
		int oldSelectedIndex = selectedIndex;

		selectedIndex = updateFlag(selectedIndex, i, 4);

		if (selectionListener != null && oldSelectedIndex != selectedIndex) {
			items.get(selectedIndex);
		}
	}

	/**
	 * Moves one flag bit from the item at oldIndex to the item at newIndex and returns newIndex.
	 * If newIndex equals oldIndex or lies outside 0 to size-1, it returns oldIndex untouched. For
	 * example, with selectedIndex 2, newIndex 5 and flag 4, the item at rank 2 loses bit 4, the
	 * item at rank 5 gains it, and 5 is returned; an oldIndex of -1 simply skips the clearing
	 * step.
	 */
	private int updateFlag(int oldIndex, int newIndex, int flag) {
		if (oldIndex != newIndex && newIndex >= 0 && newIndex < items.size()) {
			if (oldIndex >= 0 && oldIndex < items.size()) {
				Item oldItem = getItem(oldIndex);
				oldItem.flags &= 0xffffff ^ flag;
			}
			Item newItem = getItem(newIndex);
			newItem.flags |= flag;
			return newIndex;
		}
		return oldIndex;
	}

	/**
	 * Returns the rank of the marker under pixel (x, y), or -1 if there is none. The selected
	 * marker is tried first because it is drawn on top; the rest are tried from rank 0 up, which
	 * matches the southern-on-top drawing order.
	 */
	int indexAt(MapView mapView, int x, int y) {
		Projection projection = mapView.getProjection();
		Point drawPoint = new Point();

		if (selectedIndex != -1) {
			Item item = getItem(selectedIndex);
			drawPoint = projection.toPixels(item.getPoint(), drawPoint);
			Drawable marker = getMarker(item);
			if (hitTest(marker, x - drawPoint.x, y - drawPoint.y)) {
				return selectedIndex;
			}
		}
		for (int i = 0, count = items.size(); i < count; i++) {
			Item item = getItem(i);
			drawPoint = projection.toPixels(item.getPoint(), drawPoint);
			Drawable marker = getMarker(item);
			if (hitTest(marker, x - drawPoint.x, y - drawPoint.y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * dx and dy are the touch's offset from the item's anchor. The marker bounds are grown by half
	 * the touch slop on every side, so with a slop of 16 a touch up to 8 px outside the marker
	 * still counts as a hit.
	 */
	private boolean hitTest(Drawable marker, int dx, int dy) {
		Rect copyBounds = marker.copyBounds();
		int deltaX = touchSlop >> 1;
		copyBounds.inset(-deltaX, -deltaX);
		return copyBounds.contains(dx, dy);
	}

	/**
	 * Hook for subclasses, called when the selected item is tapped or activated. Its result is
	 * reported as whether the event was consumed.
	 */
	protected boolean onSelectedTap() {
		return false;
	}

	@Override
	public final boolean onKeyEvent(int keyCode, KeyEvent keyEvent, MapView mapView) {
		// Enter and the D-pad centre act as a tap on the selected item.
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && selectedIndex >= 0 && selectedIndex < items.size())
			return onSelectedTap();
		else
			return super.onKeyEvent(keyCode, keyEvent, mapView);
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {

		boolean onSelectedTap = true;
		Projection projection = mapView.getProjection();
		Point pixels = projection.toPixels(geoPoint, null);
		int indexAt = indexAt(mapView, pixels.x, pixels.y);

		// A hit selects the item and moves the pressed flag (bit 1) to it, then the subclass hook
		// decides the result. A miss is passed to Overlay.
		if (indexAt >= 0) {
			selectIndex(indexAt);
			pressedIndex = updateFlag(pressedIndex, indexAt, 1);
			onSelectedTap = onSelectedTap();

		} else {
			onSelectedTap = super.onTap(geoPoint, mapView);
		}
		return onSelectedTap;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent, MapView mapView) {
		// The listener needs the current map view to handle gestures, so it is set before each
		// event reaches the detector.
		gestureListener.mapView = mapView;
		return gestureDetector.onTouchEvent(motionEvent);
	}

	/**
	 * Interprets trackball events using the shared TrackballGestureDetector state. A quick press
	 * and release marks a tap as pending, and a second press within doubleTapTimeout of the last
	 * release counts as a double tap. Any movement switches to scrolling, which steps the
	 * selection one rank back or forward.
	 */
	@Override
	public final boolean onGestureEvent(MotionEvent motionEvent, MapView mapView) {
		TrackballGestureDetector state = touchState;
		int action = motionEvent.getAction();
		// trackball movement is scaled up so small motions still register
		float x = motionEvent.getX() * 100.0f;
		float y = motionEvent.getY() * 100.0f;
		// Message 2 is removed here and sent again after the switch, so it fires only resetDelay
		// after the most recent event.
		state.handler.removeMessages(2);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			state.lastX = x;
			state.lastY = y;
			state.downTime = motionEvent.getDownTime();
			if (Math.abs(motionEvent.getDownTime() - state.lastUpTime) < TrackballGestureDetector.doubleTapTimeout) {
				state.handler.removeMessages(0);
				state.handler.removeMessages(1);
				state.tapPending = false;
				state.doubleTapping = true;
				state.scrolling = false;
				state.longPressed = false;
				break;
			}
			state.handler.removeMessages(0);
			// Message 0 is scheduled for the end of the tap and long-press window. A release, a
			// cancel or a movement removes it before then.
			state.handler.sendEmptyMessageAtTime(0, motionEvent.getDownTime()
					+ TrackballGestureDetector.tapTimeout + TrackballGestureDetector.longPressTimeout);
			state.startX = x;
			state.startY = y;
			break;
		case MotionEvent.ACTION_UP:
			// A release counts as a tap when there was no earlier release, or the previous release
			// came more than doubleTapTimeout before this press. The press must also have lasted
			// less than tapTimeout.
			if ((state.lastUpTime == 0L || Math.abs(state.downTime - state.lastUpTime) > TrackballGestureDetector.doubleTapTimeout)
					&& Math.abs(state.downTime - motionEvent.getEventTime()) < TrackballGestureDetector.tapTimeout) {
				state.handler.removeMessages(0);
				state.handler.sendEmptyMessageDelayed(1, TrackballGestureDetector.doubleTapTimeout);
				state.tapPending = true;
			}
			state.doubleTapping = false;
			state.scrolling = false;
			state.longPressed = false;
			state.lastUpTime = motionEvent.getEventTime();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!state.doubleTapping && !state.tapPending && !state.longPressed) {
				state.downX = x;
				state.downY = y;
				// Because coordinates were scaled by 100, a raw trackball offset of 0.01 or more
				// already counts as scrolling; for example, a getX() of 0.02 becomes 2.0.
				if (Math.abs(state.downX) >= 1.0f || Math.abs(state.downY) >= 1.0f) {
					state.handler.removeMessages(0);
					state.scrolling = true;
					state.tapPending = false;
					state.longPressed = false;
				}
				break;
			}
			state.doubleTapping = false;
			state.tapPending = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			state.handler.removeMessages(0);
			state.tapPending = false;
			break;
		default:
			break;
		}
		state.handler.sendEmptyMessageDelayed(2, TrackballGestureDetector.resetDelay);

		if (touchState.scrolling) {
			// Moving left steps to the previous rank and moving right to the next. selectIndex
			// ignores ranks outside the list, so with no selection (-1) only a rightward move
			// selects rank 0.
			if (touchState.downX < 0) {
				int lastTappedIndex = selectedIndex - 1;
				selectIndex(lastTappedIndex);
			} else {
				int tappedIndex = selectedIndex + 1;
				selectIndex(tappedIndex);
			}
			return super.onGestureEvent(motionEvent, mapView);
		} else if (touchState.tapPending) {
			return onSelectedTap();
		} else {
			return super.onGestureEvent(motionEvent, mapView);
		}
	}
}
