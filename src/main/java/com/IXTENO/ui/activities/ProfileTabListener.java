/*
 * Switches the profile screen between the details tab (0) and the updates tab (1). Each switch
 * removes the other tab's fragment, hides its view and drops its reference so it is rebuilt next
 * time, and reuses or creates the fragment for the chosen tab. After the transaction is set up,
 * the keyboard and emoticon picker are hidden, the sliding menu shows content, the transaction
 * commits and the options menu is rebuilt for the new activeTab.
 */
package com.IXTENO.ui.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.SegmentSelectedListener;
import com.IXTENO.ui.appdetails.OwnProfileFragment;
import com.IXTENO.ui.appdetails.UpdatesListFragment;
import com.IXTENO.util.ToastUtil;

final class ProfileTabListener implements SegmentSelectedListener {
    final OwnProfileActivity activity;

    ProfileTabListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onSegmentSelected(int i) {
        // Reselecting the current tab only closes the sliding menu; no transaction is started.
        if (this.activity.activeTab == i) {
            this.activity.slidingMenuHelper.slidingMenu.showContent(true);
            return;
        }
        FragmentTransaction h = this.activity.getFragmentManager().beginTransaction();
        switch (i) {
            case 0:
                // The updates fragment's view is set to GONE as well as removed, so it stops
                // showing at once instead of waiting for the commit.
                if (this.activity.pendingFragment != null) {
                    h.remove(this.activity.pendingFragment);
                    if (this.activity.pendingFragment.getView() != null) {
                        this.activity.pendingFragment.getView().setVisibility(View.GONE);
                    }
                    this.activity.pendingFragment = null;
                }
                // A new details fragment gets the activity's status-change listener; a reused one
                // keeps the listener it already has.
                if (this.activity.profileFragment == null) {
                    this.activity.profileFragment = new OwnProfileFragment();
                    this.activity.profileFragment.statusChangeListener = this.activity.fragmentListener;
                }
                BbmLog.logGestureEvent("profile details selected", OwnProfileActivity.class);
                h.replace(R.id.profileFragmentContainer, this.activity.profileFragment);
                break;
            case 1:
                // The profile name is saved before the details fragment is taken down, so edits
                // are kept when switching tabs.
                this.activity.saveProfileName();
                Bundle bundle = new Bundle();
                // The bundle is built on every switch but is only attached when a new updates
                // fragment is created.
                bundle.putString("user_uri", this.activity.model.getCurrentUserUri());
                if (this.activity.profileFragment != null) {
                    h.remove(this.activity.profileFragment);
                    if (this.activity.profileFragment.getView() != null) {
                        this.activity.profileFragment.getView().setVisibility(View.GONE);
                    }
                    this.activity.profileFragment = null;
                }
                // An existing updates fragment is reused with the arguments it already holds.
                if (this.activity.pendingFragment == null) {
                    this.activity.pendingFragment = new UpdatesListFragment();
                    this.activity.pendingFragment.setArguments(bundle);
                }
                this.activity.slidingMenuHelper.slidingMenu.showContent(true);
                BbmLog.logGestureEvent("profile updates selected", OwnProfileActivity.class);
                h.replace(R.id.profileFragmentContainer, this.activity.pendingFragment);
                break;
        }
        // This tail also runs for indices other than 0 and 1; activeTab is then updated and an
        // empty transaction is committed.
        ToastUtil.hideKeyboard(this.activity);
        this.activity.hideEmoticonPicker();
        this.activity.activeTab = i;
        this.activity.slidingMenuHelper.slidingMenu.showContent(true);
        h.commit();
        // The menu is rebuilt after activeTab changes, so the options for the selected tab are
        // shown.
        this.activity.invalidateOptionsMenu();
    }
}
