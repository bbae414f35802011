/*
 * Opens the new-group screen when its button is tapped, logging the gesture and applying a
 * bottom-to-up entry animation.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.activities.NewGroupActivity;

final class NewGroupClickListener implements android.view.View.OnClickListener {

    final GroupsFragment fragment;

    NewGroupClickListener(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("mNewGroupButton Clicked", GroupsFragment.class);
        fragment.startActivity(new Intent(fragment.getActivity(), NewGroupActivity.class));
        // The transition must be overridden right after startActivity to apply to this launch; it
        // fails if the fragment is no longer attached to an activity.
        fragment.getActivity().overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
    }
}
