package com.IXTENO.ui;

import android.app.ActionBar;
import android.view.View;
import android.widget.ImageView;

import com.IXTENO.R;
import com.google.b.a.l;

public class ActionBarProgressHelper {
    protected l<ActionBar> actionBar;
    protected l<ImageView> progressView = l.d();

    public final void setProgressVisible(boolean visible) {
        if (progressView.a())
            progressView.b().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing here, so subclasses may override it to show status text.
     */
    @SuppressWarnings("UnusedParameters")
    public void setStatusText(String status) {
    }

    public final View getProgressView() {
        // Null when actionBar.a() is false or the custom view has no voice_call_progress view.
        return actionBar.a() ? actionBar.b().getCustomView().findViewById(R.id.voice_call_progress) : null;
    }

    @SuppressWarnings("EmptyMethod")
    public void reset() {
    }
}
