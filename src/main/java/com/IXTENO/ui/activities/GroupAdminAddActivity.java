/*
 * Screen for picking group members to make administrators. onCreate builds a custom header with
 * cancel and done buttons, with done disabled at first. It wraps a GroupAdminAdapter, fed by
 * memberListener, in a ReusableListAdapter for the user list, and sends item clicks to
 * GroupAdminItemClickListener. selectedUris holds the current selection, and updateSelectionHeader
 * turns its size into the header's title and done state. The list adapter is resumed and paused
 * along with the activity.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.os.Bundle;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableList;
import com.IXTENO.group.GroupMember;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.ReusableListAdapter;

import java.util.ArrayList;

public class GroupAdminAddActivity extends BaseGroupConversationActivity {
	final GroupsModel appCore = Alaska.getContactModel();
	ListView userListView;
	ReusableListAdapter adapter;
	HeaderButtonActionBar headerActionBar;
	/**
	 * Package-visible, so helper classes in this package that are handed the activity can read and
	 * change the selection; updateSelectionHeader reads only its size.
	 */
	final ArrayList<String> selectedUris = new ArrayList<String>();

	/**
	 * Built during field initialisation with this activity, before onCreate runs; onCreate then
	 * hands it to GroupAdminAdapter.
	 */
	private final ObservableList<GroupMember> memberListener = new GroupAdminLoadTask(this);

	// Updates the header title and done button to reflect the current selection
	static void updateSelectionHeader(GroupAdminAddActivity activity) {
		// With 3 selected URIs, done is enabled and the title is formatted with 3; with none, done
		// is disabled and the title falls back to the select-members text. headerActionBar must
		// already exist, so this only works after onCreate.
		if (activity.selectedUris.size() > 0) {
			activity.headerActionBar.setPositiveButtonEnabled(true);
			activity.headerActionBar.setTitle(activity.getResources()
					.getString(R.string.group_settings_admin_add, Integer.valueOf(activity.selectedUris.size())));
		} else {
			activity.headerActionBar.setPositiveButtonEnabled(false);
			activity.headerActionBar.setTitle(activity.getResources().getString(R.string.group_settings_select_members));
		}
	}

	public GroupAdminAddActivity() {
		// The transition callback is registered in the constructor, before any lifecycle method
		// runs.
		addCallback(new BottomUpTransition());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_add);

		headerActionBar = new HeaderButtonActionBar(this, getResources().getString(R.string.group_settings_select_members),
				getResources().getString(R.string.cancel_narrowbutton), getResources().getString(R.string.group_done));
		// Done starts disabled, which matches what updateSelectionHeader shows for an empty
		// selection.
		headerActionBar.setPositiveButtonEnabled(false);
		headerActionBar.setNegativeButtonOnClickListener(new GroupAdminCancelListener(this));
		headerActionBar.setPositiveButtonOnClickListener(new GroupAdminConfirmListener(this));
		ActionBar actionBar = getActionBar();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(headerActionBar, params);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		adapter = new ReusableListAdapter(this, new GroupAdminAdapter(this, memberListener));

		userListView = (ListView) this.findViewById(R.id.group_user_list);
		userListView.setAdapter(adapter);
		userListView.setOnItemClickListener(new GroupAdminItemClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.resume();
	}

	@Override
	protected void onPause() {
		// The adapter is paused before super.onPause, the reverse of onResume, where it resumes
		// after super.onResume.
		adapter.pause();
		super.onPause();
	}

}
