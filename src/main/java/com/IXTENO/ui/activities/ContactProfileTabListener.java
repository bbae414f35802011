/*
 * Switches the profile screen between its details and updates fragments when a segment is
 * selected. Each selection opens one fragment transaction and hands it to ProfileActivity to
 * remove the profile fragments. It then places the chosen fragment, which is created once and
 * cached on the activity, in the profile container. Finally it hides the keyboard and emoticon
 * picker, records the segment, shows the sliding-menu content, commits and refreshes the options
 * menu.
 */
package com.IXTENO.ui.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.appdetails.ProfileDetailsFragment;
import com.IXTENO.ui.appdetails.ProfileUpdatesFragment;
import com.IXTENO.util.ToastUtil;

final class ContactProfileTabListener
    implements com.IXTENO.ui.SegmentSelectedListener
{
    final ProfileActivity activity;

    ContactProfileTabListener(ProfileActivity profileactivity)
    {
        super();
        activity = profileactivity;
    }

    @Override
    public final void onSegmentSelected(int i)
    {
        FragmentTransaction fragmenttransaction = activity.getFragmentManager().beginTransaction();
        // removeProfileFragments receives the transaction before either fragment is placed in it.
        ProfileActivity.removeProfileFragments(activity, fragmenttransaction);
        switch (i)
        {
        // Segment 0 shows the details fragment, which is created on first use and reused on later
        // selections.
        case 0:
            Bundle bundle = new Bundle();
            bundle.putString("user_uri", activity.userUri);
            if (activity.profileFragment == null)
            {
                activity.profileFragment = new ProfileDetailsFragment();
            }
            // setArguments is called only while the fragment has no arguments yet. Afterwards the
            // existing bundle is updated with putAll, so user_uri is overwritten and other keys
            // stay.
            if (activity.profileFragment.getArguments() == null)
            {
                activity.profileFragment.setArguments(bundle);
            }
            else
            {
                activity.profileFragment.getArguments().putAll(bundle);
            }
            BbmLog.logGestureEvent("profile details selected", ProfileActivity.class);
            fragmenttransaction.replace(R.id.profileFragmentContainer, activity.profileFragment);
            break;

        // Segment 1 repeats the same steps for the updates fragment, and also shows the
        // sliding-menu content before the replace.
        case 1:
            Bundle args = new Bundle();
            args.putString("user_uri", activity.userUri);
            if (activity.secondaryFragment == null)
            {
                activity.secondaryFragment = new ProfileUpdatesFragment();
            }
            if (activity.secondaryFragment.getArguments() == null)
            {
                activity.secondaryFragment.setArguments(args);
            }
            else
            {
                activity.secondaryFragment.getArguments().putAll(args);
            }
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            BbmLog.logGestureEvent("profile updates selected", ProfileActivity.class);
            fragmenttransaction.replace(R.id.profileFragmentContainer, activity.secondaryFragment);
            break;

        // Any other index places no fragment, yet the rest of the method still runs. The
        // transaction then commits with only the removals, and pendingState still takes the index.
        default:
            break;
        }
        ToastUtil.hideKeyboard(activity);
        activity.hideEmoticonPicker();
        activity.pendingState = i;
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        fragmenttransaction.commit();
        activity.invalidateOptionsMenu();
    }
}
