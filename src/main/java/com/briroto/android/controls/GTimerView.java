/*
 * A circular timer control where dragging a thumb around a ring picks a duration from a fixed
 * scale of ticks, with a countdown mode that shrinks the duration toward an expire time. Touches
 * pass through a GestureDetector to handleRotationMotion, which sets _rotation and a duration from
 * the nearest tick without snapping the thumb; on touch up or cancel, onTouchEvent snaps the thumb
 * to that tick. A one-second runnable that reposts itself calls timerAction, which recomputes the
 * remaining duration in countdown mode and otherwise only reports expire-time changes. Every
 * duration change goes through setDuration, which clamps the value, moves the thumb, fires
 * listeners and starts the timer. onDraw relies on the geometry and paint that computeLayout
 * builds from the current size and padding.
 */
package com.briroto.android.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.Vector;

public class GTimerView extends View
{
    private static final long MS_PER_HOUR = 60 * 60 * 1000L;
    private static final long MS_PER_MINUTE = 60 * 1000L;

    /// padding
    private int _padLeft;
    private int _padTop;
    private int _padRight;
    private int _padBottom;

    /// area inside padding
    private float _bodyWidth;
    private float _bodyHeight;
    /**
     * Smaller of body width and height; it sets the tick text size and the outer touch tolerance.
     */
    private float _bodySize;

    /// rect for circle
    private float _trackLeft;
    private float _trackTop;
    private float _trackRight;
    private float _trackBottom;
    /**
     * Ring diameter: the body, minus room for tick labels on every side when ticks are shown.
     */
    private float _trackSize;

    /// circle center
    private float _xCenter;
    private float _yCenter;

    /// Text metrics
    private float _cxText;
    private float _cyText;
    /**
     * Tick label text size, a fourteenth of the body size.
     */
    private float _tickHeight;

    /// text radii
    private float _textRadiusEdgeX; // the position of the text on an edge
    private float _textRadiusCenterY; // the center of the text from an edge

    /// circles radii (for rendering)
    private float _outerRadius;
    /**
     * The inner edge is 60% of the outer radius; the middle radius is the circle the thumb center
     * runs on.
     */
    private float _innerRadius;
    private float _middleRadius;

    /// sizes for manual layout
    private int _minWidth;
    /**
     * Mirror the values given to setMinimumWidth and setMinimumHeight so onMeasure can read them.
     */
    private int _minHeight;

    /// manual layout
    private int _maxWidth = Integer.MAX_VALUE;
    /**
     * Unbounded unless the first two styled attributes set limits; onMeasure clamps to these.
     */
    private int _maxHeight = Integer.MAX_VALUE;

    /// thumb config (for rendering)
    private float _thumbRadius;
    private Drawable _thumbDrawable;

    /// drawables
    private Drawable _gBackDrawable;
    private Drawable _gFillDrawable;
    private Drawable _durationCircle;

    /**
     * When false, labels get no layout space and are not drawn, so the ring fills the body.
     */
    private boolean _showTicks = true;

    /// time duration in milliseconds
    /// -1 for not setted
    /// 0 for `check in` mode, > 0 for modify duration or expire time mode
    private int _duration = -1;

    /// ticks settings
    private int _tickColorPrimary;
    private int _tickColorSecondary;
    /**
     * Kept in ascending order of rotation and duration, with the first tick at 0; getTick,
     * getRotation and the angle clamping all rely on that order.
     */
    private Vector<GTimerView$Tick> _ticks;

    /**
     * Set by setModifyMode and cleared by setDurationMode; it switches the zero label from a check
     * mark to a cross.
     */
    private boolean _modifyMode;
    /**
     * Set by any accepted touch motion and cleared on release, after the completion listener step.
     */
    private boolean _userModified;
    /**
     * A positive value means countdown mode; stopCountdown sets it to 0.
     */
    private long _expireTime;
    /**
     * Last value sent to the expire listener, so an unchanged value is not sent again.
     */
    private long _lastExpireTime;

    /// draw helpers
    private Paint _paint;
    /**
     * Thumb angle in radians from the positive x axis; screen y grows downward, so larger angles
     * run clockwise.
     */
    private double _rotation;
    private float _slideRatio;
    /**
     * A null value falls back to the platform default in getTypeface.
     */
    private Typeface _normalTypeface;
    private Typeface _boldTypeface;

    /// gesture detector
    private GestureDetector _gestureDetector;

    /// events
    private GTimerView$OnDurationChangedListener _onDurationChangedListener;
    private GTimerView$OnExpireTimeChangedListener _onExpireTimeChangedListener;
    private GTimerView$OnUserActionCompleteListener _onUserActionCompleteListener;

    private GTimerView$TimeProvider _timeProvider;
    /**
     * Non-null while a runnable is posted, which keeps it from being posted twice.
     */
    private GTimerView$TimerRunnable _runnable;

    public GTimerView(Context context)
    {
        this(context, null);
    }

