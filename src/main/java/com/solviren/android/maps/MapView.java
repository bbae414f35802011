package com.solviren.android.maps;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A slippy map: the tile server's 256 px Mercator tiles for the current center and zoom level,
 * then the overlays in zIndex order (each in a shadow pass and a normal pass), then the child
 * views, of which those with a MapViewLayoutParams geoPoint are pinned to their place on the map.
 * Touches go to the overlays first, then drag, fling, double-tap and pinch the map. While a pinch
 * or an animated zoom runs, everything is drawn scaled by zoomScale around scaleFocus.
 * The context must be an Activity; inside a MapActivity the view follows its pause, resume, stop
 * and destroy.
 */
public class MapView extends ViewGroup {
    static final int MIN_ZOOM = 2;
    static final int MAX_ZOOM = 18;

    GeoPoint mapCenter = new GeoPoint(0, 0);
    /**
     * The screen point at which mapCenter is drawn, the middle of the view once it has a size.
     */
    Point centerPixel;
    int zoomLevel = MIN_ZOOM;
    float zoomScale = 1f;
    Point scaleFocus = new Point();
    boolean zoomCommitted = true;
    float mapRotation;

    final MapViewConfig config;
    final TileProvider tileProvider;
    final OverlayManager overlayManager;
    /** The traffic shown over the map, null while the config disables traffic. */
    final TrafficOverlay traffic;
    final LayerManager layerManager;
    /**
     * Event-bus handlers of attach listeners, unregistered when the view is destroyed.
     */
    final Map<MapViewAttachListener, Handler> handlers = new HashMap<MapViewAttachListener, Handler>();

