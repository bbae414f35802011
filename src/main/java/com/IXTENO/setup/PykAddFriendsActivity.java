/*
 * Setup screen that hosts PeopleYouKnowFragment so the user can add friends. In onCreate it builds
 * a suggestion loader from the app's data, gives the fragment a done listener, installs a centered
 * custom action bar title, and commits the fragment into the root container. While resumed, the
 * visit is timed for analytics, and each resume writes "has_shown_pyk_add" as false.
 */
package com.IXTENO.setup;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.suggestions.SuggestionListLoader;
import com.IXTENO.ui.SimpleCenteredActionBar;
import com.IXTENO.ui.appdetails.PeopleYouKnowFragment;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.TaskScheduler;

public class PykAddFriendsActivity extends SetupBaseActivity {

	/**
	 * The shared executor, handed to the fragment as its task scheduler.
	 */
	private TaskScheduler friendsSource = AppExecutor.getInstance();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup2_pyk_invite);

		SuggestionListLoader suggestionLoader = new SuggestionListLoader(Alaska.getIcebergItems(), Alaska.getModels());
		PeopleYouKnowFragment inviteFragment =
				new PeopleYouKnowFragment(friendsSource, suggestionLoader, InviteManager.getInstance((Context) this));

		// The done listener is set directly on the fragment's field before the fragment is
		// committed.
		inviteFragment.clickListener = new PykAddFriendsDoneListener(this);

		String message = getString(R.string.find_friend_category_invite);

		// Set the action bar
		getActionBar().setDisplayShowHomeEnabled(false);
		// A custom view filling the whole action bar replaces the default title, and
		// DISPLAY_SHOW_CUSTOM hides the other display parts.
		SimpleCenteredActionBar centeredActionBar = new SimpleCenteredActionBar(this, message);
		final ActionBar actionbar = getActionBar();
		actionbar.setCustomView(centeredActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.setup_activity_complete_root, inviteFragment, "tag_pyk_invite_friends_fragment");
		// The commit is skipped when the activity is already finishing, so no fragment is attached
		// to an activity that is going away.
		if (!isFinishing()) {
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInAddFriends);
		// Written on every resume with a synchronous commit.
		Alaska.getPreferences().edit().putBoolean("has_shown_pyk_add", false).commit();
	}

	@Override
	protected void onPause() {
		// The timer stops before super.onPause, matching onResume, which starts it after
		// super.onResume.
		Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInAddFriends);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