    public GTimerView(Context context,
                       AttributeSet attrs)
    {
        // Uses the theme attribute brirotoTimerStyle as the default style.
        this(context, attrs, R.attr.brirotoTimerStyle);
    }

    /**
     * Reads size limits and tick visibility from styled attributes, loads default drawables and
     * colors, and builds the fixed tick scale.
     */
    public GTimerView(Context context,
                       AttributeSet attrs,
                       int defaultStyle)
    {
        super(context, attrs, defaultStyle);

        // Requested through reflection, so a platform without setLayerType simply skips it.
        setLayerTypeIfPossible(this, LAYER_TYPE_SOFTWARE, null);

        /// parse attrs
        TypedArray styledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.BrirotoTimer, defaultStyle, 0);

        /// max connstraints
        _maxWidth = styledAttributes.getDimensionPixelSize(0, _maxWidth);
        // Indexes follow the BrirotoTimer styleable order; an absent attribute keeps the field's
        // current value.
        _maxHeight = styledAttributes.getDimensionPixelSize(1, _maxHeight);

        /// show ticks
        _showTicks = styledAttributes.getBoolean(2, true);

        // Recycled after the last read; nothing touches the array after this.
        styledAttributes.recycle();

        /// gesture handling
        _gestureDetector = new GestureDetector(context, new GTimerView$TimerGestureListener(this));

        /// default drawables
        Resources resources = getResources();
        _gBackDrawable = resources.getDrawable(R.drawable.briroto_timer_g_bg);
        _gFillDrawable = resources.getDrawable(R.drawable.briroto_timer_g_fill);
        _durationCircle = resources.getDrawable(R.drawable.briroto_timer_duration);
        _thumbDrawable = resources.getDrawable(R.drawable.briroto_timer_thumb);

        /// colors
        _tickColorPrimary = resources.getColor(R.color.briroto_tick_color_primary);
        _tickColorSecondary = resources.getColor(R.color.briroto_tick_color_secondary);

        /// ticks: first hour fills half the circle, then 15 minute steps up to 4 hours
        _ticks = new Vector<GTimerView$Tick>();
        // In the first hour each tick adds 5 minutes and π/12 radians, so 60 minutes lands on π.
        // Labels show at 0, 15, 30 and 45 minutes and at each full hour.
        _ticks.addElement(new GTimerView$Tick(this, true, 0.0, 0)); /// show text
        _ticks.addElement(new GTimerView$Tick(this, false, 0.2617993877991494, 300000));
        _ticks.addElement(new GTimerView$Tick(this, false, 0.5235987755982988, 600000));
        _ticks.addElement(new GTimerView$Tick(this, true, 0.7853981633974483, 900000)); /// show text
        _ticks.addElement(new GTimerView$Tick(this, false, 1.0471975511965976, 1200000));
        _ticks.addElement(new GTimerView$Tick(this, false, 1.308996938995747, 1500000));
        _ticks.addElement(new GTimerView$Tick(this, true, 1.5707963267948966, 1800000)); /// show text
        _ticks.addElement(new GTimerView$Tick(this, false, 1.832595714594046, 2100000));
        _ticks.addElement(new GTimerView$Tick(this, false, 2.0943951023931953, 2400000));
        _ticks.addElement(new GTimerView$Tick(this, true, 2.356194490192345, 2700000)); /// show text
        _ticks.addElement(new GTimerView$Tick(this, false, 2.6179938779914944, 3000000));
        _ticks.addElement(new GTimerView$Tick(this, false, 2.8797932657906435, 3300000));
        _ticks.addElement(new GTimerView$Tick(this, true, 3.141592653589793, 3600000)); /// show text

        // After the first hour each 15 minutes adds π/16, so 4 hours (14,400,000 ms) lands on
        // 7π/4.
        _ticks.addElement(new GTimerView$Tick(this, false, 3.3379421944391554, 4500000));
        _ticks.addElement(new GTimerView$Tick(this, false, 3.5342917352885173, 5400000));
        _ticks.addElement(new GTimerView$Tick(this, false, 3.730641276137879, 6300000));
        _ticks.addElement(new GTimerView$Tick(this, true, 3.9269908169872414, 7200000)); /// show text

        _ticks.addElement(new GTimerView$Tick(this, false, 4.123340357836604, 8100000));
        _ticks.addElement(new GTimerView$Tick(this, false, 4.319689898685965, 9000000));
        _ticks.addElement(new GTimerView$Tick(this, false, 4.516039439535327, 9900000));
        _ticks.addElement(new GTimerView$Tick(this, true, 4.71238898038469, 10800000)); /// show text

