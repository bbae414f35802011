/*
 * Shows either blocked invites or blocked updates in a single fragment container and switches
 * between them with a segmented control. Segment 0 maps to BlockedInvitesFragment and segment 1 to
 * BlockedUpdatesFragment. onCreate starts on segment 0. showFragment removes and hides whichever
 * fragment is current, creates a fresh one for the chosen segment and commits a replace. When the
 * sliding menu closes, onMenuClosed restarts the selection helper of the current fragment.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.SegmentSelectedListener;
import com.IXTENO.ui.SegmentedControl;
import com.IXTENO.ui.appdetails.BlockedInvitesFragment;
import com.IXTENO.ui.appdetails.BlockedItemsFragment;
import com.IXTENO.ui.appdetails.BlockedUpdatesFragment;

public class BlockedContactsActivity extends SlidingMenuActivity implements SegmentSelectedListener {

	private BlockedInvitesFragment firstFragment = null;
	private BlockedUpdatesFragment secondFragment = null;
	protected BbmdsModel dataManager;
	final Handler handler = new Handler();

	public BlockedContactsActivity() {
		// SettingsActivity.class is handed to the SlidingMenuActivity constructor.
		super(SettingsActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = Alaska.getMessageModel();
		setContentView(R.layout.activity_blocked_contacts);
		
        ActionBar actionBar = getActionBar();
         actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        
        FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(new BlockedContactsBackAction(this));

		SegmentedControl control = (SegmentedControl) findViewById(R.id.blocked_contacts_selector);
		control.setOnOptionSelectedListener(this);
		showFragment(0);
	}
	
	@Override
    protected final void onMenuClosed()
    {
        // After showFragment at most one of the two fields is non-null, so at most one helper
        // restarts.
        if(secondFragment != null){
        	secondFragment.selectionHelper.start();
        }
        
        if (firstFragment != null)
        {
        	firstFragment.selectionHelper.start();
        }
    }

	@Override
	public final void onSegmentSelected(int segment) {
		showFragment(segment);
		// The sliding menu is closed before the options menu is rebuilt for the new segment.
		slidingMenuHelper.slidingMenu.showContent(true);
		invalidateOptionsMenu();
	}

	private void showFragment(int segment) {
		BlockedItemsFragment openFragment = null;
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// Both fields are cleared before the switch, so the null checks below always pass and
		// every segment change builds a new fragment instead of reusing the old one.
		if (secondFragment != null) {
			fragmentTransaction.remove(secondFragment);
			 if (secondFragment.getView() != null)
			 {
				 // The old view is hidden at once because commit is applied asynchronously, and
				 // the old list would otherwise stay visible until the transaction runs.
				 secondFragment.getView().setVisibility(View.GONE);
			 }
			secondFragment = null;
		}
		if (firstFragment != null) {
			fragmentTransaction.remove(firstFragment);
			 if (firstFragment.getView() != null)
			 {
				 firstFragment.getView().setVisibility(View.GONE);
			 }
			firstFragment = null;
		}
		switch (segment) {
		case 0:
			if (firstFragment == null) {
				firstFragment = new BlockedInvitesFragment();
			}
			openFragment = firstFragment;
			break;
		case 1:
			if (secondFragment == null) {
				secondFragment = new BlockedUpdatesFragment();
			}
			openFragment = secondFragment;
			break;
		default:
			break;
		}
		// replace also drops any fragment still in the container, in addition to the explicit
		// removes above.
		fragmentTransaction.replace(R.id.blocked_contacts_fragment_container,
				openFragment);
		fragmentTransaction.commit();
	}
}
