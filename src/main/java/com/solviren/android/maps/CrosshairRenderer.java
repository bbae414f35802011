/*
 * Draws a dashed circle at a given screen point with a cross through its center, sized from the
 * smaller view dimension. The Paint is built on the first call and shared by all later calls.
 */
package com.solviren.android.maps;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

final class CrosshairRenderer {
    static Paint crosshairPaint = null;

    public static void drawCrosshair(Canvas canvas, View view, Point point) {
        DashPathEffect dashpatheffect;
        // Example: a 480x800 view gives radius 48 and size 106. Each line then runs 53 pixels
        // either side of the point, reaching 5 pixels past the circle.
        int radius = Math.min(view.getWidth(), view.getHeight()) / 10;
        int size = radius * 2 + 10;
        int left = point.x - (size >> 1);
        int top = point.y - (size >> 1);
        int centerX = point.x;
        int centerY = point.y;
        int circleRadius = radius;
        // Built once; later calls reuse the same dashed stroke settings.
        if (crosshairPaint == null) {
            crosshairPaint = new Paint(1);
            crosshairPaint.setDither(true);
            crosshairPaint.setStyle(android.graphics.Paint.Style.STROKE);
            crosshairPaint.setColor(-7829368);
            crosshairPaint.setStrokeWidth(1.0f);
            // Dashes and gaps of 5 pixels each, with a phase of 1.
            dashpatheffect = new DashPathEffect(new float[]{5F, 5F}, 1.0F);
            crosshairPaint.setPathEffect(dashpatheffect);
        }
        canvas.drawCircle(centerX, centerY, circleRadius, crosshairPaint);
        canvas.drawLine(point.x, top, point.x, size + top, crosshairPaint);
        canvas.drawLine(left, point.y, left + size, point.y, crosshairPaint);
    }
}
