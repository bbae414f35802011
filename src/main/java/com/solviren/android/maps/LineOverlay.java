/*
 * Draws a polyline of geographic points as a path on a map view, and detects taps and touches near
 * that line. On its first draw the overlay registers an attach listener with the map view and
 * starts a background handler thread. That draw posts a ShapeSimplifyTask on the UI thread, which
 * projects the vertices to pixels and hands them to SimplifierHandler. SimplifierHandler publishes
 * a reduced point list through the volatile simplifiedPoints field and requests a redraw. Until
 * that list is non-empty, the full shapePoints list is drawn. release() drops all state and stops
 * the thread.
 */
package com.solviren.android.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public final class LineOverlay extends Overlay {

    public List<GeoPoint> shapePoints;
    /**
     * Pixel buffer reused across simplification runs: ShapeSimplifyTask fills it on the UI thread
     * and SimplifierHandler reads it on its own thread.
     */
    public ArrayList<Point> screenPoints;
    /**
     * Written on the simplifier thread and read during draw, hence volatile; null means no
     * simplification has been requested yet, and an empty list means one is pending or the line
     * has no points.
     */
    public volatile List<GeoPoint> simplifiedPoints;
    /**
     * Geographic extent of the line, used to skip drawing entirely when it does not reach the
     * canvas clip area.
     */
    public BoundingBox extent;

    private Paint pointPaint;

    /**
     * SimplifierHandler compares this against squared pixel distances, so 9 keeps a vertex only if
     * it lies more than 3 pixels from the chord it would be merged into.
     */
    int simplifyTolerance = 9;
    private boolean showPoints = false;
    boolean simplifyEnabled = true;
    private boolean debug = false;
    private MapViewAttachListener viewListener = null;
    private HandlerThread simplifierThread = null;
    SimplifierHandler simplifierHandler = null;
    private Paint linePaint;
    private Path path = new Path();

    public LineOverlay() {
        super();
        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);
    }

    public LineOverlay(Paint linePaint) {
        this();
        this.linePaint = linePaint;
    }

    @Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (debug) {
            Log.d("com.solviren.android.maps.lineoverlay", "LineOverlay.draw()");
        }

        // The attach listener is registered once, on the first draw; its handler runs
        // AttachListenerCallback on the application's main looper.
        if (viewListener == null) {
            viewListener = new LineViewListener(this);
            final MapViewAttachListener listener = viewListener;
            Looper looper = mapView.getContext().getApplicationContext().getMainLooper();
            Handler handler = new Handler(looper, new AttachListenerCallback(mapView, listener, mapView));

            mapView.handlers.put(listener, handler);
            EventRegistry.register(handler);
        }

        final Projection projection = mapView.getProjection();
        final Rect canvasR = canvas.getClipBounds();
        final Rect lineRect = GeometryUtils.toScreenRect(extent, mapView);
        // Widens the line's screen rectangle by half the stroke width so a thick stroke just
        // outside the extent still counts as visible; a stroke width of 6 insets the rectangle by
        // -3 on each side.
        final int halfStroke = ((int) linePaint.getStrokeWidth()) / 2;
        lineRect.inset(-halfStroke, -halfStroke);
        // Vertex visibility is tested against the clip rectangle converted back to geographic
        // coordinates.
        final BoundingBox boundingBox = GeometryUtils.toBoundingBox(canvasR, mapView);
        List<GeoPoint> pointsToDraw = shapePoints;

        if (simplifyEnabled) {
            // The thread is started before getLooper() is called, because a HandlerThread has no
            // looper until it runs.
            if (simplifierThread == null || simplifierHandler == null) {
                simplifierThread = new HandlerThread("simplifier", 1);
                simplifierThread.start();
                simplifierHandler = new SimplifierHandler(this, mapView, simplifierThread.getLooper());
            }

            // Setting an empty list before posting keeps later draws from posting duplicate tasks
            // while the result is pending; those draws keep using the full shapePoints.
            if (simplifiedPoints == null) {
                simplifiedPoints = new ArrayList<GeoPoint>();
                mapView.post(new ShapeSimplifyTask(this, projection));
            } else if (simplifiedPoints.size() != 0) {
                pointsToDraw = simplifiedPoints;
            }
        }

        if (Rect.intersects(lineRect, canvasR)) {
            long t1 = System.currentTimeMillis();
            path.reset();
            Point p1 = null;
            Point p2 = null;
            Point pFsLastPoint = null;

            for (int i = 0; i < pointsToDraw.size(); i++) {
                GeoPoint geoPoint = pointsToDraw.get(i);
                if (!boundingBox.containsPoint(geoPoint)) { // Point is off screen; only draw the
                    // segment if the next point is visible.
                    if (i + 1 < pointsToDraw.size()) {
                        // An off-screen vertex is projected only when the next vertex is on
                        // screen, and the segment is added from that next vertex back to it; a
                        // segment with both ends off screen is skipped here even if it crosses the
                        // view.
                        p1 = projection.toPixels(geoPoint, pFsLastPoint);
                        pFsLastPoint = p1;

                        GeoPoint nextPoint = pointsToDraw.get(i + 1);
                        if (boundingBox.containsPoint(nextPoint)) {
                            p2 = projection.toPixels(nextPoint, null);
                            drawSegment(p2, p1);
                        }
                    }
                } else { // Point is on screen
                    // For an on-screen vertex, the segment leaving it is always added, whether or
                    // not the next vertex is visible.
                    p1 = projection.toPixels(geoPoint, pFsLastPoint);
                    pFsLastPoint = p1;
                    if (showPoints) {
                        // The dot paint is created once and copies the line paint's color, alpha
                        // and stroke width at that moment, so later changes to linePaint do not
                        // reach it.
                        if (pointPaint == null) {
                            pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            pointPaint.setColor(linePaint.getColor());
                            pointPaint.setAlpha(linePaint.getAlpha());
                            pointPaint.setStrokeWidth(linePaint.getStrokeWidth());
                        }

                        // The dot radius equals the line's stroke width.
                        canvas.drawCircle(p1.x, p1.y, pointPaint.getStrokeWidth(), pointPaint);
                    }

                    GeoPoint nextPoint = pointsToDraw.size() > i + 1 ? pointsToDraw.get(i + 1) : null;
                    if (nextPoint != null) {
                        p2 = projection.toPixels(nextPoint, null);
                        drawSegment(p1, p2);
                    }
                }
            }

            // If no segment was added, for example when every vertex lies off screen but a segment
            // crosses the visible area, every segment of the line is added instead.
            if (path.isEmpty()) {
                for (int j = 0; j < pointsToDraw.size(); ++j) {
                    GeoPoint startPoint = pointsToDraw.get(j);
                    GeoPoint endPoint = null;

                    if (pointsToDraw.size() > j + 1) {
                        endPoint = pointsToDraw.get(j + 1);
                    }

                    if (endPoint != null) {
                        Point start = projection.toPixels(startPoint, null);
                        Point end = projection.toPixels(endPoint, null);
                        drawSegment(start, end);
                    }
                }
            }

            long t2 = System.currentTimeMillis();
            if (debug) {
                // Durations are divided by 1000 so they are logged in seconds.
                Log.d("com.solviren.android.maps.lineoverlay", "Time to process shapepoints: " + (t2 - t1) / 1000f
                        + "; no. of points: " + pointsToDraw.size());
            }

            canvas.drawPath(path, linePaint);

            if (debug) {
                Log.d("com.solviren.android.maps.lineoverlay", "Time to draw path shapepoints: "
                        + (System.currentTimeMillis() - t2) / 1000f + "; no. of points: " + pointsToDraw.size());
            }
        }
    }

    /**
     * Each segment is its own subpath started with moveTo, so skipped segments leave gaps instead
     * of being bridged by a straight line.
     */
    private void drawSegment(Point p1, Point p2) {
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
    }

    @Override
    public final boolean onTap(GeoPoint geoPoint, MapView mapView) {
        // The tap is consumed only when a listener is set and the tap lies within 5 pixels of the
        // line; in that case listener.onChanged() is called first.
        if (listener != null) {
            if (isNearLine(geoPoint, mapView)) {
                listener.onChanged();
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent, MapView mapView) {
        // Converts the touch position to a geographic point and reports the event as handled only
        // when handle is set and the touch lies within 5 pixels of the line.
        return handle != null
                && isNearLine(mapView.getProjection().toGeoPoint((int) motionEvent.getX(), (int) motionEvent.getY()),
                        mapView);
    }

    @Override
    public final boolean onGestureEvent(MotionEvent motionEvent, MapView mapView) {
        // Same test as onTouchEvent, but gated on callback being set.
        return callback != null
                && isNearLine(mapView.getProjection().toGeoPoint((int) motionEvent.getX(), (int) motionEvent.getY()),
                        mapView);
    }

    // Finds the closest point of the line to the given point and checks whether it is within 5 pixels.
    private boolean isNearLine(GeoPoint geo, MapView mapView) {
        // An empty line never matches; a single-point line skips the loop and is compared with its
        // only vertex afterwards.
        List<GeoPoint> pts = this.shapePoints;
        if (pts.isEmpty()) {
            return false;
        }
        int closestPointLat = 0, closestPointLon = 0;
        double distance = Double.MAX_VALUE;
        // Coordinates are in E6 units, with longitude as x and latitude as y; long keeps products
        // such as ox * px from overflowing int.
        long x = geo.longitudeE6, y = geo.latitudeE6;
        boolean outsideSegment = true;
        for (int i = 0, last = pts.size() - 1; i < last; i++) {
            int sx = pts.get(i).longitudeE6;
            int sy = pts.get(i).latitudeE6;
            long px = pts.get(i + 1).longitudeE6 - sx;
            long py = pts.get(i + 1).latitudeE6 - sy;
            // Zero-length segments from repeated vertices contribute no candidate.
            if (px == 0 && py == 0) {
                // Corner case - start/end of segments are the same
            } else {
                long ox = x - sx;
                long oy = y - sy;

                long dotProduct = ox * px + oy * py;
                // A non-positive dot product means the touch projects before the segment start, so
                // the start vertex becomes the candidate.
                if (dotProduct <= 0) {
                    outsideSegment = false;
                    double dist = ox * ox + oy * oy;
                    if (dist < distance) {
                        closestPointLon = pts.get(i).longitudeE6;
                        closestPointLat = pts.get(i).latitudeE6;
                        distance = dist;
                    }
                } else {
                    double squareLength = px * px + py * py;

                    // invR is the touch's position along the segment as a fraction of its length.
                    // For a segment from (0,0) to (10,0) and a touch at (4,3): the dot product is
                    // 40, the squared length is 100 and invR is 0.4. That gives a closest point of
                    // (4,0) at squared distance 9.
                    double invR = dotProduct / squareLength;
                    // Past a segment's end, its end vertex is the next segment's start, so only
                    // the final segment leaves work for the check after the loop.
                    if (invR >= 1) {
                        outsideSegment = true;
                    } else {
                        outsideSegment = false;
                        int closestX = sx + (int) (invR * px);
                        int closestY = sy + (int) (invR * py);

                        double xxx = x - closestX;
                        double yyy = y - closestY;
                        double dist = xxx * xxx + yyy * yyy;
                        if (dist < distance) {
                            closestPointLon = closestX;
                            closestPointLat = closestY;
                            distance = dist;
                        }
                    }
                }
            }
        }

        // outsideSegment reflects only the last segment evaluated; when the touch lies past that
        // segment's end, the final vertex is compared with the best distance found.
        if (outsideSegment) {
            double xxx = x - pts.get(pts.size() - 1).longitudeE6;
            double yyy = y - pts.get(pts.size() - 1).latitudeE6;
            if (xxx * xxx + yyy * yyy < distance) {
                closestPointLon = pts.get(pts.size() - 1).longitudeE6;
                closestPointLat = pts.get(pts.size() - 1).latitudeE6;
            }
        }
        GeoPoint closestPointGeo = new GeoPoint(closestPointLat, closestPointLon);
        Point closestPoint = mapView.getProjection().toPixels(closestPointGeo, null);
        Point touchPoint = mapView.getProjection().toPixels(geo, null);

        // The nearest point and the touch are compared in screen pixels, so the 5-pixel limit
        // holds at every zoom level.
        float newDistance = GeometryUtils.distance(touchPoint.x, touchPoint.y, closestPoint.x, closestPoint.y);

        return newDistance < 5;
    }

    @Override
    public final void release() {
        shapePoints = null;
        screenPoints = null;
        simplifiedPoints = null;
        extent = null;
        path = null;
        linePaint = null;
        pointPaint = null;

        // Clearing simplifyEnabled makes an already-posted ShapeSimplifyTask return without work;
        // queued simplification messages and pooled index pairs are dropped, and quitting the
        // looper ends the thread.
        simplifyEnabled = false;
        if (simplifierHandler != null) {
            simplifierHandler.removeMessages(0);
            simplifierHandler.indexStack.clear();
            simplifierHandler = null;
        }

        if (simplifierThread != null) {
            Looper looper = simplifierThread.getLooper();
            if (looper != null)
                looper.quit();
            simplifierThread = null;
        }
    }
}
