/*
 * Shows the conversations of one group. The constructor already builds the data chain:
 * conversations observed from the static groupsModel pass through GroupChatListFilter into
 * GroupChatListAdapter, stored as chatItems. onCreate wraps chatItems in a ReusableListAdapter for
 * the list view and wires the custom header's icon, name, description and member count. It also
 * sets up the footer and sends a request clearing the group's Chats splat. sessionListener and
 * chatAdapter start in onResume, stop in onPause, and chatAdapter is destroyed in onDestroy. The
 * intent's extra_for_result flag removes the new-chat action.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.Conversation;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.SplatType;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.AvatarView;
import com.IXTENO.ui.CachedIdListAdapter;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.ReusableListAdapter;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ConversationNameFormatter;

import com.IXTENO.Alaska;

public class GroupChatListActivity extends BaseGroupConversationActivity {
	AvatarView groupIcon;
	/**
	 * Static, so it is fetched once when the class initialises and shared by every instance; this
	 * lets the constructor use it before onCreate.
	 */
	static final GroupsModel groupsModel = Alaska.getContactModel();
	ListView chatListView;
	TextView memberCountView;
	InlineImageTextView groupDescription;
	InlineImageTextView groupName;
	private ActionBar actionBar;

	Context baseContext; // Context from getBaseContext()
	CachedIdListAdapter<Conversation, String> chatItems;
	private ReusableListAdapter chatAdapter;

	boolean forResult;

	// Shows the slide menu offering to delete the chat at the given position
	static void showChatMenu(GroupChatListActivity activity, int position) {
		final SlideMenuFragment menuFragment = activity.secondaryMenuFragment;
		final SlidingMenuItemData deleteItem = new SlidingMenuItemData(R.drawable.ic_overflow_delete,
				activity.getResources().getString(R.string.group_chat_list_delete_chat), null);
		menuFragment.setMenuItems(null,
				new SlidingMenuItemData(null,
						ConversationNameFormatter.formatName(activity, activity.chatItems.getItem(position)), null), deleteItem);
		menuFragment.setBottomItemClickListener(new GroupChatContextMenuListener(activity, position));
	}

	/**
	 * The group is passed to GroupProfileActivity under the "groupUri" extra.
	 */
	public final void openGroupProfile() {
		final Intent intent = new Intent(this, GroupProfileActivity.class);
		intent.putExtra("groupUri", this.groupUri);
		this.startActivity(intent);
	}

	public GroupChatListActivity() {
		// Passes MainActivity.class to the base constructor.
		super(MainActivity.class);
		// Observation starts in the constructor, so chatItems exists before onCreate wraps it.
		final GroupChatListFilter filteredList = new GroupChatListFilter(this, groupsModel.observeConversations());
		chatItems = new GroupChatListAdapter(this, filteredList);
	}

	/* Different Listeners, that get attached and detached to the View as needed */
	private final ObservableMonitor sessionListener = new GroupChatListLoadTask(this);
	private final PanelCallbacks footerListener = new NewGroupChatMenuListener(this);

	private FooterActionBar footerBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate.
		baseContext = getBaseContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chats);

		// Defaults to false, so the new-chat action is shown unless the caller asks for a result.
		forResult = this.getIntent().getBooleanExtra("extra_for_result", false);

		actionBar = getActionBar();
		actionBar.setCustomView(R.layout.view_actionbar_group);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		groupIcon = (AvatarView) actionBar.getCustomView().findViewById(R.id.actionbar_group_icon);
		groupName = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_name);
		groupDescription = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_description);
		memberCountView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_member_number);

		groupIcon.setOnClickListener(new GroupChatIconClickListener(this));

		actionBar.getCustomView().setOnClickListener(new GroupChatHeaderClickListener(this));

		footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);

		/* If this view is started for a result, the new chat action is not offered */
		if (!forResult) {
			footerBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_add, R.string.slide_menu_new_chat), 0);
		}

		footerBar.setOverflowEnabled(false);
		footerBar.setFooterActionBarListener(footerListener);

		// Associate the LV with all the "chat windows" contents
		chatListView = (ListView) findViewById(R.id.groupChatslist);
		// chatItems from the constructor becomes the data behind the reusable adapter.
		chatAdapter = new ReusableListAdapter(this, chatItems);
		chatAdapter.maxPerPass = 3;
		chatListView.setAdapter(chatAdapter);
		chatListView.setOnItemClickListener(new GroupChatItemClickListener(this));
		chatListView.setOnItemLongClickListener(new GroupChatItemLongClickListener(this));

		((GroupStoreBase) groupsModel).send(GroupStore.clearSplatGroup(groupUri, SplatType.Chats));
	}

	@Override
	protected void onResume() {
		super.onResume();
		sessionListener.start();
		chatAdapter.resume();
	}

	@Override
	protected void onPause() {
		// The listener stops before super.onPause and the adapter pauses after it, while onResume
		// starts both after super.onResume.
		sessionListener.stop();
		super.onPause();

		chatAdapter.pause();
	}

	@Override
	public void onDestroy() {
		// The null check lets the adapter be destroyed only once; afterwards the field stays null.
		if (chatAdapter != null) {
			chatAdapter.destroy(); // Terminate chatAdapter
			chatAdapter = null;
		}
		super.onDestroy();
	}
}
