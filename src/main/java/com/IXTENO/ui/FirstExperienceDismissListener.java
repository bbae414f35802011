/*
 * On click, hides the first-run overlay, stores briroto_first_experience as false, then starts the
 * location refresh that BrirotoStartupCallback held back.
 */
package com.IXTENO.ui;

import android.content.SharedPreferences;
import android.view.View;

final class FirstExperienceDismissListener implements View.OnClickListener {
    final QuickShareBrirotoView brirotoView;
    final View overlayView;
    final SharedPreferences preferences;
    
    FirstExperienceDismissListener(QuickShareBrirotoView view, View overlayView, SharedPreferences preferences)
    {
        brirotoView = view;
        this.overlayView = overlayView;
        this.preferences = preferences;
    }
    
    @Override
    public final void onClick(View v)
    {
        overlayView.setVisibility(View.GONE);
        // commit() writes synchronously, so the flag is saved before the refresh begins.
        preferences.edit().putBoolean("briroto_first_experience", false).commit();
        brirotoView.refreshLocation(true);
    }
}
