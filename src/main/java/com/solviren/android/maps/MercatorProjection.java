/*
 * Converts between GeoPoints and screen pixels with the spherical Mercator formulas, over a square
 * world of 256 << zoom pixels. Screen conversions first refresh a cached world-pixel origin taken
 * from the MapView's center and zoom. They then offset by half the map size so the center lands
 * mid-screen. X wraps around the world width while Y does not. The class also looks up per-zoom
 * span values and picks a zoom level that fits a BoundingBox.
 */
package com.solviren.android.maps;

import android.graphics.Point;
import android.util.Log;

final class MercatorProjection
        implements ZoomProjection {
    private final int tileSize;
    private int originX;
    private int originY;
    private int cachedZoom;
    private int cachedLatitudeE6;
    private int cachedLongitudeE6;
    private MapView mapView;

    public MercatorProjection(MapView mapview) {
        super();

        tileSize = 256;
        mapView = mapview;
    }

    // recomputes the world pixel origin when the zoom level or the map center has changed
    private void updateCachedOrigin() {
        // The origin is recomputed only when a change is seen and the center is non-null; a zoom
        // change with a null center keeps the old origin.
        boolean changed = false;

        if (mapView.getZoomLevel() != cachedZoom) {
            changed = true;
        }

        GeoPoint centerPt = mapView.mapCenter;
        if (centerPt != null) {
            if (centerPt.latitudeE6 != cachedLatitudeE6) {
                changed = true;
            }

            if (centerPt.longitudeE6 != cachedLongitudeE6) {
                changed = true;
            }

            if (changed) {
                synchronized (this) {
                    cachedZoom = mapView.getZoomLevel();
                    cachedLatitudeE6 = centerPt.latitudeE6;
                    cachedLongitudeE6 = centerPt.longitudeE6;
                    Point pt = new Point();
                    pt = toWorldPixels(centerPt, pt);
                    originX = pt.x;
                    originY = pt.y;
                }
            }
        }
    }

    /**
     * A table lookup that is valid for levels 0 to 18; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public final int zoomToSpan(int zoomlevel) {
        return zoomMetersTable[zoomlevel];
    }

    /**
     * Projects to world pixels at the current zoom. Example at zoom 1 (mapSize 512): longitude 0
     * gives x 256. Latitude 0 gives sin 0, a ratio of 1 and a log of 0, so y is 256, the world
     * center.
     */
    private Point toWorldPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        int zoomPower = 1 << mapView.getZoomLevel();
        int mapSize = tileSize * zoomPower;
        out.x = (int) (((1E-006D * (double) in.longitudeE6 + 180D) / 360D) * (double) mapSize);
        // Holds 2π. Doubled below, the log term is divided by 4π, which equals ln(tan(π/4 +
        // lat/2)) / (2π).
        double mapPerRadian = 6.2831853071795862D;
        double latRadians = Math.toRadians(1E-006D * (double) in.latitudeE6);
        double temp = Math.sin(latRadians);
        temp = (1.0D + temp) / (1.0D - temp);
        out.y = (int) ((0.5D - Math.log(temp) / (2D * mapPerRadian)) * (double) mapSize);
        return out;
    }

    @Override
    public final Point toPixels(GeoPoint in, Point out) {
        int x;
        int y;

        if (out == null) {
            out = new Point();
        }

        // Must run before the offset below so that originX and originY match the current center
        // and zoom.
        updateCachedOrigin();
        out = toWorldPixels(in, out);

        int zoomPower = 1 << mapView.getZoomLevel();
        int mapSize = tileSize * zoomPower;

        x = out.x;
        y = out.y;

        x -= originX;
        y -= originY;

        // wrap around the date line to the nearer copy of the world
        if (Math.abs(x) > mapSize / 2) {
            int sign = x < 0 ? 1 : -1;
            x += sign * mapSize;
        }

        x += mapView.getMapWidth() / 2;
        y += mapView.getMapHeight() / 2;

        out.x = x;
        out.y = y;
        return out;
    }

    /**
     * Returns the world pixel under a screen point, or null when it falls above or below the
     * world; X wraps modulo the world width. At zoom 24, 256 << zoom overflows to 0. The modulo
     * then throws ArithmeticException, and the catch leaves pixelX at 0.
     */
    protected final Point screenToPixel(int screenX, int screenY, Point point) {
        updateCachedOrigin();

        int mapWidthPixels = 256 << mapView.getZoomLevel();
        int mapHeightPixels = 256 << mapView.getZoomLevel();

        int pixelX = 0;
        try {
            // Adding the world width before the modulo keeps the result non-negative when the
            // screen point lies left of the origin.
            pixelX = (originX + (screenX - (mapView.getMapWidth() >> 1)) + mapWidthPixels) % mapWidthPixels;
        } catch (Exception e) {
            Log.w("com.solviren.android.maps.mercatorprojection", (new StringBuilder("Error calculating projection for zoom level:")).append(mapView.getZoomLevel()).append(": ").append(e.getMessage()).toString());
            e.printStackTrace();
        }

        int pixelY = originY + (screenY - (mapView.getMapHeight() >> 1));
        // A pixelY equal to the world height still counts as inside.
        if (pixelY < 0 || pixelY > mapHeightPixels) {
            return null;
        }

        if (point == null) {
            point = new Point();
        }

        point.set(pixelX, pixelY);
        return point;
    }

    /**
     * Takes the world pixel under the screen's left edge, adds screenX and wraps the sum into
     * 0..mapSize-1. The mapSize check covers the same overflow to 0 at high zoom that
     * screenToPixel catches.
     */
    @Override
    public final GeoPoint toGeoPoint(int screenX, int screenY) {
        updateCachedOrigin();

        int pixelX = originX - (mapView.getMapWidth() >> 1);
        int pixelY = (originY - (mapView.getMapHeight() >> 1)) + screenY;

        int zoomPower = 1 << mapView.getZoomLevel();
        int mapSize = tileSize * zoomPower;

        if (mapSize == 0) {
            pixelX = 0;
        } else {
            pixelX = (pixelX + screenX + mapSize) % mapSize;
        }

        // The inverse of the Y formula in toWorldPixels. For example, a pixelY of half mapSize
        // gives exp(0) = 1 and atan 1 = π/4, so 90 - 90 = 0 degrees.
        double latitudeDegrees = 90.0D - Math.atan(Math.exp(-(0.5D - (double) pixelY / mapSize) * 2.0D * 3.141592653589793D)) * 360.0D / 3.141592653589793D;
        // clamp to the latitude range of the Mercator projection
        if (latitudeDegrees > 85.05112877980659D) {
            latitudeDegrees = 85.05112877980659D;
        } else if (latitudeDegrees < -85.05112877980659D) {
            latitudeDegrees = -85.05112877980659D;
        }

        // Maps the wrapped X linearly from 0..mapSize onto -180..180 degrees.
        double longitudeDegrees = 360D * ((double) pixelX / (double) mapSize - 0.5D);
        return new GeoPoint((int) (latitudeDegrees * 1000000D), (int) (longitudeDegrees * 1000000D));
    }

    /**
     * Estimates the zoom at which the box fits the map area minus the reserved pixels. It measures
     * the box's pixel span at the current zoom, takes the larger of the width and height ratios,
     * and subtracts the ceiling of its base-2 log from the zoom. A 2000-pixel span in 500
     * available pixels gives ratio 4 and log 2, so the zoom drops by 2. A ratio of 0.3 gives
     * ceil(-1.74) = -1, which raises the zoom by 1. Any exception, such as a null box, returns the
     * current zoom.
     */
    @Override
    public final int getSpanAt(BoundingBox boundingbox, int reservedWidth, int reservedHeight) {
        int zoomLevel = mapView.getZoomLevel();
        Point nw = null;
        Point se = null;
        double spanx = 0.0;
        double spany = 0.0;
        double scalex = 0.0;
        double scaley = 0.0;
        double logScale = 0.0;

        try {
            nw = toPixels(boundingbox.northWest, null);
            se = toPixels(boundingbox.southEast, null);
            spanx = Math.abs(nw.x - se.x);
            spany = Math.abs(nw.y - se.y);
            Log.d("merc", (new StringBuilder("ul ")).append(nw).append("; lr:").append(se).append("; w ").append(spanx).append("; height: ").append(spany).toString());

            // scaley briefly holds the available width before it is reused for the height ratio.
            scaley = (mapView.getMapWidth() - reservedWidth);
            scalex = spanx / scaley;
            scaley = (mapView.getMapHeight() - reservedHeight);
            scaley = spany / scaley;

            logScale = Math.log(Math.max(scalex, scaley));
            logScale /= Math.log(2D);
            double spanLevel = Math.ceil(logScale);
            return mapView.getZoomLevel() - (int) spanLevel;
        } catch (Exception e) {
            return zoomLevel;
        }
    }

    /**
     * Values indexed by zoom level. Entries 0 and 1 are 0, and each entry from index 3 onward is
     * half the previous one, truncated.
     */
    private static final int[] zoomMetersTable;

    static {
        zoomMetersTable = new int[]{
                0, 0, 110936008, 55468004, 27734002, 13867001, 6933500, 3466750, 1733375, 866687,
                433343, 216671, 108335, 54167, 27083, 13541, 6770, 3385, 1692
        };
    }

}
