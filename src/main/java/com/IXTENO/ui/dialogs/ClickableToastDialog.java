/*
 * Shows a borderless, toast-like dialog with a message and an optional action button, and closes
 * itself after a timeout. The constructor builds the dialog and shows it at once unless the
 * activity is finishing. onStart posts the shared dismissTask on the handler, and dismiss removes
 * it again. So a tap on the message (ToastDismissClickListener), the timer (ToastDismissRunnable)
 * and an outside touch all end in the same cleanup.
 */
package com.IXTENO.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.R;

public final class ClickableToastDialog extends Dialog {
    private final Handler handler = new Handler();
    private final Context context;
    private final View contentView;
    private final TextView actionView;
    private final TextView messageView;
    private final View divider;
    private final Runnable dismissTask = new ToastDismissRunnable(this);
    /**
     * Auto-dismiss delay in milliseconds; -1 means no timer is posted and the dialog stays until
     * it is dismissed.
     */
    private int durationMs;

    public ClickableToastDialog(Context context, String message, String actionLabel, View.OnClickListener clickListener, int duration, DialogInterface.OnDismissListener dismissListener, int gravity, int xOffset, int yOffset) {
        super(context, R.style.ThemeBorderlessDialog);
        this.context = context;
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.view_clickable_toast, null);
        this.messageView = (TextView) this.contentView.findViewById(R.id.clickable_toast_label);
        this.actionView = (TextView) this.contentView.findViewById(R.id.clickable_toast_button);
        this.divider = this.contentView.findViewById(R.id.divider);
        setContentView(this.contentView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.messageView.setOnClickListener(new ToastDismissClickListener(this));
        this.messageView.setText(message);
        // Caps the message width at the screen width divided by 1.8, rounded up; for example, a
        // 1080 px wide screen gives 600 px.
        this.messageView.setMaxWidth((int) Math.ceil(((double) context.getResources().getDisplayMetrics().widthPixels) / 1.8d));
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any positive offset or gravity selects explicit placement. A gravity of 0 combined with
        // a positive offset still sets gravity 0.
        if (xOffset > 0 || yOffset > 0 || gravity > 0) {
            window.setGravity(gravity);
            window.getAttributes().x = xOffset;
            window.getAttributes().y = yOffset;
        } else {
            // No explicit position given: mimic a regular toast's placement
            Toast toast = new Toast(context);
            window.setGravity(toast.getGravity());
            window.getAttributes().verticalMargin = toast.getVerticalMargin();
            window.getAttributes().y = toast.getYOffset();
        }
        if (clickListener != null) {
            this.actionView.setVisibility(View.VISIBLE);
            this.divider.setVisibility(View.VISIBLE);
            this.actionView.setText(actionLabel);
            this.actionView.setOnClickListener(clickListener);
        } else {
            this.actionView.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        }
        // Maps Toast's duration constants: 0 (LENGTH_SHORT) becomes 2000 ms and 1 (LENGTH_LONG)
        // becomes 3500 ms. Other positive values are taken as milliseconds, and negative values
        // leave -1, so no timer runs.
        this.durationMs = -1;
        if (duration == 0) {
            this.durationMs = 2000;
        } else if (duration == 1) {
            this.durationMs = 3500;
        } else if (duration > 0) {
            this.durationMs = duration;
        }
        // Casts the context to Activity, so a context that is not an Activity throws
        // ClassCastException here.
        if (!((Activity) context).isFinishing()) {
            show();
        }
        if (dismissListener != null) {
            setOnDismissListener(dismissListener);
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Removing the pending task means a manual or outside dismiss leaves no timer that would
        // fire later.
        this.handler.removeCallbacks(this.dismissTask);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Posting in onStart starts the countdown when the window is actually shown, not when the
        // dialog is built.
        if (this.durationMs > 0) {
            this.handler.postDelayed(this.dismissTask, (long) this.durationMs);
        }
    }
}
