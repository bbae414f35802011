/*
 * Panel callbacks for the viewer that close it with a result. A reset finishes with
 * RESULT_CANCELED. A timebomb change finishes with RESULT_OK and an intent whose
 * OPEN_QUICK_SHARE_COMPONENT extra is true, so the caller can tell the two outcomes apart.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.ui.PanelCallbacks;

final class BrirotoViewerActionListener extends PanelCallbacks
{

    @Override
    public final void onReset()
    {
        // A reset closes the viewer with RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int newTimebomb)
    {
        Intent intent = new Intent();
        intent.putExtra("OPEN_QUICK_SHARE_COMPONENT", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onKeyboardShown()
    {
    }

    BrirotoViewerActionListener(BrirotoViewerActivity activity)
    {
        super();
        this.activity = activity;
    }

    final BrirotoViewerActivity activity;
}
