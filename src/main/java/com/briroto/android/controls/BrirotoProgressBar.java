package com.briroto.android.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

/**
 * Custom ProgressBar drawn from stretched bitmaps.
 */
public class BrirotoProgressBar extends ProgressBar
{
    /**
     * Log identifier
     */
    private static final String TAG = "BrirotoProgressBar";

    /**
     * Debug flag
     */
    private static final boolean _showDebug = false;

    protected Paint _paintDebug = null;
    protected Bitmap _progressBmp = null;
    protected Bitmap _backgroundBmp = null;

    /**
     * Mirror of the progress value that onDraw and getProgress use instead of ProgressBar's own
     * value.
     */
    protected int _progress = 0;

    protected Rect _leftBackground = new Rect(0,0,0,0);
    protected Rect _rightBackground = new Rect(0,0,0,0);
    protected Rect _stretchBackground = new Rect(0,0,0,0);
    protected Rect _leftForeground = new Rect(0,0,0,0);
    protected Rect _rightForeground = new Rect(0,0,0,0);
    protected Rect _stretchForeground = new Rect(0,0,0,0);

    private Rect _rectClip = new Rect();
    private Rect _rectScratch = new Rect();
    private Rect _rectScratch2 = new Rect();
    /**
     * Enumeration to make it simple to set different bar color sets
     */
    public enum BAR_COLOR {
        COLOR_ORANGE,   // Orange progress bar.
        COLOR_BLUE      // Blue progress bar.
    };

    /**
     * BrirotoProgressBar Constructors
     *
     */
    public BrirotoProgressBar(Context context)
    {
        super(context);
        setColorSet(context, BAR_COLOR.COLOR_BLUE);
    }

