/*
 * Shows an image through a transformation matrix so it can be zoomed and panned. When the measured
 * size changes at zoom 1, it scales the drawable to fit the view, centers it and records the
 * fitted content size. fixTranslation then clamps the matrix translation so that zoomed content
 * larger than the view covers it and smaller content stays inside it. Touch handling goes to an
 * ImageTouchListener and pinch scaling to a ScaleGestureDetector listener, and both are given this
 * view.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ObservingImageView {
    PointF startTouch;
    PointF lastTouch;
    float maxZoom;
    float minZoom;
    int prevWidth;
    int prevHeight;
    float currentZoom;
    int viewWidth;
    int viewHeight;
    protected float contentWidth;
    protected float contentHeight;
    Matrix matrix;
    float[] matrixValues;
    /**
     * Starts at 0 in both constructors.
     */
    int touchMode;
    ScaleGestureDetector scaleDetector;
    Context context;

    public TouchImageView(Context context) {
    	super(context);
        touchMode = 0;
        lastTouch = new PointF();
        startTouch = new PointF();
        // Zoom is bounded to 1–3 by default, and setMaxZoom changes only the upper bound.
        minZoom = 1;
        maxZoom = 3;
        currentZoom = 1;
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        touchMode = 0;
        lastTouch = new PointF();
        startTouch = new PointF();
        minZoom = 1;
        maxZoom = 3;
        currentZoom = 1;
        init(context);
    }

    private void init(Context context) {
        // Makes the view clickable and switches to the MATRIX scale type, so the drawable is
        // placed only by this matrix.
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new TouchImageViewScaleListener(this, (byte)0));
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new ImageTouchListener(this));
    }

    public void setMaxZoom(float x) {
        maxZoom = x;
    }

    /**
     * Reads the current translation from the matrix (indices 2 and 5 hold the x and y translation)
     * and shifts it back into range for content scaled by currentZoom.
     */
    final void fixTranslation() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[2];
        float transY = matrixValues[5];
        float xDelta = getFixDelta(transX, viewWidth, contentWidth * currentZoom);
        float yDelta = getFixDelta(transY, viewHeight, contentHeight * currentZoom);
        if (xDelta != 0.0F || yDelta != 0.0F) {
            matrix.postTranslate(xDelta, yDelta);
        }
    }

    /**
     * Returns the shift that brings translation f into range: 0 to view − content when the content
     * fits, view − content to 0 when it is larger. With view 100 and content 150 the range is −50
     * to 0, so f = 10 gives −10 and f = −70 gives 20; with content 80 and f = 30 it gives −10.
     */
    private static float getFixDelta(float f, float viewSize, float contentSize) {
        float xDelta = 0.0F;
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0.0F;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0.0F;
        }
        if (f < minTrans) {
            xDelta = -f + minTrans;
        } else if (f > maxTrans) {
            xDelta = -f + maxTrans;
        }
        return xDelta;
    }

    /**
     * Returns amount only when the content is larger than the view along that axis, and 0
     * otherwise.
     */
    static float overflowOrZero(float amount, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0.0F;
        }
        return amount;
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Refits only when the measured size has changed and both sides are non-zero.
        if ((prevWidth != viewWidth || prevHeight != viewHeight) && viewWidth != 0 && viewHeight != 0) {
            prevHeight = viewHeight;
            prevWidth = viewWidth;
        // The fit runs only at zoom 1, so a zoomed image keeps its matrix across size changes and
        // is only re-clamped.
        if (currentZoom == 1) {
            Drawable d = getDrawable();
            if (d == null || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0) {
                // The recorded size is cleared, so the fit runs again on the next measure.
                prevWidth = 0;
                prevHeight = 0;
                return;
            }
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();

            float scaleW = (float) viewWidth / (float) w;
            float scaleH = (float) viewHeight / (float) h;
            // Uses the smaller ratio so the whole image fits: a 400×300 view with a 200×200
            // drawable gives ratios 2 and 1.5, scale 1.5, a 300×300 image, tx = 50 and ty = 0.
            float scale = Math.min(scaleW, scaleH);
            // setScale replaces the whole matrix, so any earlier translation is discarded.
            matrix.setScale(scale, scale);

            float scaledHeight = h * scale;
            float tH = viewHeight - scaledHeight;
            float scaledWidth = w * scale;
            float tW = viewWidth - scaledWidth;
            float ty = tH / 2;
            float tx = tW / 2;

            matrix.postTranslate(tx, ty);

            // Equals the scaled drawable size, 300×300 in the example above, which fixTranslation
            // multiplies by currentZoom.
            contentWidth = viewWidth - 2 * tx;
            contentHeight = viewHeight - 2 * ty;
            setImageMatrix(matrix);
        }
        // Runs for every accepted size change, including when the image is zoomed.
        fixTranslation();
        }
    }
}
