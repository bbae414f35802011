package com.IXTENO.ui;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import android.widget.Toast;
import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class PassphraseTouchListener implements View.OnTouchListener {
    final PassphraseEditTextView view;

    PassphraseTouchListener(PassphraseEditTextView editText) {
        this.view = editText;
    }

    // Handles a tap released on the indicator drawable at the left or right edge
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // On the right edge the tap must land right of width minus right padding minus
        // indicator width: 300, 10 and 24 give x above 266. On the left edge it must land left of
        // left padding plus indicator width.
        if (this.view.getCompoundDrawables()[this.view.indicatorSide] != null && event.getAction() == MotionEvent.ACTION_UP && (this.view.indicatorSide == 0 ? event.getX() < this.view.getPaddingLeft() + this.view.indicator.getIntrinsicWidth() : event.getX() > this.view.getWidth() - this.view.getPaddingRight() - this.view.indicator.getIntrinsicWidth())) {
            if (this.view.indicator.getCurrent() == this.view.clearIcon || this.view.indicator.getCurrent() == this.view.clearFrame) {
                this.view.setText("");
            } else if (this.view.indicator.getCurrent() == this.view.invalidIcon || this.view.indicator.getCurrent() == this.view.invalidIndicator) {
                ToastUtil.showToast(this.view.getContext(), this.view.getContext().getString(R.string.invalid_passphrase_toast), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
            }
        }
        // Returning false lets the text field handle the touch as well.
        return false;
    }
}
