/*
 * Decides what the share view does once its map is ready: the main controls are hidden, then a
 * first run shows the first-experience overlay, while later runs go straight to a location
 * refresh.
 */
package com.IXTENO.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.IXTENO.R;

final class BrirotoStartupCallback implements ReadyCallback {
    final QuickShareBrirotoView brirotoView;
    
    BrirotoStartupCallback(QuickShareBrirotoView view)
    {
        brirotoView = view;
    }
    
    @Override
    public final void onReady()
    {
        brirotoView.mainComponents.setVisibility(View.GONE);
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(brirotoView.context);
        // An absent key reads as true, so a first run is assumed; FirstExperienceDismissListener
        // clears the flag and only then requests the location.
        if(sharedpreferences.getBoolean("briroto_first_experience", true))
        {
            View view = brirotoView.findViewById(R.id.quick_share_briroto_first_experience_overlay);
            Button button = (Button)brirotoView.findViewById(R.id.quick_share_briroto_first_experience_overlay_ok);
            TextView textview = (TextView)brirotoView.findViewById(R.id.quick_share_briroto_first_experience_overlay_note);
            // LinkMovementMethod makes links in the note text clickable.
            textview.setMovementMethod(LinkMovementMethod.getInstance());
            button.setOnClickListener(new FirstExperienceDismissListener(brirotoView, view, sharedpreferences));
            view.setVisibility(View.VISIBLE);
            return;
        } else
        {
            brirotoView.refreshLocation(true);
            return;
        }
    }
}
