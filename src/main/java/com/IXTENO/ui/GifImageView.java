package com.IXTENO.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.IXTENO.BbmLog;

/**
 * This is an ImageView implementation which will animate the owned GifDrawable.
 */
public class GifImageView extends ImageView
{
	/** Keeps track whether animate should be running. */
	protected boolean animationAllowed = true;

	/**
	 * Whether animations stop after a limited duration (8000 ms).
	 */
	protected boolean limitLengthAnimation = true;

	/**
	 * Ticks are posted to the looper of the thread that constructs the view.
	 */
	private final Handler handler = new Handler(Looper.myLooper());

	/** Owned runnable used to trigger GIF animation. */
	private final Runnable ticker = new GifInvalidateTask(this);

	/** Keeps track of whether or not a static frame of the GIF is currently shown. */
	private boolean staticFrameShown;

	public GifImageView(final Context context)
	{
		super(context);
	}

	public GifImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GifImageView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// updateDrawable also advances the GIF and schedules the next tick, so it runs on every
		// draw. The view draws only when there is a drawable.
		if (updateDrawable() != null) {
			super.onDraw(canvas);
		}
	}

	/**
	 * Update image drawable.
	 * @return the drawable to draw, or null if there is none
	 */
	private Drawable updateDrawable()
	{
		final GifDrawable gif;
		final Drawable gifDrawable = this.getDrawable();

		if (gifDrawable == null || !(gifDrawable instanceof GifDrawable)) {
			return gifDrawable;
		} else {
			gif = (GifDrawable) gifDrawable;
		}

		// Remember when the animation started
		final long now = SystemClock.uptimeMillis();
		// A frame time of 0 means the GIF has not been drawn yet. The first draw starts its 8000
		// ms window here. setImageDrawable and restartIfExpired reset it to 0 to start a new
		// window.
		if (gif.getFrameTime() == 0L) {
			gif.setFrameTime(now);
		}
		// Check if animation is allowed and not over its time limit
		if (animationAllowed && (!limitLengthAnimation || now - gif.getFrameTime() <= 8000L)) {
			// Fetch current time
			final long curTime = System.currentTimeMillis();
			// Fetch current delay
			final long delay = gif.getDelay();
			// Check if we can update the frame
			if (0L == gif.getElapsedTime() || curTime >= gif.getElapsedTime() + delay) {
				// Create new frame
				gif.setElapsedTime(curTime);
				// Decodes on the first animated draw (elapsed time 0) or once the delay has
				// passed. For example, with the last decode at 1000 and a delay of 100, the next
				// decode happens at 1100 or later. Frame pacing uses the wall clock, while the
				// 8000 ms window uses uptime.
				gif.decodeFrame();
			}
			// Schedule update for next frame
			handler.postDelayed(ticker, delay);
			// Make sure that we dont show the static frame again next time we are drawing
			staticFrameShown = false;
		} else if (!staticFrameShown) {
			// Display static frame if we have't done so before
			Bitmap bitmap = null;
			try {
				final Drawable d;
				// The current frame replaces the GIF via setImageDrawable. Later draws then take
				// the non-GIF path, and animation stays stopped until a GifDrawable is set again.
				bitmap = gif.getBitmap();
				if (bitmap != null) {
					final int height = bitmap.getHeight();
					final int width = bitmap.getWidth();
					if (height > 0 && width > 0) {
						// Width and height are unchanged, so this does no resizing and filtering
						// is off.
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
					} else {
						// Copy the bitmap
						bitmap = Bitmap.createBitmap(bitmap);
					}
				}
				d = new BitmapDrawable(getResources(), bitmap);
				setImageDrawable(d);
			} catch (final OutOfMemoryError e) {
				// On OutOfMemoryError the GIF stays in place, but staticFrameShown is still set
				// below, so no retry happens on later draws.
				BbmLog.logErrorMessage("Cannot stop animation");
			}
			staticFrameShown = true;
		}
		// Returns the drawable fetched on entry, even if it was just replaced by the static frame.
		return gifDrawable;
	}

	/**
	 * Enable limited length animations.
	 */
	public void setLimitedLengthAnimation(final boolean limitLengthAnimation)
	{
		this.limitLengthAnimation = limitLengthAnimation;
	}

	/**
	 * Check if animations are allowed to be played at all.
	 *
	 * @return true if animation is allowed, false otherwise
	 */
	public final boolean isAnimationAllowed()
	{
		return animationAllowed;
	}

	/**
	 * Allow/disallow animation.
	 *
	 * @param allow set to true to allow animation, false to disallow
	 */
	public void setAnimationAllowed(final boolean allow)
	{
		animationAllowed = allow;
	}

	/**
	 * Restarts the animation if it's allowed and if it has been running
	 * longer than the limited duration (8000 ms)
	 */
	public void restartIfExpired() {
		if (animationAllowed) {
			final Drawable gifDrawable = this.getDrawable();
			if (gifDrawable != null && gifDrawable instanceof GifDrawable) {
				final GifDrawable gif = (GifDrawable)gifDrawable;
				final long now = SystemClock.uptimeMillis();
				// Only acts when the limit is on and the window has run out. Frame time 0 makes
				// the next draw open a fresh 8000 ms window.
				if (limitLengthAnimation && now - gif.getFrameTime() > 8000L) {
					gif.setFrameTime(0L);
					invalidate();
				}
			}
		}
	}

	/**
	 * Sets the specified Drawable as the content of this ImageView.
	 *
	 * @param d The Drawable to use as the content of this ImageView.
	 */
	@Override
	public void setImageDrawable(final Drawable d)
	{
		// A newly set GIF starts its 8000 ms window at its first draw.
		super.setImageDrawable(d);
		if (d != null) {
			if (d instanceof GifDrawable) {
				((GifDrawable)d).setFrameTime(0L);
			}
		}
	}
}
