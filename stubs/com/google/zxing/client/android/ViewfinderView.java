// Stand-in for the viewfinder overlay of ZXing's Barcode Scanner app (not served). It shows the
// last scanned barcode image over the camera area; there is no live camera here.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.a.e;

public final class ViewfinderView extends View {
    private e cameraManager;
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(e cameraManager) {
        this.cameraManager = cameraManager;
    }

    /** Shows the barcode image that was decoded. */
    public void a(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
