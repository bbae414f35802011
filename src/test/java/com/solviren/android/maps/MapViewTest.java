/*
 * Drives a MapView laid out at 512 x 512 px under Robolectric with native graphics, so drawings
 * can be checked pixel by pixel. setUp builds a fresh view for each test. Tests that need the
 * network call serve, which starts a loopback HttpServer and points the library at it through the
 * solviren.maps.server property; tearDown then destroys the view, clears the property and stops
 * the server. Because their results arrive asynchronously, the tile, traffic and asset tests wait
 * in loops with a deadline. The projection, zoom-to-span, pinch, overlay-list and marker-tap tests
 * work directly through the controller, the projection, the overlay list and touch events.
 */
package com.solviren.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The map view on a 512 x 512 px screen: Mercator projection, tile drawing from the caches and
 * the tile server, zoom to span and taps on markers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewTest {
    /**
     * Rebuilt by setUp for every test; the traffic test rebuilds it once more.
     */
    private MapView map;
    /**
     * Set only by serve; it stays null in tests that use no server, which is why tearDown checks
     * it.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        // The started activity serves as the view's context; only the pinch test attaches the view
        // to it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        map = new MapView(activity);
        // An exact 512 px size puts the view's center pixel at (256, 256), which the projection
        // asserts depend on.
        map.measure(View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 512, 512);
    }

    @After
    public void tearDown() {
        map.destroy();
        // Clears the server address so it does not reach the next test.
        System.clearProperty("solviren.maps.server");
        if (server != null) {
            server.stop(0);
        }
    }

    private static Bitmap solid(int color) {
        // 256 x 256 px, the size of one tile at the scale these tests use: four tiles span 1024 px
        // at zoom 2.
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private Bitmap render() {
        // Same size as the view, so the whole map draws offscreen and its pixels can be read back.
        Bitmap screen = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(screen));
        return screen;
    }

    /** Starts the local map server with one handler and points the library at it. */
    private void serve(String path, HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 uses the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, handler);
        server.start();
        // Builds the URL from the port that was actually bound.
        System.setProperty("solviren.maps.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Test
    public void projectsGeoPointsToPixelsAndBack() {
        map.getController().setZoom(2);
        Projection projection = map.getProjection();
        // At zoom 2 the world is 1024 px wide; the center (0, 0) is the middle of the view.
        assertEquals(new Point(256, 256), projection.toPixels(new GeoPoint(0, 0), null));
        // 90 degrees east is a quarter of the 1024 px world to the right of center: 256 + 256 =
        // 512.
        assertEquals(new Point(512, 256), projection.toPixels(new GeoPoint(0, 90000000), null));
        // 66.5 degrees north lies a quarter of the world above the equator in Mercator.
        Point north = projection.toPixels(new GeoPoint(66.51326, 0.0), null);
        // The delta of 1 px allows for rounding of the Mercator y.
        assertEquals(0, north.y, 1);

        // Zoom and center change after the projection was taken; the test expects the same
        // projection object to follow them.
        map.getController().setZoom(14);
        map.getController().setCenter(new GeoPoint(40.5, -75.25));
        GeoPoint place = new GeoPoint(40.51, -75.24);
        Point pixel = projection.toPixels(place, null);
        // The place is north and east of the center, so its pixel is right of and above the
        // middle.
        assertTrue(pixel.x > 256 && pixel.y < 256);
        GeoPoint back = projection.toGeoPoint(pixel.x, pixel.y);
        // One pixel at zoom 14 is about 86 microdegrees of longitude; the conversions truncate.
        assertEquals(place.latitudeE6, back.latitudeE6, 200);
        assertEquals(place.longitudeE6, back.longitudeE6, 200);
    }

    @Test
    public void pointsAcrossTheDateLineProjectToTheNearerSide() {
        map.getController().setZoom(4);
        map.getController().setCenter(new GeoPoint(0.0, 179.0));
        // At 4096 px per 360 degrees, 2 degrees is 4096 * 2 / 360 = 22.76, which rounds to 23 px.
        Point east = map.getProjection().toPixels(new GeoPoint(0.0, -179.0), null);
        // 2 degrees east at 4096 px per 360 degrees, not 358 degrees west.
        assertEquals(256 + 23, east.x);
    }

    @Test
    public void drawsCachedTilesAndPlaceholdersForMissingOnes() {
        map.getController().setZoom(2);
        // The center (0, 0) at zoom 2 is the top-left corner of tile 2/2/2, drawn at (256, 256).
        Tile tile = new Tile(2, 2, 512, 512, 2, "osm", MapType.MAP);
        // The tile gets a red bitmap and goes straight into the TRANSIENT store, so it can be
        // drawn without any server.
        tile.bitmap = solid(Color.RED);
        map.layerManager.getListener(Layer.TRANSIENT).add(tile);

        Bitmap screen = render();

        // (300, 300) lies in tile 2/2/2, which covers 256 to 512 on both axes; (100, 100) and
        // (300, 100) fall in tiles that are not in the store and show the E0E0E0 placeholder.
        assertEquals(Color.RED, screen.getPixel(300, 300));
        assertEquals(Color.rgb(0xE0, 0xE0, 0xE0), screen.getPixel(100, 100));
        assertEquals(Color.rgb(0xE0, 0xE0, 0xE0), screen.getPixel(300, 100));
    }

    @Test
    public void downloadsMissingTilesFromTheTileServer() throws Exception {
        // The served body is a real PNG of a blue tile.
        Bitmap blue = solid(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // The handler runs on the server's thread, so each access to paths locks it.
        final List<String> paths = new ArrayList<String>();
        serve("/tiles/", exchange -> {
            synchronized (paths) {
                paths.add(exchange.getRequestURI().getPath());
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        map.getController().setZoom(2);

        // The first render finds no tile for the center; the loop then waits up to 10 s for it to
        // appear in both stores.
        render();
        Tile center = new Tile(2, 2, 512, 512, 2, "osm", MapType.MAP);
        TileStore memory = map.layerManager.getListener(Layer.TRANSIENT);
        TileStore disk = map.layerManager.getListener(Layer.DISK);
        long deadline = System.currentTimeMillis() + 10000;
        // The loader puts the tile in memory before it writes it to disk.
        while (!(memory.contains(center) && disk.contains(center)) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }

        synchronized (paths) {
            // The request path is zoom/x/y.png, here for the center tile 2/2/2.
            assertTrue(paths.toString(), paths.contains("/tiles/2/2/2.png"));
        }
        assertTrue(disk.contains(center));
        // A second render draws the downloaded blue tile.
        assertEquals(Color.BLUE, render().getPixel(300, 300));
    }

    @Test
    public void aTileServedAsAPageThatIsNoImageIsFetchedAgain() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, png);
        final List<String> paths = new ArrayList<String>();
        serve("/tiles/", exchange -> {
            byte[] body = png.toByteArray();
            synchronized (paths) {
                // Each tile is first answered with a network's sign-in page, then with its image.
                if (!paths.contains(exchange.getRequestURI().getPath())) {
                    body = "<html>Sign in</html>".getBytes("UTF-8");
                }
                paths.add(exchange.getRequestURI().getPath());
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        map.getController().setZoom(2);

        Tile center = new Tile(2, 2, 512, 512, 2, "osm", MapType.MAP);
        TileStore memory = map.layerManager.getListener(Layer.TRANSIENT);
        long deadline = System.currentTimeMillis() + 10000;
        // Each round renders again, which asks again for any tile not yet in memory; the test
        // expects the HTML answer not to be stored, so a later round gets the PNG.
        while (!memory.contains(center) && System.currentTimeMillis() < deadline) {
            render();
            Thread.sleep(200);
        }

        assertEquals(Color.BLUE, render().getPixel(300, 300));
    }

    @Test
    public void trafficFollowsTheConfigAndAMoveFetchesTheVisibleAreasTrafficImage() throws Exception {
        final List<String> queries = new ArrayList<String>();
        // Every traffic request gets a 404 with no body (length -1), since only the request paths
        // are checked.
        serve("/traffic/", exchange -> {
            synchronized (queries) {
                queries.add(exchange.getRequestURI().getPath());
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // Rebuilds the view after serve has set the property, so the new view is created with the
        // local server already configured.
        map.destroy();
        setUp();
        assertTrue(map.config.trafficEnabled);
        assertTrue(map.getOverlays().contains(map.traffic.tileOverlay));

        map.getController().setZoom(TrafficOverlay.MIN_TRAFFIC_ZOOM);
        // Event 23 is posted; the loop idles the main looper so posted work runs, until the server
        // sees a query or 10 s pass.
        EventRegistry.post(23);
        long deadline = System.currentTimeMillis() + 10000;
        while (queries.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        synchronized (queries) {
            // Exactly one query was made, to /traffic/v1/flow.
            assertEquals("[/traffic/v1/flow]", queries.toString());
        }
    }

    @Test
    public void anAssetThatFailedToDownloadIsFetchedOnTheNextStart() throws Exception {
        // Waits for any MapAssetUpdater thread that is already running, so its run does not
        // overlap the two runs below.
        for (Thread updater : Thread.getAllStackTraces().keySet()) {
            if (updater instanceof MapAssetUpdater) {
                updater.join(10000);
            }
        }
        // The socket is bound and then closed right away, which leaves a loopback port with
        // nothing listening; the first run's download therefore fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("solviren.maps.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        new MapAssetUpdater(map).run();
        // Once it starts, the server answers every request under /mobile/android/ with three zero
        // bytes.
        serve("/mobile/android/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[3]);
            }
        });

        // A second run, as on the next start, fetches the asset that failed; the cached file holds
        // the 3 bytes served.
        new MapAssetUpdater(map).run();

        assertEquals(3, new File(map.getContext().getCacheDir(), "logo_hdpi.png").length());
    }

    @Test
    public void zoomToSpanCentersOnTheBoxAndFitsIt() {
        map.getController().setZoom(10);
        // The message MapQuestMapView sends to fit its markers.
        Message message = Message.obtain();
        message.getData().putInt("ul_latitude", 41000000);
        message.getData().putInt("ul_longitude", -76000000);
        message.getData().putInt("lr_latitude", 40000000);
        message.getData().putInt("lr_longitude", -75000000);
        // what 3 carries the box corners in microdegrees; the message is sent straight to the
        // controller's handler.
        message.what = 3;
        map.getController().handler.dispatchMessage(message);

        // The new center is the midpoint of the box: (41 + 40) / 2 = 40.5 and (-76 + -75) / 2 =
        // -75.5 degrees, in E6.
        assertEquals(40500000, map.mapCenter.latitudeE6);
        assertEquals(-75500000, map.mapCenter.longitudeE6);
        // The box is 728 x 957 px at zoom 10; at zoom 9, 364 x 479 px, it fits the 512 px view.
        assertEquals(9, map.getZoomLevel());
        // Both corners must land inside the 512 px view at the chosen zoom.
        Point northWest = map.getProjection().toPixels(new GeoPoint(41000000, -76000000), null);
        Point southEast = map.getProjection().toPixels(new GeoPoint(40000000, -75000000), null);
        assertTrue(northWest.x >= 0 && northWest.y >= 0 && southEast.x <= 512 && southEast.y <= 512);

        // A request for zoom 20 is clamped to 18.
        map.getController().setZoom(20);
        assertEquals(18, map.getZoomLevel());
    }

    private void touch(int action, float... xy) {
        // Takes x, y pairs, one pointer per pair, with ids 0, 1 and so on.
        int[] ids = new int[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time; after the coords come meta state 0, precision 1 x
        // 1, device 0, edge flags 0, source 0 and flags 0.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchWithAFingerOnTheScreenEdgeZoomsAboutTheFingersMidpoint() {
        // Attached to a window, so the zoom animation that ends the pinch runs.
        ((Activity) map.getContext()).setContentView(map);
        map.getController().setZoom(10);
        shadowOf(Looper.getMainLooper()).idle();
        // The place under (100, 200) before the pinch; the fingers' first midpoint is ((0 + 200) /
        // 2, (100 + 300) / 2) = (100, 200).
        GeoPoint place = map.getProjection().toGeoPoint(100, 200);
        // One finger on the left edge; spreading the fingers to twice the distance zooms in one level.
        touch(MotionEvent.ACTION_DOWN, 0, 100);
        // Pointer index 1 goes down at (200, 300), so the fingers start 282.8 px apart.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, 200, 300);
        // The second finger moves to (400, 500), making the spread 565.7 px, twice the starting
        // distance.
        touch(MotionEvent.ACTION_MOVE, 0, 100, 400, 500);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, 400, 500);
        touch(MotionEvent.ACTION_UP, 0, 100);
        // Idling for a second lets the zoom animation that ends the pinch finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(11, map.getZoomLevel());
        // The place under the midpoint (100, 200) of the fingers stays under it.
        assertEquals(new Point(100, 200), map.getProjection().toPixels(place, null));
    }

    @Test
    public void lineOverlayWithoutAPaintDrawsItsLine() {
        map.getController().setZoom(2);
        List<GeoPoint> points = new ArrayList<GeoPoint>();
        points.add(new GeoPoint(0, 0));
        points.add(new GeoPoint(0, 90000000));
        // No paint is set; the shape points, their bounding box and an empty screen-point list are
        // filled in by hand.
        LineOverlay line = new LineOverlay();
        line.shapePoints = points;
        line.extent = BoundingBox.fromPoints(points);
        line.screenPoints = new ArrayList<Point>();
        map.getOverlays().add(line);

        Bitmap screen = render();
        // The overlay is released only after the screen has been captured.
        line.release();
        // A black line from the center to 90 degrees east, on the placeholder's light grey.
        assertTrue(Color.red(screen.getPixel(400, 256)) < 0x80);
    }

    /** Overlays added as a collection replace the one under the same tag, as one added alone does. */
    @Test
    public void overlaysAddedTogetherReplaceTheOneWithTheirTag() {
        LineOverlay old = new LineOverlay();
        old.tag = "route";
        map.getOverlays().add(old);
        LineOverlay route = new LineOverlay();
        route.tag = "route";
        List<Overlay> added = new ArrayList<Overlay>();
        added.add(route);
        // addAll must follow the same tag rule as add: the old "route" overlay is gone.
        map.getOverlays().addAll(added);

        assertTrue(map.getOverlays().contains(route));
        assertFalse(map.getOverlays().contains(old));
    }

    /** An overlay put at the end replaces the one with its tag, though that shortens the list. */
    @Test
    public void overlaysAddedAtTheEndReplaceTheOneWithTheirTag() {
        List<Overlay> overlays = map.getOverlays();
        LineOverlay old = new LineOverlay();
        old.tag = "route";
        overlays.add(old);
        LineOverlay route = new LineOverlay();
        route.tag = "route";
        // Both calls pass size() as it was before the replaced overlay left; after each call, only
        // the newest "route" overlay remains.
        overlays.add(overlays.size(), route);
        LineOverlay again = new LineOverlay();
        again.tag = "route";
        List<Overlay> added = new ArrayList<Overlay>();
        added.add(again);
        overlays.addAll(overlays.size(), added);

        assertTrue(overlays.contains(again));
        assertFalse(overlays.contains(route) || overlays.contains(old));
    }

    @Test
    public void overlaysRemovedAsAListLeaveTheMap() {
        LineOverlay line = new LineOverlay();
        map.getOverlays().add(line);
        List<Overlay> removed = new ArrayList<Overlay>();
        removed.add(line);

        // Given a List, remove takes out its members and returns true.
        assertTrue(map.getOverlays().remove(removed));
        assertFalse(map.getOverlays().contains(line));
    }

    @Test
    public void tapOnAMarkerSelectsItAndTellsTheListener() {
        map.getController().setZoom(10);
        ColorDrawable pin = new ColorDrawable(Color.GREEN);
        // Bounds of -10..10 by -30..0 set the pin's bottom on its point, with the pin standing 30
        // px above it.
        pin.setBounds(-10, -30, 10, 0);
        // The overlay's default marker is blue; only "here" gets the green pin.
        DefaultItemizedOverlay overlay = new DefaultItemizedOverlay(new ColorDrawable(Color.BLUE));
        // At zoom 10 one degree is about 262144 / 360 = 728 px, so "far" lies outside the 512 px
        // view.
        overlay.addItem(new OverlayItem(new GeoPoint(1.0, 1.0), "far", ""));
        OverlayItem here = new OverlayItem(new GeoPoint(0, 0), "here", "snippet");
        here.setMarker(pin);
        overlay.addItem(here);
        final int[] taps = new int[1];
        overlay.setListener(new OverlayTapListener() {
            @Override
            public void onChanged() {
                taps[0]++;
            }
        });
        map.getOverlays().add(overlay);

        // A tap just above the center, on the pin of the item at (0, 0).
        long now = SystemClock.uptimeMillis();
        // (256, 240) is 16 px above the center, inside the 30 px pin of the item at (0, 0).
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 256, 240, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 256, 240, 0));
        // Idling lets the tap be recognized and delivered to the listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(taps[0] > 0);
        // selectedIndex points at "here", not at the first item added.
        assertEquals("here", overlay.getItem(overlay.selectedIndex).getTitle());

        // The bubble stands on the point, lifted by the pin's height.
        AnnotationView bubble = new AnnotationView(map);
        bubble.show(overlay.getItem(overlay.selectedIndex));
        // Measuring and laying out again places the bubble that the view has just gained as a
        // child.
        map.measure(View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(512, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 512, 512);
        assertEquals(map, bubble.getParent());
        // The bubble's bottom rests on the point's y of 256, and its translation lifts it by the
        // pin's 30 px height.
        assertEquals(256, bubble.getBottom());
        assertEquals(-30f, bubble.getTranslationY(), 0f);
        bubble.hide();
        // hide detaches the bubble from the map.
        assertNull(bubble.getParent());
    }
}
