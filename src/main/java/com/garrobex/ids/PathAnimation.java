package com.garrobex.ids;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along a path (offsets in pixels from where the view is) over the duration in
 * milliseconds.
 */
final class PathAnimation extends Animation {
    private final PathMeasure measure;
    private final float length;
    private final float[] position = new float[2];

    PathAnimation(Context context, Path path, long duration) {
        measure = new PathMeasure(path, false);
        length = measure.getLength();
        setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        measure.getPosTan(length * interpolatedTime, position, null);
        t.getMatrix().setTranslate(position[0], position[1]);
    }
}
