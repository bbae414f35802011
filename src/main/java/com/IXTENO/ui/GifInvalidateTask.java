package com.IXTENO.ui;

/**
 * A simple runnable task to invalidate the view, triggering a redraw
 *
 */
final class GifInvalidateTask implements Runnable {

    final GifImageView view;

    GifInvalidateTask(final GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Invalidating schedules a redraw of the view.
        view.invalidate();
    }
}