        _ticks.addElement(new GTimerView$Tick(this, false, 4.908738521234052, 11700000));
        _ticks.addElement(new GTimerView$Tick(this, false, 5.105088062083414, 12600000));
        _ticks.addElement(new GTimerView$Tick(this, false, 5.301437602932776, 13500000));
        _ticks.addElement(new GTimerView$Tick(this, true, 5.497787143782138, 14400000)); /// show text
    }

    /**
     * The bold face reaches the paint only when computeLayout runs or ticks are drawn; the normal
     * face is used for captions.
     */
    public void setTypefaces(Typeface normalTF, Typeface boldTF)
    {
        _normalTypeface = normalTF;
        _boldTypeface = boldTF;
    }

    /**
     * Neither recomputes the layout nor invalidates, so label space changes only at the next
     * computeLayout.
     */
    public void showTicks(boolean show)
    {
        _showTicks = show;
    }

    public void setOnDurationChangedListener(GTimerView$OnDurationChangedListener listener)
    {
        _onDurationChangedListener = listener;
    }

    /**
     * Expire-time events come from timerAction, so setting a listener starts the one-second timer.
     */
    public void setOnExpireTimeChangedListener(GTimerView$OnExpireTimeChangedListener listener)
    {
        _onExpireTimeChangedListener = listener;

        /// event timer
        if (null != _onExpireTimeChangedListener) {
            startTimerIfNeeded();
        }
    }

    public void setOnUserActionCompleteListener(GTimerView$OnUserActionCompleteListener listener)
    {
        _onUserActionCompleteListener = listener;
    }

    public void setTimeProvider(GTimerView$TimeProvider timeProvider)
    {
        _timeProvider = timeProvider;
    }

    /**
     * Leaves modify mode and countdown, then sets the duration and moves the thumb to match; it
     * redraws only on change. Values above four hours are clamped to the last tick.
     */
    public void setDurationMode(int duration)
    {
        _modifyMode = false;

        /// update view
        stopCountdown();
        boolean changed = setDuration(duration, true);

        /// invalid view
        if (changed) {
            invalidate();
        }
    }

    /**
     * Starts a countdown toward expireTime: timerAction derives the remaining duration at once,
     * and the timer keeps it current. An expireTime of 0 or less leaves countdown off; only the
     * modify-mode labels change.
     */
    public void setModifyMode(long expireTime)
    {
        _modifyMode = true;
        _expireTime = expireTime;

        timerAction();

        startTimerIfNeeded();
    }

    public int getDuration()
    {
        return _duration;
    }

    /**
     * In countdown the stored expire time is returned; otherwise it is now plus the duration, e.g.
     * now 1,000,000 and duration 300,000 gives 1,300,000. An unset duration of -1 gives 0.
     */
    public long getExpireTime()
    {
        long rc = 0;

        if (_expireTime > 0) {
            rc = _expireTime;
        }
        else if (_duration >= 0) {
            rc = getTime() + _duration;
        }

        return rc;
    }

    /**
     * Any failure, including a missing method, is swallowed.
     */
    private static void setLayerTypeIfPossible(View view, int layerType, Paint paint)
    {
        try {
            View.class.getMethod("setLayerType", int.class, Paint.class).invoke(view, layerType, paint);
        }
        catch (Exception error) {
        }
    }

    /**
     * Clock for the countdown and expire-time math; a provider, when set, replaces the system
     * clock.
     */
    private long getTime()
    {
        long time = System.currentTimeMillis();
        if (_timeProvider != null) {
            time = _timeProvider.getTime();
        }
        return time;
    }

    /**
     * BOLD selects the bold face and any other style the normal one, each falling back to the
     * platform default.
     */
    private Typeface getTypeface(int style)
    {
        return Typeface.BOLD == style ?
                (_boldTypeface != null) ?
                    _boldTypeface : Typeface.DEFAULT_BOLD
                : (_normalTypeface != null) ?
                    _normalTypeface : Typeface.DEFAULT;
    }

    /**
     * Posts only when nothing is pending and there is a reason to tick: an active countdown or an
     * expire listener. Because the runnable reposts itself, it keeps running until stopTimer.
     */
    private void startTimerIfNeeded()
    {
        /// event timer
        if (null == _runnable && (isCountdownMode() || _onExpireTimeChangedListener != null)) {
            _runnable = new GTimerView$TimerRunnable(this);
            postDelayed(_runnable, 1000);
        }
    }

    /**
     * Clearing the field lets startTimerIfNeeded post a fresh runnable later.
     */
    private void stopTimer()
    {
        if (_runnable != null) {
            removeCallbacks(_runnable);
            _runnable = null;
        }
    }

    /**
     * Leaves countdown mode only; a posted timer keeps running.
     */
    private void stopCountdown()
    {
        /// stop event
        _expireTime = 0;
    }

    private boolean isCountdownMode()
    {
        return (_expireTime > 0);
    }

    /**
     * prev becomes the last tick below the angle, and last_tick the first tick at or above it (the
     * last tick if none is). The nearer one wins, and ties go to prev. Example: 0.4 rad lies
     * between 5 min (0.2618) and 10 min (0.5236); the distances are 0.138 and 0.124, so 10 minutes
     * wins. Below the first tick or past the last, both point to the same end tick.
     */
    private GTimerView$Tick getTick(double rotation)
    {
        GTimerView$Tick first = _ticks.firstElement();
        GTimerView$Tick last = _ticks.lastElement();

        GTimerView$Tick prev = first;
        GTimerView$Tick last_tick = last;

        for (GTimerView$Tick tick : _ticks) {
            if (rotation > tick._rotation) {
                prev = tick;
            }
            else if (rotation <= tick._rotation) {
                last_tick = tick;
                break;
            }
        }

        /// closest in scale
        GTimerView$Tick result = (rotation - prev._rotation > last_tick._rotation - rotation) ? last_tick : prev;

        return result;
    }

    /**
     * Interpolates the angle linearly between the bracketing ticks. Example: 450,000 ms lies
     * between 300,000 (0.2618) and 600,000 (0.5236), so (150000·0.2618 + 150000·0.5236) / 300000 =
     * 0.3927. A duration of -1 gives 0.
     */
    private double getRotation(int duration)
    {
        GTimerView$Tick first = _ticks.firstElement();
        GTimerView$Tick last = _ticks.lastElement();

        GTimerView$Tick prev = first;
        GTimerView$Tick last_tick = last;

        for (GTimerView$Tick tick : _ticks) {
            if (duration >= tick._duration) {
                prev = tick;
            }

            if (duration <= tick._duration) {
                last_tick = tick;
                break;
            }
        }

        /// simple case
        if (last_tick._duration <= prev._duration) {
            return last_tick._rotation;
        }

        /// smooth transition
        double result = (double)(last_tick._duration - duration) * prev._rotation +
                (double)(duration - prev._duration) * last_tick._rotation;
        result = result / (double)(last_tick._duration - prev._duration);

        return result;
    }

    /**
     * Clamps above four hours, optionally moves the thumb to the duration, and on a value change
     * notifies the duration listener and then the expire listener; it then makes sure the timer
     * runs. Returns whether a redraw is needed. Values below zero are not clamped.
     */
    private boolean setDuration(int duration, boolean checkRotation)
    {
        /// at most the max tick
        duration = (duration <= _ticks.lastElement()._duration) ? duration : _ticks.lastElement()._duration;

        boolean changed = false;

        /// update ticks snapping
        if (checkRotation) {
            // With checkRotation false, a drag keeps its free angle while the duration already
            // follows the nearest tick.
            double rotation = getRotation(duration);
            if (_rotation != rotation) {
                _rotation = rotation;
                changed = true;
            }
        }

        if (_duration != duration) {
            _duration = duration;
            if (_onDurationChangedListener != null) {
                _onDurationChangedListener.onDurationChanged(this, _duration);
            }

            /// update event parameters
            fireExpireTimeEventIfNeeded();

            changed = true;
        }

        /// start timer for countdown
        startTimerIfNeeded();

        return changed;
    }

    /**
     * Sends getExpireTime only when it differs from the last value sent, so repeated timer ticks
     * with no change stay silent.
     */
    private void fireExpireTimeEventIfNeeded()
    {
        if (_onExpireTimeChangedListener != null) {
            long expireTime = getExpireTime();
            if (_lastExpireTime != expireTime) {
                _lastExpireTime = expireTime;
                _onExpireTimeChangedListener.onExpireTimeChanged(this, expireTime);
            }
        }
    }

    /**
     * Does not invalidate; the new fill shows on the next draw.
     */
    public void setFillDrawable(int resId)
    {
        _gFillDrawable = getResources().getDrawable(resId);
    }

    public void setTickColorPrimary(int tickColorPrimary)
    {
        _tickColorPrimary = tickColorPrimary;
    }

    /**
     * All drawing geometry depends on the size, so it is rebuilt before anything draws at the new
     * size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        computeLayout();

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Stops the timer that reposts itself and drops the listeners, provider and typefaces;
     * attaching the view again does not restore them.
     */
    protected void onDetachedFromWindow()
    {
        /// super
        super.onDetachedFromWindow();

        /// stop events
        stopTimer();

        /// listeners
        _onDurationChangedListener = null;
        _onExpireTimeChangedListener = null;
        _onUserActionCompleteListener = null;
        _timeProvider = null;
        _normalTypeface = null;
        _boldTypeface = null;
    }

    /**
     * Padding feeds computeLayout, so the geometry is refreshed at once.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        super.setPadding(left, top, right, bottom);

        /// recompute layout
        computeLayout();
    }

    /**
     * Stored because onMeasure reads this minimum.
     */
    @Override
    public void setMinimumWidth(int minWidth)
    {
        _minWidth = minWidth;

        super.setMinimumWidth(minWidth);
    }

    @Override
    public void setMinimumHeight(int minHeight)
    {
        _minHeight = minHeight;

        super.setMinimumHeight(minHeight);
    }

    /**
     * Aims for a square body: the larger padded side is cut to the smaller, then the result is
     * clamped to the minimum and to the maximum from attributes or the spec. Example with no
     * padding and 400 by 600: dx 400 ≤ dy 600, so the height becomes 400; with 600 by 400, the
     * width becomes 400.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        /// get mode
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int minimumWidth = _minWidth;
        int maximumWidth = _maxWidth;

        /// adjust over defaults
        if (MeasureSpec.EXACTLY == widthMode) {
            minimumWidth = width;
            maximumWidth = width;
        }
        else if (MeasureSpec.AT_MOST == widthMode) {
            maximumWidth = width;
        }

        int minimumHeight = _minHeight;
        int maximumHeight = _maxHeight;

        /// adjust over defaults
        if (MeasureSpec.EXACTLY == heightMode) {
            maximumHeight = height;
            minimumHeight = height;
        }
        else if (MeasureSpec.AT_MOST == heightMode) {
            maximumHeight = height;
        }

        /// compute default sizes for current context
        if (width <= 0 && height <= 0) {
            // Neither spec gives a size, so the platform's default measurement is used.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        /// resize in bounds for aspect ratio
        float dx = Math.max(0, width - (_padLeft + _padRight));
        float dy = Math.max(0, height - (_padTop + _padBottom));

        // Width drives when height is missing or the body is no wider than it is tall.
        if (width > 0 && (height <= 0 || dx <= dy)) {
            if (height <= 0 || dy > dx) {
                height = (int)dx + (_padTop + _padBottom);
            }
        }
        else if (height > 0 && (width <= 0 || dy <= dx)) {
            width = (int)dy + (_padLeft + _padRight);
        }

        // The maximum is applied after the minimum, so a maximum below the minimum wins.
        int w = Math.min(Math.max(width, minimumWidth), maximumWidth);
        int h = Math.min(Math.max(height, minimumHeight), maximumHeight);

        setMeasuredDimension(w, h);
    }

    /**
     * Derives all drawing geometry from the size and padding. Example: a 280 px square with no
     * padding and no ticks gives text size 20, outer radius 140, inner 84, middle 112 and thumb
     * radius 37.8.
     */
    private void computeLayout()
    {
        /// padding
        _padLeft = getPaddingLeft();
        _padTop = getPaddingTop();
        _padRight = getPaddingRight();
        _padBottom = getPaddingBottom();

        /// get body size
        _bodyWidth = Math.max(0, getWidth() - (_padLeft + _padRight));
        _bodyHeight = Math.max(0, getHeight() - (_padTop + _padBottom));

        /// minimal size
        _bodySize = Math.min(_bodyWidth, _bodyHeight);

        _xCenter = _bodyWidth / 2 + _padLeft;
        _yCenter = _bodyHeight / 2 + _padTop;

        /// text metrics
        final float textSize = _bodySize / 14.0f;
        _tickHeight = textSize;

        /// paint for metrics
        _paint = new Paint();
        _paint.setTextAlign(Paint.Align.CENTER);
        _paint.setTextSize(textSize);
        _paint.setAntiAlias(true);
        _paint.setSubpixelText(true);
        _paint.setTypeface(getTypeface(Typeface.BOLD));
        _paint.setShadowLayer(1, 0, 1, 0xFFFFFFFF);

        /// extra space
        float tmapSpace = _tickHeight / 2.5f;

        /// tick text
        if (_showTicks) {
            // Room for the widest single label character among a digit, the check mark and the
            // cross; the ring shrinks by this width plus a gap on each side.
            float cxText = _paint.measureText("1");
            cxText = Math.max(cxText, _paint.measureText("\u2714"));
            cxText = Math.max(cxText, _paint.measureText("\u2718"));

            _cxText = cxText;
            _cyText = _tickHeight;

            /// circle (track)
            _trackSize = Math.min(_bodyWidth - 2.0f * (cxText + tmapSpace), _bodyHeight - 2.0f * (_cyText + tmapSpace));
        }
        else {
            _cxText = 0;
            _cyText = 0;

            /// circle (track)
            _trackSize = Math.min(_bodyWidth, _bodyHeight);
        }

        _outerRadius = _trackSize / 2;
        _innerRadius = 0.60f * _outerRadius;
        _middleRadius = (_outerRadius + _innerRadius) / 2;
        // Labels sit one gap outside the ring; the vertical radius reaches the label center, so
        // top and bottom labels clear the ring.
        _textRadiusEdgeX = tmapSpace + _outerRadius;
        _textRadiusCenterY = tmapSpace + _outerRadius + _cyText / 2;

        /// thumb
        _thumbRadius = (_outerRadius - _innerRadius) / 2 * 1.35f;

        // Square around the center with the outer radius; it bounds the drawables and the fill
        // arc.
        _trackLeft = _xCenter - _outerRadius;
        _trackRight = _xCenter + _outerRadius;
        _trackTop = _yCenter - _outerRadius;
        _trackBottom = _yCenter + _outerRadius;
    }

    /**
     * Draws the back image, then the fill clipped to a wedge that follows the thumb, the center
     * circle, the duration text, the thumb and finally the tick labels.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        /// -- background

        /// rect for arc
        float radius = _outerRadius;

        // Clip shape for the fill: up to 7 minutes, a fixed wedge from the center. Longer
        // durations use a line to the start edge, then an arc that sweeps clockwise from angle 0
        // to the thumb.
        Path g5Path = new Path();
        if (_duration <= 7 * 60 * 1000) { /// up to 7 minutes
            float circleWidth = (radius - _innerRadius) / 2;

            g5Path.moveTo(_xCenter, _yCenter);
            g5Path.lineTo(_xCenter + radius*1.1f, _yCenter - _trackSize / 3.5f);
            g5Path.lineTo(_xCenter + radius*1.1f, _yCenter + circleWidth);
            g5Path.lineTo(_xCenter, _yCenter + circleWidth);
        }
        else {
            g5Path.moveTo(_xCenter, _yCenter);

            /// move top
            g5Path.lineTo(_xCenter + radius*1.1f, _yCenter - _trackSize / 3.5f);
            // Radians to degrees for arcTo, e.g. π/2 becomes 90.
            float arcAngle = (float)((_rotation * 180 / Math.PI));
            g5Path.arcTo(new RectF(
                    _trackLeft - 1,
                    _trackTop - 1,
                    _trackRight + 1,
                    _trackBottom + 1
                ), 0, arcAngle);
        }

        // Adding 0.5 rounds the right and bottom edges; left and top are truncated.
        _gBackDrawable.setBounds((int)_trackLeft, (int) _trackTop, (int) (_trackRight + 0.5f), (int) (_trackBottom + 0.5f));
        _gBackDrawable.draw(canvas);

        /// -- path with path
        if (_duration >= 5 * 60 * 1000) {
            // The fill appears only from 5 minutes; save and restore keep later steps unclipped.
            canvas.save(Canvas.CLIP_SAVE_FLAG);

            /// clip path
            try {
                canvas.clipPath(g5Path);
                _gFillDrawable.setBounds((int) _trackLeft, (int) _trackTop, (int) (_trackRight + 0.5f), (int) (_trackBottom + 0.5f));
                _gFillDrawable.draw(canvas);
            }
            catch (Exception e) {
                /// clipping failures are ignored
            }

            canvas.restore();
        }

        /// -- Inner circle

        int angelSize = (int)(_outerRadius * 0.43);

        // The center circle spans 0.43 of the outer radius on each side of the center; translating
        // lets its bounds start at the origin.
        canvas.save();
        float sx = _xCenter - angelSize;
        float sy = _yCenter - angelSize;
        canvas.translate(sx, sy);
        _durationCircle.setBounds(0, 0, angelSize*2, angelSize*2);
        _durationCircle.draw(canvas);
        canvas.restore();

        /// -- Draw text

        final int duration = (int)((_duration + MS_PER_MINUTE - 1) / MS_PER_MINUTE); /// round up
        // The duration is first rounded up to whole minutes: 61,000 ms becomes 2 minutes,
        // 5,400,000 ms gives 1 hour 30, and the unset -1 becomes 0.
        final int hours = duration / 60;
        final int minutes = duration % 60;

        _paint.setTextAlign(Paint.Align.CENTER);
        _paint.setColor(Color.rgb(55, 55, 55));

        String text = null;
        String subtext = null;
        // Hours with minutes draw one h:mm line. Whole hours or plain minutes get a large number
        // plus a unit caption. Zero shows the check mark or, in modify mode, the cross, with its
        // caption.
        if (hours > 0) {
            if (minutes > 0) {
                // Drawn at once, leaving subtext null so the two-line block below is skipped.
                final float textSize = _trackSize / 6.0f;
                _paint.setTextSize(textSize);

                text = String.format("%d:%02d", hours, minutes);

                drawEngravedText(canvas, _xCenter, _yCenter + textSize / 2.8f, _paint, text);
            }
            else {
                text = String.valueOf(hours);
                subtext = (1 == hours) ?
                        /// 1 hour
                        getResources().getString(R.string.briroto_timer_hour)
                        : /// X hours
                        getResources().getString(R.string.briroto_timer_hours);
            }
        }
        else if (minutes > 0) {
            text = String.valueOf(minutes);
            subtext = (1 == minutes) ?
                    /// 1 minute
                    getResources().getString(R.string.briroto_timer_minute)
                    : /// X minutes
                    getResources().getString(R.string.briroto_timer_minutes);
        }
        else {
            if (_modifyMode) {
                text = "" + EXPIRE_CHAR;
                subtext = getResources().getString(R.string.briroto_timer_expire_now);
            }
            else {
                text = "" + CHECK_CHAR;
                subtext = getResources().getString(R.string.briroto_timer_check_in);
            }
        }

        /// draw subtext
        if (subtext != null) {
            // Number and caption are stacked as one block, textSize + subtextSize high, centered
            // on the view. The normal typeface set for the caption stays on the paint until ticks
            // reset it.
            final float textSize = _trackSize / 4.5f;
            final float subtextSize = _trackSize / 14.0f;

            final float separator = 0.0f;
            final float textHeight = textSize + subtextSize + separator;
            _paint.setColor(Color.rgb(51, 51, 51));
            _paint.setTextSize(textSize);
            drawEngravedText(canvas, _xCenter, _yCenter - textHeight / 2 + textSize - 0.15f * textSize, _paint, text);
            _paint.setTypeface(getTypeface(Typeface.NORMAL));
            _paint.setTextSize(subtextSize);
            drawEngravedText(canvas, _xCenter, _yCenter + textHeight / 2 - 0.10f * textSize, _paint, subtext);
        }

        /// -- Draw thumb
        float thumbSpaceCX = _middleRadius * (float)Math.cos(_rotation);
        float thumbSpaceCY = _middleRadius * (float)Math.sin(_rotation);

        // The thumb center sits on the middle radius at _rotation; its bounds are a square of the
        // thumb radius around that point.
        float thumbRadius = _thumbRadius;
        float thumbLeft = _xCenter + thumbSpaceCX - thumbRadius;
        float thumbTop = _yCenter + thumbSpaceCY - thumbRadius;
        float thumbRight = _xCenter + thumbSpaceCX + thumbRadius;
        float thumbBottom = _yCenter + thumbSpaceCY + thumbRadius;

        _thumbDrawable.setBounds((int)thumbLeft, (int)thumbTop, (int)(thumbRight + 0.5f), (int)(thumbBottom + 0.5f));
        _thumbDrawable.draw(canvas);

        // Labels go back to bold at tick height, since the caption may have left the normal face.
        if (_showTicks) {
            _paint.setTypeface(getTypeface(Typeface.BOLD));
            _paint.setTextSize(_tickHeight);

            /// -- draw ticks
            for (GTimerView$Tick tick : _ticks) {
                if (!tick._visible) {
                    continue;
                }

                float txtSpace = _textRadiusEdgeX;

                float x = _xCenter + txtSpace * (float)Math.cos(tick._rotation);
                // Horizontal placement uses the edge radius; vertical uses the center radius plus
                // a baseline shift.
                float y = _yCenter + _textRadiusCenterY * (float)Math.sin(tick._rotation) + _tickHeight / 2.65f;

                final String tickText;
                // Hour ticks show hours and the others minutes: 2,700,000 ms shows 45 and
                // 7,200,000 shows 2. The zero tick shows the mode symbol.
                if (tick._duration > 0) {
                    final int tickHours = (int)(tick._duration / MS_PER_HOUR);
                    final int tickMinutes = (int)(tick._duration / MS_PER_MINUTE) % 60;
                    tickText = (tickHours > 0) ? String.valueOf(tickHours) : String.valueOf(tickMinutes);
                }
                else {
                    tickText = String.valueOf(_modifyMode ? EXPIRE_CHAR : CHECK_CHAR);
                }

                // Ticks up to the current duration use the primary color, later ones the
                // secondary.
                int color = (tick._duration <= _duration) ? _tickColorPrimary : _tickColorSecondary;

                _paint.setColor(color);
                // Labels left of center align right and labels right of center align left, so the
                // text grows away from the ring; within one pixel of the center they stay
                // centered.
                _paint.setTextAlign((_xCenter - x > 1) ?
                        Paint.Align.RIGHT
                        : ((x - _xCenter > 1) ? Paint.Align.LEFT : Paint.Align.CENTER)
                );

                drawEngravedText(canvas, x, y, _paint, tickText);
            }
        }
    }

    /**
     * Draws the text twice at one spot: first with a dark shadow shifted up, then with a light one
     * shifted down, for a pressed-in look. The shadow size is text size / 32, capped at 1 px, so
     * 20 px text gives 0.625. The paint keeps the light shadow afterwards.
     */
    void drawEngravedText(Canvas canvas, float x, float y, Paint paint, String text)
    {
        /// first draw shadow
        float shadowSize = paint.getTextSize() / 32.0f;
        shadowSize = Math.min(shadowSize, 1.0f);
        paint.setShadowLayer(shadowSize, 0, -shadowSize, 0xFF6D6D6D);
        canvas.drawText(text, x, y, paint);

        /// then light
        paint.setShadowLayer(shadowSize, 0, shadowSize, 0xFFFCFCFC);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Touches are ignored unless the view is clickable. When the detector consumes an event, every
     * ancestor is told not to intercept, so a scrolling container cannot take the drag. On up or
     * cancel, the thumb snaps to the nearest tick and countdown ends; after a drag, the completion
     * listener fires once. Other events are reported as handled so the detector keeps getting the
     * stream.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        boolean result = false;

        if (isClickable())
        {
            int actionMasked = Reflection$_MotionEvent.getActionMasked(motionEvent);

            if (_gestureDetector.onTouchEvent(motionEvent)) {
                result = true;

                /// deal with parent layout
                ViewParent parent = getParent();
                // Each parent's own parent is read before the call, walking up to the root.
                while (parent != null)
                {
                    ViewParent parentViewParent = parent.getParent();
                    parent.requestDisallowInterceptTouchEvent(true);
                    parent = parentViewParent;
                }
            }
            else if (MotionEvent.ACTION_CANCEL == actionMasked ||
                    MotionEvent.ACTION_UP == actionMasked) {
                /// snap tick
                GTimerView$Tick tick = getTick(_rotation);

                if (tick != null) {
                    // Release ends countdown and commits the snapped duration, moving the thumb
                    // onto the tick.
                    stopCountdown();

                    /// set duration & snap to ticks
                    boolean changed = setDuration(tick._duration, true);

                    /// invalid view
                    if (changed) {
                        invalidate();
                    }

                    /// notify about changes
                    if (_userModified) {
                        if (_onUserActionCompleteListener != null) {
                            GTimerView$OnUserActionCompleteListener listener = _onUserActionCompleteListener;
                            _onUserActionCompleteListener = null; /// complete only once (without timer reset notification)
                            listener.onUserActionComplete(this);
                        }

                        _userModified = false;
                    }
                }
                else if (0 != _slideRatio) {
                    _slideRatio = 0;

                    /// invalid view
                    invalidate();
                }

                result = true;
            }
            else {
                /// cross event to GestureDetector
                result = true;
            }
        }

        return result;
    }

    /**
     * Turns a touch point into a thumb angle. Points closer than the inner limit (a third of the
     * inner radius when onlyRing is true) or farther than bodySize / 1.8 are rejected. The angle
     * is clamped to the tick range; accepted motion ends countdown, marks the view as changed by
     * the user, and sets the nearest tick's duration without snapping the thumb.
     */
    final boolean handleRotationMotion(float x, float y, boolean onlyRing, boolean ignoreZoneRestrictions)
    {
        boolean changed = false;
        double dsqr = Math.sqrt((_xCenter - x)*(_xCenter - x) + (_yCenter - y)*(_yCenter - y));
        boolean handled;
        if (
                dsqr < (onlyRing ? _innerRadius / 3.0f : _innerRadius) ||
                dsqr > _bodySize / 1.8f /// tolerance
        ) {
            /// skip inner circle
            handled = false;
        }
        else {
            /// rotate
            double angle = Math.atan2(y - _yCenter, x - _xCenter);
            /// normalize angle: [0, 2PI)
            while (angle > 2 * Math.PI) angle -= 2 * Math.PI;
            while (angle < 0) angle += 2 * Math.PI;

            if (angle >= 5.890486225480862) { /// last sixteenth of the circle snaps back to the first tick
                angle = _ticks.firstElement()._rotation;
            }
            else if (angle > _ticks.lastElement()._rotation) {
                // Angles between the last tick (7π/4) and the snap-back zone, e.g. 5.7 rad, are
                // held at the last tick.
                angle = _ticks.lastElement()._rotation;
            }

            /// aware crossing of 0
            if (!ignoreZoneRestrictions) {
                // During a drag, moving from below π/4 to past 3π/2 pins the thumb to zero, and
                // moving from past 3π/2 to below π/4 pins it to four hours, so the thumb cannot
                // wrap across the gap.
                if (_rotation < (float)(Math.PI / 4.0) &&
                        angle > (float)(Math.PI * 3.0 / 2.0)) {
                    /// constraint
                    angle = _ticks.firstElement()._rotation;
                }
                else if (_rotation > (float)(Math.PI * 3.0 / 2.0) &&
                        angle < (float)(Math.PI / 4.0)) {
                    /// constraint
                    angle = _ticks.lastElement()._rotation;
                }
            }

            if (_rotation != angle) {
                _rotation = angle;
                changed = true;
            }

            // Leaving countdown keeps the next timer tick from overwriting the user's choice.
            stopCountdown();

            _userModified = true;

            /// set duration & don't snap to ticks until touch up
            changed |= setDuration(getTick(angle)._duration, false);

            /// needs to redraw
            if (changed) {
                invalidate();
            }

            /// now we processed touch event
            handled = true;
        }

        return handled;
    }

    /**
     * Runs each second from the runnable and once from setModifyMode. In countdown, the remaining
     * time becomes the duration and setDuration moves the thumb and fires the listeners. Otherwise
     * only the expire listener is checked, since now plus duration moves with the clock. Example:
     * expire at 10,000,000 and now 9,400,000 gives 600,000 ms, which is 10 minutes.
     */
    final void timerAction()
    {
        if (isCountdownMode()) {
            long now = getTime();
            long timeLeft = _expireTime - now;

            // Past expiry the duration holds at 0 while countdown mode stays on.
            int duration = (int)((timeLeft > 0) ? timeLeft : 0);

            /// update view
            boolean changed = setDuration(duration, true);

            /// invalid view
            if (changed) {
                invalidate();
            }
        }
        else {
            fireExpireTimeEventIfNeeded();
        }
    }

    /**
     * Symbols for the zero label: a check mark outside modify mode and a cross in it.
     */
    private static final char CHECK_CHAR = 0x2714;
    private static final char EXPIRE_CHAR = 0x2718;
}
