/*
 * A SeekBar used as a swipe-to-answer control: the thumb rests at midpoint, and a release below
 * leftThreshold rejects while one above rightThreshold accepts. Its own SeekBarChangeHandler fades
 * thumb layers, sets accepted or rejected and reports to an AnswerBarListener; after a decision,
 * touches are swallowed. Until then an idle hint sways progress right, left and back, and its
 * listener restarts it after each natural end.
 */
package com.IXTENO.ui.voice;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

public class IncomingCallAnswerBar extends android.widget.SeekBar {

  /**
   * Progress layout read from integer resources; progress 0 is the reject end and max is the
   * accept end.
   */
  int max;
  int midpoint;
  int leftThreshold;
  int rightThreshold;

  private Drawable thumbDrawable;

  /**
   * Layers of the thumb that the change handler fades in as progress changes; setThumb makes them
   * transparent.
   */
  Drawable acceptMaxThumbDrawable;
  Drawable acceptThumbDrawable;
  Drawable rejectThumbDrawable;
  Drawable rejectMaxThumbDrawable;

  public AnimatorSet idleAnimator;
  public AnimatorSet hintLeftAnimator;
  public AnimatorSet hintRightAnimator;

  AnswerBarListener answerBarListener;
  /**
   * Set only by the change handler on release; once either is true, touches are swallowed and no
   * listener restarts the idle animator.
   */
  public boolean accepted, rejected;
  /**
   * True from an ACTION_DOWN on the thumb until ACTION_UP.
   */
  public boolean dragging;

  public IncomingCallAnswerBar(Context context) {
    super(context);
    // initAnimations reads thumbDrawable, so a thumb must already have come through setThumb
    // during the superclass constructor.
    initAnimations();
  }

