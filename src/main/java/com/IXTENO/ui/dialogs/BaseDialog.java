/*
 * Provides an abstract dialog pinned to the top of the screen, with a title and left and right
 * buttons whose text, listeners and visibility can be set before or after creation. Each setter
 * stores its value in a field and, once onCreate has looked up the views, also writes it to the
 * view. onCreate applies whatever was stored beforehand. Subclasses supply the layout through
 * getLayoutId, and that layout has to contain the dialog_title, dialog_right_button and
 * dialog_left_button views. onStart hides the title whenever no title text is stored.
 */
package com.IXTENO.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.R;

/**
 * A base dialog with a title, a left button and a right button.
 */
public abstract class BaseDialog extends Dialog {

    protected TextView titleView;
    protected Button rightButton;
    protected Button leftButton;

    private String title;
    private String leftText;
    private String rightText;
    private View.OnClickListener rightClickListener;
    /**
     * Defaults to dismissing this dialog, so the left button closes it unless setLeftClickListener
     * replaces the listener.
     */
    private View.OnClickListener leftClickListener = new BaseDialogDismissListener(this);
    /**
     * Read only in onCreate, which shows or removes the left button from it.
     */
    private boolean leftVisible = true;
    private boolean rightVisible = true;

    public BaseDialog(final Context context) {
        super(context);
    }

    public final void setTitleText(String text) {
        this.title = text;
        // The views stay null until onCreate runs, and onCreate then applies the stored title. An
        // empty text only updates the field, which onStart uses to decide whether the title view
        // is shown.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        // charSequence must be non-null, since toString is called on it.
        setTitleText(charSequence.toString());
    }

    @Override
    public void setTitle(int textRes) {
        // Resource ids are positive, so 0 or a negative value is ignored and the title is left
        // unchanged.
        if (textRes > 0) {
            setTitleText(getContext().getString(textRes));
        }
    }

    public final void setRightTextRes(int textRes) {
        if (textRes > 0) {
            setRightText(getContext().getString(textRes));
        }
    }

    public final void setRightText(String text) {
        this.rightText = text;
        if (rightButton != null && !TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
    }

    public final void setLeftTextRes(int textRes) {
        if (textRes > 0) {
            // Same rule as setRightTextRes: ids of 0 or less are ignored and the stored text stays
            // as it was.
            this.leftText = getContext().getString(textRes);
            if (leftButton != null && !TextUtils.isEmpty(leftText)) {
                leftButton.setText(leftText);
            }
        }
    }

    public final void setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        // A null listener is stored, but whatever listener the button already has stays attached.
        if (rightButton != null && rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        }
    }

    public final void setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
        if (leftButton != null && leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
    }

    public final void setRightVisible(boolean visible) {
        rightVisible = visible;
        if (rightButton != null) {
            // GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
            rightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        }
    }


    protected abstract int getLayoutId();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background be the only one drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Offsets the top-aligned window downward by the actionbar_height dimension in pixels.
        lp.y = getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        getWindow().setAttributes(lp);
        setContentView(getLayoutId());
        titleView = (TextView) findViewById(R.id.dialog_title);
        // title may still be null here; onStart hides the view in that case.
        titleView.setText(title);

        rightButton = (Button) findViewById(R.id.dialog_right_button);
        rightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        }
        leftButton = (Button) findViewById(R.id.dialog_left_button);
        leftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
        // Back presses and touches outside the window do not close the dialog.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If a title did not get defined by this point, hide the title.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
