package com.IXTENO.setup;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.Button;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.suggestions.SuggestionListLoader;
import com.IXTENO.ui.SimpleCenteredActionBar;
import com.IXTENO.ui.channelpost.FindFriendsAdapter;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.image.CacheParams;
import com.IXTENO.util.image.ImageCache;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * Setup screen that lists friend suggestions to invite in a single-column grid, with a continue
 * button below.
 */
public class PykInviteFriendsActivity extends SetupBaseActivity
{
	/**
	 * Source of friend suggestions
	 */
	private FindFriendsAdapter adapter;

	/**
	 * Scheduler handed to the adapter
	 */
	TaskScheduler			   contactStore		= AppExecutor.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before super.onCreate, which runs last in this method. Every
		// findViewById below depends on this content view.
		setContentView(R.layout.activity_setup2_invite_friends_to_bbm);

		// create an item loader to get the suggestions and disable friend suggestions
		SuggestionListLoader loader = new SuggestionListLoader(Alaska.getIcebergItems(), Alaska.getModels());
		loader.disableFriendSuggestions();

		// create a centered title for the action bar
		String title = getString(R.string.find_friend_category_get_bbm);

		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(false);
		SimpleCenteredActionBar titleBar = new SimpleCenteredActionBar(this, title);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		ab.setCustomView(titleBar, params);
		// Only the custom centered title shows, so the home icon and the default title stay
		// hidden.
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// Create the adapter now
		CacheParams cacheParams = new CacheParams();
		ImageCache cache = ImageCache.create(cacheParams, this);
		// The adapter is built before the grid so that setAdapter and the invite count below both
		// use this same instance.
		adapter = new FindFriendsAdapter(this, loader, contactStore, cache);

		// Set up the invite list as a single column StickyGridHeadersGridView
		StickyGridHeadersGridView grid = (StickyGridHeadersGridView) findViewById(R.id.inviteFriendsList);

		grid.setNumColumns(1);
		grid.setHorizontalSpacing(0);
		grid.setVerticalSpacing(0);
		grid.setAdapter(adapter);
		// The invite count is read right after the adapter is attached. It reflects only what the
		// loader holds before updates start in onResume.
		grid.setOnItemClickListener(new PykInviteItemClickListener(this));

		// Record the number of entries in the invite list
		Alaska.getEventTracker().inviteCount = adapter.getCount();

		//set up invite merely by clicking the button
		Button invite = (Button) findViewById(R.id.button_continue);
		invite.setOnClickListener(new PykInviteDoneListener(this));

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Time how long the user is in invite friends
		Alaska.getEventTracker().startActivityTimer(AnalyticsAttribute.TimeInInviteFriends);
		// Updates start here and stop in onPause, so the list refreshes only while the screen is
		// in the foreground.
		adapter.monitor.start();
		Alaska.getPreferences().edit().putBoolean("has_shown_pyk_invite", false).commit();
	}

	@Override
	protected void onPause()
	{
		// Time how long the user is in invite friends
		Alaska.getEventTracker().stopActivityTimer(AnalyticsAttribute.TimeInInviteFriends);

		super.onPause();
		adapter.stop();
	}

	@Override
	public void onBackPressed()
	{
		// Defers entirely to the default back behaviour.
		super.onBackPressed();
	}
}