  public IncomingCallAnswerBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAnimations();
  }

  public IncomingCallAnswerBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAnimations();
  }

  public void setAnswerBarListener(AnswerBarListener listener) {
    this.answerBarListener = listener;
  }

  /**
   * Observe the bar through setAnswerBarListener; the internal handler is installed with
   * super.setOnSeekBarChangeListener, which bypasses this override.
   */
  @Override
  public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
    // outside listeners are ignored; the bar installs its own listener
  }

  @Override
  public void setThumb(Drawable thumb) {
    super.setThumb(thumb);

    thumbDrawable = thumb;
    // The thumb must be a LayerDrawable holding all four layer ids, or the cast or a setAlpha call
    // throws.
    LayerDrawable layerDrawable = (LayerDrawable) thumbDrawable;
    acceptThumbDrawable = layerDrawable.findDrawableByLayerId(R.id.acceptThumb);
    acceptMaxThumbDrawable = layerDrawable.findDrawableByLayerId(R.id.acceptMaxThumb);
    rejectThumbDrawable = layerDrawable.findDrawableByLayerId(R.id.rejectThumb);
    rejectMaxThumbDrawable = layerDrawable.findDrawableByLayerId(R.id.rejectMaxThumb);

    acceptThumbDrawable.setAlpha(0);
    acceptMaxThumbDrawable.setAlpha(0);
    rejectThumbDrawable.setAlpha(0);
    rejectMaxThumbDrawable.setAlpha(0);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // only want to handle touch events if not yet accepted/rejected
    if (!accepted && !rejected) {
      // Returning true without calling super consumes the event and leaves progress unchanged, so
      // a press on the track beside the thumb does not make the thumb jump there.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        if (thumbDrawable.getBounds().contains((int) event.getX(), (int) event.getY())) {
          dragging = true;
        } else {
          BbmLog.logInfoMessage("onTouchEvent() - block ACTION_DOWN");
          return true;
        }
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        if (dragging) {
          dragging = false;
        } else {
          BbmLog.logInfoMessage("onTouchEvent() - block ACTION_UP");
          return true;
        }
      } else if (event.getAction() == MotionEvent.ACTION_MOVE && !dragging) {
        return true;
      }
      return super.onTouchEvent(event);
    } else {
      return true; // swallow touch events wen we have decided on accept/reject
    }
  }

  private void initAnimations() {
    midpoint = getResources().getInteger(R.integer.incoming_call_answerbar_midpoint);
    max = getResources().getInteger(R.integer.incoming_call_answerbar_max);
    leftThreshold = getResources().getInteger(R.integer.incoming_call_answerbar_left_threshold);
    rightThreshold = getResources().getInteger(R.integer.incoming_call_answerbar_right_threshold);

    // inset the thumb and the padding by half the thumb width on both ends
    int offsetWidth = (thumbDrawable.getIntrinsicWidth() / 2);
    // An 80 px thumb gives a 40 px thumb offset and 40 px side padding, keeping the whole thumb in
    // view at 0 and at max.
    setThumbOffset(offsetWidth);
    setPadding(offsetWidth, getPaddingTop(), offsetWidth, getPaddingBottom());

    int hintOffset = getResources().getInteger(R.integer.incoming_call_answerbar_hint_offset);
    int hintDuration = getResources().getInteger(R.integer.incoming_call_answerbar_hint_duration);
    int hintResetDuration =
        getResources().getInteger(R.integer.incoming_call_answerbar_hint_reset_duration);

    // Each hint moves out to midpoint plus or minus hintOffset, then returns to midpoint; its end
    // listener restarts the idle loop.
    hintRightAnimator = new AnimatorSet();
    hintRightAnimator.play(
            ObjectAnimator.ofInt(this, "progress", midpoint + hintOffset).setDuration(hintDuration))
        .before(ObjectAnimator.ofInt(this, "progress", midpoint).setDuration(hintResetDuration));
    hintRightAnimator.addListener(new LeftHintAnimatorListener(this));

    hintLeftAnimator = new AnimatorSet();
    hintLeftAnimator.play(ObjectAnimator.ofInt(this, "progress", midpoint - hintOffset).setDuration(
        hintDuration)).before(
        ObjectAnimator.ofInt(this, "progress", midpoint).setDuration(hintResetDuration));
    hintLeftAnimator.addListener(new RightHintAnimatorListener(this));

    int idleHintDelay = getResources().getInteger(R.integer.incoming_call_answerbar_idle_hint_delay);
    int idleHintDuration =
        getResources().getInteger(R.integer.incoming_call_answerbar_idle_hint_duration);
    // Animates no property; it only pauses the set for idleHintDelay ms before each sway.
    ValueAnimator delayAnimator = ValueAnimator.ofInt(0).setDuration(idleHintDelay);
    ObjectAnimator idleRightExtent =
        ObjectAnimator.ofInt(this, "progress", midpoint + hintOffset);
    idleRightExtent.setInterpolator(new LinearInterpolator());
    idleRightExtent.setDuration(idleHintDuration);
    ObjectAnimator idleLeftExtent = ObjectAnimator.ofInt(this, "progress", midpoint - hintOffset);
    idleLeftExtent.setInterpolator(new LinearInterpolator());
    // Twice as long because this leg spans twice the distance: with offset 20 and duration 500,
    // the legs run 20 units in 500 ms, 40 in 1000 and 20 in 500, all at one speed.
    idleLeftExtent.setDuration(idleHintDuration + idleHintDuration);
    ObjectAnimator idleMidpoint = ObjectAnimator.ofInt(this, "progress", midpoint);
    idleMidpoint.setInterpolator(new LinearInterpolator());
    idleMidpoint.setDuration(idleHintDuration);

    idleAnimator = new AnimatorSet();
    idleAnimator.playSequentially(delayAnimator, idleRightExtent, idleLeftExtent, idleMidpoint);
    // The listener restarts the set after each natural end, so one cycle takes idleHintDelay plus
    // four idleHintDuration.
    idleAnimator.addListener(new IdleHintAnimatorListener(this));

    super.setOnSeekBarChangeListener(new SeekBarChangeHandler(this));
  }
}
