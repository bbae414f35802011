/*
 * Shows the add-contacts screen: a one-column sticky-header grid fed by InviteSectionsSource, an
 * empty-state panel, and buttons for barcode scanning, inviting and allowing contact upload. The
 * fragment owns searchText and contactsSource, which the listeners, filters and mappers in this
 * package read back through their fragment field. onCreateView builds the adapter and views and
 * starts EmptyStateUpdater; onPause stops the updater and adapter, onResume restarts both, and
 * onDestroy stops them and drops the references.
 */
package com.IXTENO.invite;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.async.Value;
import com.IXTENO.ui.Section;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.ScrollTracker;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.List;

public class AddContactsFragment extends Fragment {
	/**
	 * Starts as the empty string; the search filters and EmptyStateUpdater read it, and an empty
	 * value hides the no-contacts label.
	 */
	public ObservableValue<String> searchText = new ObservableValue<String>("");
	/**
	 * Built at field initialisation with this fragment, so the sections pipeline can reach
	 * searchText and the views through it.
	 */
	Value<List<Section<ItemFilter, ItemSource>>> contactsSource = new InviteSectionsSource(
			this);

	private FindFriendsAdapter adapter;
	/**
	 * Package-private so EmptyStateUpdater can toggle visibility; both views are assigned only in
	 * onCreateView.
	 */
	View noContactsLayout;
	StickyGridHeadersGridView contactsList;
	private View rootView;
	private ObservableMonitor emptyStateUpdater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_add_contacts, container,
				false);
		BbmLog.logLifecycle("onCreateView", AddContactsFragment.class);

		// The same tracker goes to the adapter and, below, becomes the list's scroll listener.
		ScrollTracker tracker = new ScrollTracker();
		adapter = new FindFriendsAdapter(getActivity(), contactsSource, tracker);

		noContactsLayout = rootView.findViewById(R.id.nocontactsfound_layout);
		contactsList = (StickyGridHeadersGridView) rootView
				.findViewById(R.id.addContactsList);

		contactsList.setNumColumns(1);
		contactsList.setHorizontalSpacing(0);
		contactsList.setVerticalSpacing(0);
		contactsList.setAdapter(adapter);
		contactsList.setOnScrollListener(tracker);

		rootView.findViewById(R.id.barcode_scan).setOnClickListener(
				new BarcodeScanClickListener(this));

		// The header add_contact view and the empty-state button share one
		// InviteMenuClickListener, so both open the same menu.
		View inviteFrIndsButton = rootView.findViewById(R.id.add_contact);
		Button inviteFriendsBtn = (Button) rootView
				.findViewById(R.id.no_contacts_found_button);

		// invite button
		View.OnClickListener inviteClickListener = new InviteMenuClickListener(this);
		inviteFriendsBtn.setOnClickListener(inviteClickListener);
		inviteFrIndsButton.setOnClickListener(inviteClickListener);

		View noContactsFoundLabel = rootView
				.findViewById(R.id.no_contacts_found_label);
		// Looks up the same id as inviteFriendsBtn, so both variables refer to one button.
		View noContactsFoundButton = rootView
				.findViewById(R.id.no_contacts_found_button);

		// allow contact upload
		View allowAccessPykLabel = rootView.findViewById(R.id.allow_pyk_label);
		Switch allowAccessPykSwitch = (Switch) rootView
				.findViewById(R.id.allow_pyk_switch);
		allowAccessPykSwitch
				.setOnCheckedChangeListener(new UploadAllowedCheckedListener(
						this));

		// Started only after noContactsLayout and contactsList are assigned, because evaluate
		// dereferences both.
		emptyStateUpdater = new EmptyStateUpdater(this, allowAccessPykLabel,
				allowAccessPykSwitch, noContactsFoundButton, noContactsFoundLabel);
		emptyStateUpdater.start();

		// dismiss keyboard
		rootView.setOnTouchListener(new KeyboardDismissTouchListener(this));

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		emptyStateUpdater.stop();
		adapter.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		emptyStateUpdater.start();
		// The adapter is restarted through its monitor field.
		adapter.monitor.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Assumes onCreateView has run, since rootView, emptyStateUpdater, adapter and
		// contactsList are set only there.
		rootView.setOnTouchListener(null);

		emptyStateUpdater.stop();
		emptyStateUpdater = null;

		// The adapter is stopped before it is dropped, as in onPause.
		adapter.stop();
		adapter = null;

		// Drops the grid's child views without requesting a new layout pass.
		contactsList.removeAllViewsInLayout();
		contactsList.setOnScrollListener(null);
		contactsList = null;
	}
}
