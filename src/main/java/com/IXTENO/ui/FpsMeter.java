/*
 * Shows a running frames-per-second figure and the longest gap between draws, on a black
 * background. Each draw updates the counters, writes the text, then invalidates so drawing repeats
 * without pause. resetStats restarts the measurement, and a touch listener helper that gets this
 * view is attached.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class FpsMeter extends CustomView {
    private final TextView fpsText;
    private long startTime;
    private long frameCount = 0L;
    private long lastFrameTime;
    private long worstFrameTime = 0L;
    private long lastDrawTime = 0L;
    private final OnTouchListener touchListener = new FpsMeterTouchListener(this);

    public FpsMeter(Context context) {
        this(context, null);
    }

    public FpsMeter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FpsMeter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fpsText = new TextView(context);
        fpsText.setPadding(20, 20, 20, 20);
        fpsText.setTextColor(0xFF5566FF);
        setOnTouchListener(touchListener);
        setBackgroundColor(Color.BLACK);
        addView(fpsText);
        resetStats();
    }

    @Override
    public void draw(Canvas c) {
        ++frameCount;
        lastFrameTime = lastDrawTime;
        lastDrawTime = System.currentTimeMillis();
        if ((lastDrawTime - lastFrameTime) > worstFrameTime) {
            worstFrameTime = lastDrawTime - lastFrameTime;
        }
        // Truncates to one decimal. For example, 59.87 fps becomes 598 after multiplying by 10,
        // then 59.8.
        long fps = (long) (getFps() * 10);
        fpsText.setText(((double) fps)/10 + " fps, worst frame = " + worstFrameTime);
        super.draw(c);
        // Invalidating from draw schedules the next frame at once, so the meter measures
        // continuous redrawing.
        invalidate();
    }

    private double getFps() {
        long timeSinceStart = lastDrawTime - startTime;
        // Average since the start: frames × 1000 / elapsed ms. For example, 120 frames in 2000 ms
        // gives 60.0.
        return ((double) frameCount * 1000) / ((double) timeSinceStart);
    }

    public final void resetStats() {
        frameCount = 0;
        startTime = System.currentTimeMillis();
        lastDrawTime = startTime;
        lastFrameTime = lastDrawTime;
        worstFrameTime = 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) { 
        super.onLayout(changed, left, top, right, bottom);
        fpsText.layout(0, 0, right - left, bottom - top);
    }
}
