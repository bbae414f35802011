/*
 * Keeps an optional action bar and progress image, both absent until a subclass or caller sets
 * them, and shows, hides or looks up the progress view; setStatusText and reset do nothing here
 * and can be overridden.
 */
package com.IXTENO.ui;

import android.app.ActionBar;
import android.view.View;
import android.widget.ImageView;

import com.IXTENO.R;
import com.google.common.base.Optional;

public class ActionBarProgressHelper {
    protected Optional<ActionBar> actionBar = Optional.absent();
    protected Optional<ImageView> progressView = Optional.absent();

    /**
     * Does nothing while progressView is absent; GONE rather than INVISIBLE means the hidden image
     * takes no layout space.
     */
    public final void setProgressVisible(boolean visible) {
        if (progressView.isPresent())
            progressView.get().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("UnusedParameters")
    public void setStatusText(String status) {
    }

    public final View getProgressView() {
        // Null when actionBar.isPresent() is false or the custom view has no voice_call_progress view.
        return actionBar.isPresent() ? actionBar.get().getCustomView().findViewById(R.id.voice_call_progress) : null;
    }

    @SuppressWarnings("EmptyMethod")
    public void reset() {
    }
}
