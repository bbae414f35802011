/*
 * Swaps the group profile's fragment container to the chosen tab: 0 shows details, 1 updates and 2
 * members, each given the group uri as its argument. Existing fragments are removed in the same
 * transaction before the replacement. The listener then records the selected tab, closes the
 * sliding menu, commits and invalidates the options menu.
 */
package com.IXTENO.ui.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.IXTENO.R;
import com.IXTENO.ui.SegmentSelectedListener;
import com.IXTENO.ui.appdetails.GroupDetailsFragment;
import com.IXTENO.ui.appdetails.GroupMembersFragment;
import com.IXTENO.ui.appdetails.GroupUpdatesFragment;

final class GroupProfileTabListener
    implements SegmentSelectedListener
{

    final GroupProfileActivity activity;

    GroupProfileTabListener(GroupProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSegmentSelected(int i)
    {
        FragmentTransaction fragmenttransaction = activity.getFragmentManager().beginTransaction();
        // Clears previous fragments within this transaction, so only the new one remains after
        // commit.
        GroupProfileActivity.removeFragments(activity, fragmenttransaction);
        Bundle bundle;
        switch (i)
        {
        case 0: // '\0'
            bundle = new Bundle();
            bundle.putString("groupUri", activity.groupUri);
            activity.infoFragment = new GroupDetailsFragment();
            activity.infoFragment.setArguments(bundle);
            fragmenttransaction.replace(R.id.groupProfileFragmentContainer, activity.infoFragment);
            break;

        case 1: // '\001'
            bundle = new Bundle();
            bundle.putString("groupUri", activity.groupUri);
            activity.editFragment = new GroupUpdatesFragment();
            activity.editFragment.setArguments(bundle);
            fragmenttransaction.replace(R.id.groupProfileFragmentContainer, activity.editFragment);
            break;

        case 2: // '\002'
            bundle = new Bundle();
            bundle.putString("groupUri", activity.groupUri);
            activity.membersFragment = new GroupMembersFragment();
            activity.membersFragment.setArguments(bundle);
            fragmenttransaction.replace(R.id.groupProfileFragmentContainer, activity.membersFragment);
            break;

        // An unknown index adds nothing, which leaves the container empty after the removal, yet
        // the index is still recorded as selected.
        default:
            break;
        }
        // Stored before invalidateOptionsMenu asks for the menu to be rebuilt.
        activity.selectedTab = i;
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        fragmenttransaction.commit();
        activity.invalidateOptionsMenu();
    }
}
