package com.IXTENO.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of TouchImageView: every event goes to the pinch detector first. One finger
 * drags the zoomed content (touchMode 1), on an axis only where the content is larger than the
 * view. A release within 3 px of the press counts as a click. Touch mode 0 is idle and 2 is the
 * pinch that TouchImageViewScaleListener runs.
 */
final class ImageTouchListener implements View.OnTouchListener {
    final TouchImageView view;

    ImageTouchListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        TouchImageView image = this.view;
        image.scaleDetector.onTouchEvent(event);
        PointF current = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                image.lastTouch.set(current);
                image.startTouch.set(current);
                image.touchMode = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (image.touchMode == 1) {
                    float dx = TouchImageView.overflowOrZero(current.x - image.lastTouch.x, image.viewWidth,
                            image.contentWidth * image.currentZoom);
                    float dy = TouchImageView.overflowOrZero(current.y - image.lastTouch.y, image.viewHeight,
                            image.contentHeight * image.currentZoom);
                    image.matrix.postTranslate(dx, dy);
                    image.fixTranslation();
                    image.lastTouch.set(current);
                }
                break;
            case MotionEvent.ACTION_UP:
                image.touchMode = 0;
                if (Math.abs(current.x - image.startTouch.x) < 3 && Math.abs(current.y - image.startTouch.y) < 3) {
                    image.performClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                image.touchMode = 0;
                break;
            default:
                break;
        }
        image.setImageMatrix(image.matrix);
        image.invalidate();
        return true;
    }
}