    public BrirotoProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setColorSet(context, BAR_COLOR.COLOR_BLUE);
    }

    public void setFGColor(int argb)
    {
    }

    /**
     * Cuts each bitmap into a left cap, a thin middle strip that gets stretched, and a right cap.
     * For a 20 px wide bitmap the left cap is 0..9, the strip is 9..11 and the right cap is
     * 11..20. The tops stay at 0.
     */
    public void setColorSet(Context context, BAR_COLOR color_set)
    {
        Resources resources;
        resources = context.getResources();

        switch(color_set)
        {
            case COLOR_ORANGE:
                _progressBmp = BitmapFactory.decodeResource(resources, R.drawable.briroto_bar_orange_fill);
                _backgroundBmp = BitmapFactory.decodeResource(resources, R.drawable.briroto_bar_orange_bg);
                break;
            case COLOR_BLUE:
                _progressBmp = BitmapFactory.decodeResource(resources, R.drawable.briroto_bar_blue_fill);
                _backgroundBmp = BitmapFactory.decodeResource(resources, R.drawable.briroto_bar_blue_bg);
                break;
            default:
                Log.d(TAG, "Couldn't set a color set! Did you create a new one without defining it in setColorSet()?");
                break;
        }

    // Left side of progress bar's foreground (colour) portion
        _leftForeground.bottom = _progressBmp.getHeight();
        _leftForeground.right = (_progressBmp.getWidth() / 2) - 1;

    // Right side of progress bar's foreground (colour) portion
        _rightForeground.bottom = _progressBmp.getHeight();
        _rightForeground.left = (_progressBmp.getWidth() /2) + 1;
        _rightForeground.right = _progressBmp.getWidth();

    // Stretch area of the progress bar's foreground (colour) portion.
    // Used to stretch the middle of the bmp out and give the look
    // of a 'moving'/loading progress bar!
        _stretchForeground.bottom = _progressBmp.getHeight();
        _stretchForeground.left = _leftForeground.right;
        _stretchForeground.right = _rightForeground.left;

    // Left side of progress bar's background portion
        _leftBackground.bottom = _backgroundBmp.getHeight();
        _leftBackground.right = (_backgroundBmp.getWidth() / 2) - 1;

    // Right side of progress bar's background portion
        _rightBackground.bottom = _backgroundBmp.getHeight();
        _rightBackground.left = (_backgroundBmp.getWidth() /2) + 1;
        _rightBackground.right = _backgroundBmp.getWidth();

    // Stretch area of the progress bar's background portion.
        _stretchBackground.bottom = _backgroundBmp.getHeight();
        _stretchBackground.left = _leftBackground.right;
        _stretchBackground.right = _rightBackground.left;
    }

    /**
     * Only a changed value is stored and redrawn. postInvalidate allows calls from threads other
     * than the UI thread.
     */
    public synchronized void setProgress (int progress)
    {
        if(progress != getProgress())
        {
            if(progress == 0)
            {
                Log.d(TAG, "Break here!");
            }

            Log.d(TAG, "setProgress(" + Integer.toString(progress) + ")");

            // Calling super keeps ProgressBar's own state in step, although drawing relies only on
            // _progress.
            super.setProgress(progress);
            _progress = progress;

            postInvalidate();
        }
    }

    public synchronized int getProgress ()
    {
        return _progress;
    }


    /**
     * Replaces ProgressBar's drawing entirely, because super.onDraw is never called. Rects use
     * bitmap heights from the top edge, not the view height.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        int w;
        int clip;
        int prog;

    // get the dimensions of our view
        w = getWidth();

    // Draw the full background
        canvas.drawBitmap(_backgroundBmp, _leftBackground, _leftBackground, null);
        _rectScratch.left = _stretchBackground.left;
        _rectScratch.bottom = _stretchBackground.bottom;
        _rectScratch.top = _stretchBackground.top;
        _rectScratch.right = w - _rightBackground.width();
        canvas.drawBitmap(_backgroundBmp, _stretchBackground, _rectScratch, null);
        _rectScratch.left = w - _rightBackground.width();
        _rectScratch.right = w;
        canvas.drawBitmap(_backgroundBmp, _rightBackground, _rectScratch, null);

    // Draw the progress (foreground)
        prog = getProgress() * w / 100;
        _rectScratch.set(_leftForeground);
        if (_rectScratch.right > prog)
        {
            _rectScratch.right = prog;
        }
        // clip records how far the foreground has been drawn so far. Each later segment starts
        // only if the previous one was drawn in full.
        clip = _rectScratch.right;
        canvas.drawBitmap(_progressBmp, _rectScratch, _rectScratch, null);
        _rectScratch.left = _stretchBackground.left;
        _rectScratch.bottom = _stretchBackground.bottom;
        _rectScratch.top = _stretchBackground.top;
        _rectScratch.right = w - _rightBackground.width();
        // The stretched middle ends at prog or where the right cap begins, whichever comes first.
        if (clip < prog)
        {
            if (_rectScratch.right > prog)
            {
                _rectScratch.right = prog;
            }
            clip = _rectScratch.right;
            canvas.drawBitmap(_progressBmp, _stretchForeground, _rectScratch, null);
        }
        if (clip < prog)
        {
            /**
             * SOURCE const values should be the best values (srcRect/imgSize)
             * DST changing values should be "constrained" to this (dstRect/progress*viewWidth)
             */

        // Right side of the bmp needs to be shifted to match the location of the progress
        // draw.
            _rectScratch2.set(_rightForeground);
            // Source and destination are both (prog - clip) wide, so only the leading columns of
            // the right cap are copied, unscaled. For a 300 px view with a 10 px cap and prog 295,
            // 5 columns are drawn at 290..295.
            _rectScratch2.right = _rectScratch2.left + (prog - clip);
            _rectScratch.set(_rightForeground);
            _rectScratch.left = clip;
            _rectScratch.right = prog;
            canvas.drawBitmap(_progressBmp, _rectScratch2, _rectScratch, null);
        }
    }
}
