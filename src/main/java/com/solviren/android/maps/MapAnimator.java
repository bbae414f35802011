package com.solviren.android.maps;

/**
 * Runs one MapTaskRunner at a time on the map view's thread, one tick a frame (FRAME_MS) until it
 * ends. Starting a task cancels the running one, which still gets its ending tick.
 */
final class MapAnimator implements Runnable {
    static final long FRAME_MS = 16;

    private final MapView mapView;
    private MapTaskRunner task;

    MapAnimator(MapView mapView) {
        this.mapView = mapView;
    }

    void start(MapTaskRunner next) {
        MapTaskRunner running = task;
        if (running != null && running != next) {
            running.cancel(false);
            running.tick();
        }
        task = next;
        mapView.removeCallbacks(this);
        mapView.post(this);
    }

    @Override
    public void run() {
        MapTaskRunner current = task;
        if (current == null) {
            return;
        }
        if (current.tick()) {
            mapView.postDelayed(this, FRAME_MS);
        } else {
            task = null;
        }
    }
}
