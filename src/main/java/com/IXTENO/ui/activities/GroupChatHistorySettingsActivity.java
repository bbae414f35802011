/*
 * Lets the user pick how long a group conversation's chat history is kept. onCreate reads
 * groupConversationUri from the intent and finishes early when it is missing or empty. Otherwise
 * it builds a cancel and done header, fills historyOptions with eight ExpiryPeriod choices running
 * from one day to forever, and binds GroupChatHistoryAdapter to the list. selectedHistory starts
 * null. historyListener, built at field initialisation with this activity, is started in onResume
 * and stopped in onPause.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.ExpiryPeriod;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupChatHistorySettingsActivity extends BaseGroupConversationActivity {
	/**
	 * Assigned in onCreate rather than at field initialisation, so it is null before onCreate
	 * runs.
	 */
	protected GroupsModel appCore;
	private Context context;
	private ListView historyListView;
	/**
	 * The order of the adds in onCreate fixes the order of the options in the list.
	 */
	final List<GroupChatHistoryOption> historyOptions = new ArrayList<GroupChatHistoryOption>();
	GroupChatHistoryAdapter historyAdapter;

	/**
	 * Null means no period has been chosen yet; nothing in this class changes it.
	 */
	ExpiryPeriod selectedHistory = null;

	/* Different Listeners, that get attached and detached to the View as needed */
	private final ObservableMonitor historyListener = new GroupChatHistoryLoadTask(this);

	String groupConversationUri;

	public GroupChatHistorySettingsActivity() {
		// Passes GroupConversationActivity.class to the base constructor.
		super(GroupConversationActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		appCore = Alaska.getContactModel();

		// With no extras, groupConversationUri stays null and fails the check below.
		if (getIntent().getExtras() != null) {
			groupConversationUri = getIntent().getStringExtra("groupConversationUri");
		}
		// An empty extra, for example "", fails isEmpty just like a missing one, and the method
		// returns before setContentView, so no views or options are set up.
		if (ToastUtil.finishIfFalse(this, groupConversationUri != null && !groupConversationUri.isEmpty(), "GroupChatHistorySettingsActivity invoked without group conversation uri")) {
			return;
		}
		setContentView(R.layout.activity_group_chat_history_setting);

		HeaderButtonActionBar headerActionBar = new HeaderButtonActionBar(this,
				getResources().getString(R.string.group_chat_history_title),
				getResources().getString(R.string.cancel_narrowbutton), getResources().getString(R.string.done));

		headerActionBar.setNegativeButtonOnClickListener(new GroupChatHistoryCancelListener(this));
		headerActionBar.setPositiveButtonOnClickListener(new GroupChatHistorySubmitListener(this));

		ActionBar actionBar = getActionBar();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(headerActionBar, params);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// Eight options are added, in order: 1, 2 and 3 days, 1, 2 and 3 weeks, 1 month, and
		// forever.
		historyOptions.add(new GroupChatHistoryOption(this,
				getResources().getString(R.string.group_chat_history_days_1), ExpiryPeriod._1Day));
		historyOptions.add(new GroupChatHistoryOption(this,
				getResources().getString(R.string.group_chat_history_days_2), ExpiryPeriod._2Days));
		historyOptions.add(new GroupChatHistoryOption(this,
				getResources().getString(R.string.group_chat_history_days_3), ExpiryPeriod._3Days));
		historyOptions.add(new GroupChatHistoryOption(this,
				getResources().getString(R.string.group_chat_history_weeks_1), ExpiryPeriod._1Week));
		historyOptions.add(new GroupChatHistoryOption(this,
				getResources().getString(R.string.group_chat_history_weeks_2), ExpiryPeriod._2Weeks));
		historyOptions.add(new GroupChatHistoryOption(this,
				getResources().getString(R.string.group_chat_history_weeks_3), ExpiryPeriod._3Weeks));
		historyOptions.add(new GroupChatHistoryOption(this,
				getResources().getString(R.string.group_chat_history_months_1), ExpiryPeriod._1Month));
		historyOptions.add(new GroupChatHistoryOption(this,
				getResources().getString(R.string.group_chat_history_forever), ExpiryPeriod.Forever));

		// Both arguments are this activity, because context was set to this above.
		historyAdapter = new GroupChatHistoryAdapter(this, context);
		historyListView = (ListView) this.findViewById(R.id.history_list);
		historyListView.setAdapter(historyAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		historyListener.start();
	}

	@Override
	public void onPause() {
		// Stopped before super.onPause, the mirror of starting after super.onResume.
		historyListener.stop();
		super.onPause();
	}
}
