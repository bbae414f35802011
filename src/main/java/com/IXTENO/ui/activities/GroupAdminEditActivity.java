/*
 * Lists a group's administrators. onCreate adds a footer with one add action handled by
 * GroupAdminMenuCallback. It sets a custom header titled with the administrators text and prepares
 * a one-item remove slide menu whose choice goes to GroupAdminTrashListener. onResume rebuilds the
 * list each time: members observed for groupUri pass through GroupAdminListFilter into
 * GroupAdminListAdapter, and long presses go to GroupAdminLongClickListener. selectedAdmin is a
 * package-visible field that this class never assigns itself.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.LoadableList;
import com.IXTENO.group.GroupMember;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

import java.util.ArrayList;
import java.util.List;

public class GroupAdminEditActivity extends BaseGroupConversationActivity {
	final GroupsModel appCore = Alaska.getContactModel();

	private FooterActionBar footerBar;
	private final PanelCallbacks footerListener = new GroupAdminMenuCallback(this);
	private final OnSlideMenuItemSelectedListener menuListener = new GroupAdminTrashListener(this);
	private ListView adminListView;
	GroupAdminListAdapter adminAdapter;
	GroupMember selectedAdmin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_edit);

		footerBar = (FooterActionBar) this.findViewById(R.id.footer_action_bar);

		final ActionBarItem addItem = new ActionBarItem(this, R.drawable.ic_tab_add, R.string.add);
		// The add action sits at index 0, and with overflow disabled it is the only footer action.
		footerBar.addAction(addItem, 0);
		footerBar.setOverflowEnabled(false);
		footerBar.setFooterActionBarListener(footerListener);

		// Set our own header action bar
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.view_actionbar_group_admin);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		final TextView headerText = (TextView) actionBar.getCustomView().findViewById(R.id.header_text);
		headerText.setText(R.string.group_settings_administrators);

		// Create a delete menu for when you long press on an admin
		final SlideMenuFragment menuFragment = this.secondaryMenuFragment;
		final List<SlidingMenuItemData> slideMenuChat = new ArrayList<SlidingMenuItemData>();
		final SlidingMenuItemData billingItem = new SlidingMenuItemData(R.drawable.ic_overflow_delete,
				getResources().getString(R.string.remove), null);
		slideMenuChat.add(billingItem);
		// The slide menu gets just the remove item; the other two arguments are null.
		menuFragment.setMenuItems(slideMenuChat, null, null);
		// The listener is assigned straight onto the fragment's field rather than through a
		// setter.
		menuFragment.itemSelectedListener = menuListener;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new observation, filter, adapter and long-click listener are created on every resume;
		// each one replaces the previous set. groupUri comes from the base class.
		LoadableList<GroupMember> observableList = appCore.observeMembers(groupUri);
		GroupAdminListFilter cachedList = new GroupAdminListFilter(this, observableList);
		adminAdapter = new GroupAdminListAdapter(this, cachedList);
		adminListView = (ListView) this.findViewById(R.id.group_admin_list);
		adminListView.setAdapter(adminAdapter);
		adminListView.setOnItemLongClickListener(new GroupAdminLongClickListener(this));
	}

	@Override
	protected void onPause() {
		// Nothing is stopped here; the next onResume replaces the adapter.
		super.onPause();
	}

}