    private final RotatedProjection projection;
    private final MapController controller;
    private final MapGestureHandler gestureHandler;
    private final MapViewHandler eventHandler;
    private NetworkConnectivityMonitor networkMonitor;
    private ZoomControls zoomControls;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));

        config = new MapViewConfig(this);
        tileProvider = new OpenStreetMapTileSource(this);
        projection = new RotatedProjection(this, tileProvider.getRenderer());
        overlayManager = new OverlayManager(this);
        // Traffic is shown over the map while the config enables it.
        traffic = config.trafficEnabled ? new TrafficOverlay(this) : null;
        MapNavigator navigator = new MapNavigator(this);
        controller = navigator.controller;
        controller.navigator = navigator;
        gestureHandler = new MapGestureHandler(this);
        layerManager = new LayerManager(this);

        eventHandler = new MapViewHandler(this, (byte) 0);
        EventRegistry.register(eventHandler);
        networkMonitor = new NetworkConnectivityMonitor(context);
        context.registerReceiver(networkMonitor.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        new MapAssetUpdater(this).start();

        if (context instanceof MapActivity) {
            ((MapActivity) context).mapViews.add(this);
        }
    }

    /**
     * Whether the tile server has tiles at this level.
     */
    public static boolean isValidZoomLevel(int zoomLevel) {
        return zoomLevel >= MIN_ZOOM && zoomLevel <= MAX_ZOOM;
    }

    public final Projection getProjection() {
        return projection;
    }

    public final MapController getController() {
        return controller;
    }

    public final List<Overlay> getOverlays() {
        return overlayManager.overlays;
    }

    public final int getZoomLevel() {
        return zoomLevel;
    }

    public final int getMapWidth() {
        return getWidth();
    }

    public final int getMapHeight() {
        return getHeight();
    }

    /**
     * Clockwise rotation of the map in degrees; the map is drawn north up.
     */
    public final float getMapRotation() {
        return mapRotation;
    }

    /**
     * Shows or removes zoom buttons at the bottom center that zoom about the view's middle.
     */
    public void setBuiltInZoomControls(boolean enabled) {
        if (enabled && zoomControls == null) {
            zoomControls = new ZoomControls(getContext());
            zoomControls.setOnZoomInClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.zoomInAt(getWidth() / 2, getHeight() / 2);
                }
            });
            zoomControls.setOnZoomOutClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.zoomOutAt(getWidth() / 2, getHeight() / 2);
                }
            });
            addView(zoomControls);
        } else if (!enabled && zoomControls != null) {
            removeView(zoomControls);
            zoomControls = null;
        }
    }

    /**
     * Sets the display scale of a pinch or zoom animation, about a screen point; the zoom level
     * stays until the scale is committed.
     */
    final void scaleAround(float scale, float x, float y) {
        zoomScale = scale;
        scaleFocus.set((int) x, (int) y);
        zoomCommitted = false;
    }

    final void animate(AnimateRequest request) {
        controller.navigator.animator.start(request);
    }

    /**
     * Drops the tile requests not yet handed to the download threads, so the next drawing asks
     * for the tiles then in view.
     */
    final void resetTiles() {
        layerManager.downloader.flush();
    }

    final void refreshMap() {
        postInvalidate();
    }

    /**
     * A tile came back without data; its placeholder stays until the map asks for it again.
     */
    final void onTileLoadFailed() {
        Log.d("com.solviren.android.maps.mapview", "tile not loaded");
    }

    /**
     * Saves the center in microdegrees and the zoom level.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("mapview.latitudeE6", mapCenter.latitudeE6);
        outState.putInt("mapview.longitudeE6", mapCenter.longitudeE6);
        outState.putInt("mapview.zoomLevel", zoomLevel);
    }

    /**
     * Stops asking for tiles while the map is not shown.
     */
    public void onPause() {
        layerManager.downloader.release();
    }

    public void onResume() {
        postInvalidate();
    }

    /**
     * Releases the overlays, stops the tile threads, lets go of the caches and leaves the event
     * bus and the network broadcasts. The view is not drawn again.
     */
    public void destroy() {
        EventRegistry.unregister(eventHandler);
        if (traffic != null) {
            EventRegistry.unregister(traffic.handler);
        }
        for (Handler handler : handlers.values()) {
            EventRegistry.unregister(handler);
        }
        handlers.clear();
        if (networkMonitor != null) {
            getContext().unregisterReceiver(networkMonitor.receiver);
            networkMonitor = null;
            getOverlays().clear();
            layerManager.release();
        }
        if (getContext() instanceof MapActivity) {
            ((MapActivity) getContext()).mapViews.remove(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerPixel = new Point(w / 2, h / 2);
        layerManager.tileCache.resize(h, w);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren();
    }

    /**
     * A child with a geoPoint goes to that point's pixel, shifted by its anchor bits as
     * Overlay.applyGravity shifts a marker: 4 left edge, 8 right edge, 16 top edge and 32 bottom
     * edge on the point, centered otherwise. The zoom controls sit at the bottom center, any other
     * child at the top left.
     */
    private void placeChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = 0;
            int y = 0;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (child == zoomControls) {
                x = (getWidth() - w) / 2;
                y = getHeight() - h;
            } else if (params instanceof MapViewLayoutParams && ((MapViewLayoutParams) params).positionMode == 0) {
                MapViewLayoutParams mapParams = (MapViewLayoutParams) params;
                Point point = projection.toPixels(mapParams.geoPoint, null);
                int anchor = mapParams.anchor;
                x = (anchor & 4) != 0 ? point.x : (anchor & 8) != 0 ? point.x - w : point.x - w / 2;
                y = (anchor & 16) != 0 ? point.y : (anchor & 32) != 0 ? point.y - h : point.y - h / 2;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (zoomScale != 1f) {
            canvas.scale(zoomScale, zoomScale, scaleFocus.x, scaleFocus.y);
        }
        layerManager.getLayer(Layer.TILES).draw(canvas);
        List<Overlay> overlays = getOverlays();
        synchronized (overlays) {
            for (Overlay overlay : overlays) {
                overlay.drawAndContinue(canvas, this, true);
            }
            for (Overlay overlay : overlays) {
                overlay.drawAndContinue(canvas, this, false);
            }
        }
        canvas.restore();
    }

    /**
     * Pinned children follow the map as it moves.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        placeChildren();
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (overlayManager.dispatchTouchEvent(event, this)) {
            return true;
        }
        return gestureHandler.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return overlayManager.dispatchGestureEvent(event, this) || super.onTrackballEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return overlayManager.dispatchKeyEvent(keyCode, event, this) || super.onKeyDown(keyCode, event);
    }
}
