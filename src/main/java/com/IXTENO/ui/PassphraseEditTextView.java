/*
 * An EditText for typing a passphrase: input is restricted by an input type that capitalises
 * letters and by a filter from ProtectionUtils. A status indicator sits in the left
 * compound-drawable slot on tablets and in the right slot otherwise. The constructor prepares the
 * icons and two looping AnimationDrawables that fade from the clear icon to the valid or invalid
 * icon. Package-private fields let the separate text watcher and touch listener classes switch the
 * indicator, and changeListener holds a callback registered from outside.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.IXTENO.R;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.ToastUtil;

public class PassphraseEditTextView extends EditText {

    private final int clearStateValue = 0;
    private final int validStateValue = 2;
    /**
     * These are times in milliseconds: 1000 is the enter fade of both animations, 2000 is how long
     * the clear frame is held and 100 how long the result icon is held, so one loop lasts 2100 ms.
     */
    private final int clearFrameDuration = 1000;
    private final int invalidFrameDuration = 2000;
    private final int frameDuration = 100;

    private final OnTouchListener touchListener = new PassphraseTouchListener(this);
    TextWatcher textWatcher = new PassphraseTextWatcher(this);

    ChangeCallback changeListener;
    /**
     * A value of 0 puts the indicator on the left side; any other value puts it on the right, as
     * setPassphraseIndicator shows.
     */
    int indicatorSide = ToastUtil.isTablet() ? 0 : 2;
    Drawable indicator;

    Drawable clearIcon;
    private Drawable validIcon;
    AnimationDrawable validAnimation;
    Drawable clearFrame;
    Drawable invalidIcon;
    AnimationDrawable invalidAnimation;
    Drawable invalidIndicator;

    // stops the indicator when it is animated
    void stopIndicatorAnimation() {
        if (indicator != null && indicator instanceof AnimationDrawable) {
            ((AnimationDrawable) indicator).stop();
        }
    }

    // restarts the indicator animation from its first frame
    void restartIndicatorAnimation() {
        if (indicator != null && indicator instanceof AnimationDrawable) {
            final AnimationDrawable animation = (AnimationDrawable) indicator;
            // stop() comes first because start() has no effect on an AnimationDrawable that is
            // already running.
            animation.stop();
            animation.start();
        }
    }

    public PassphraseEditTextView(Context context) {
        this(context, null);
    }

    public PassphraseEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassphraseEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        clearIcon = getResources().getDrawable(R.drawable.ic_protected_passphrase_clear);
        validIcon = getResources().getDrawable(R.drawable.ic_protected_passphrase_valid);
        validAnimation = new AnimationDrawable();
        validAnimation.addFrame(clearIcon, invalidFrameDuration);
        validAnimation.addFrame(validIcon, frameDuration);
        validAnimation.setEnterFadeDuration(clearFrameDuration);
        // Bounds must be set because setCompoundDrawables uses the drawable's own bounds rather
        // than its intrinsic size.
        validAnimation.setBounds(0, 0, validAnimation.getIntrinsicWidth(), validAnimation.getIntrinsicHeight());

        // The clear icon is loaded a second time so that the invalid animation gets its own
        // drawable object, separate from the one used in the valid animation.
        clearFrame = getResources().getDrawable(R.drawable.ic_protected_passphrase_clear);
        invalidIcon = getResources().getDrawable(R.drawable.ic_protected_passphrase_invalid);
        invalidAnimation = new AnimationDrawable();
        invalidAnimation.addFrame(clearFrame, invalidFrameDuration);
        invalidAnimation.addFrame(invalidIcon, frameDuration);
        invalidAnimation.setEnterFadeDuration(clearFrameDuration);
        invalidAnimation.setBounds(0, 0, invalidAnimation.getIntrinsicWidth(), invalidAnimation.getIntrinsicHeight());

        invalidIndicator = getResources().getDrawable(R.drawable.ic_protected_passphrase_invalid);
        // The static invalid icon gets bounds for the same reason, since it too is passed to
        // setCompoundDrawables.
        invalidIndicator.setBounds(0, 0, invalidIndicator.getIntrinsicWidth(), invalidIndicator.getIntrinsicHeight());

        addTextChangedListener(textWatcher);
        this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        this.setOnTouchListener(touchListener);
        this.setFilters(new InputFilter[] { ProtectionUtils.ALPHA_NUMERIC_FILTER });
    }

    public void setPassphraseChangeListener(ChangeCallback changeListener) {
        this.changeListener = changeListener;
    }

    public String getPassphrase() {
        return getText().toString();
    }

    /**
     * The drawable is kept in indicator so that the stop and restart helpers act on the one shown
     * now. The other three compound slots are cleared each time.
     */
    final void setPassphraseIndicator(final Drawable drawable) {
        indicator = drawable;

        if (indicatorSide == 0) {
            this.setCompoundDrawables(indicator, null, null, null);
        } else {
            this.setCompoundDrawables(null, null, indicator, null);
        }
    }

}
