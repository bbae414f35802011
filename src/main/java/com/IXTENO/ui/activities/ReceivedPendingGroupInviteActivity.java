/*
 * Shows one received group invitation and offers accept and ignore actions in a two-button footer.
 * onCreate reads the invite id from the intent and binds the views. onResume starts the invitation
 * and contact observers and sends a GroupClearSplatInvitation for that id, and onPause stops both
 * observers again. The static helpers take the activity as an argument. Two build passphrase texts
 * from the invitation's attempt counters, one compares the derived count against maxAttempts
 * before starting the accept poller, and one starts a DeclineInviteCheck.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupClearSplatInvitation;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.ToastUtil;

public class ReceivedPendingGroupInviteActivity extends SlidingMenuActivity
{

	ObservingImageView avatarView;

	FooterActionBar footerActionBar;

	TextView nameView;

	/**
	 * Limit that startAcceptIfBelowLimit compares attemptCount against; reaching or passing it
	 * shows the limit message instead of starting the poller.
	 */
	int maxAttempts;

	TextView pinView;

	TextView messageView;

	TextView dateView;

	TextView statusMessageView;

	TextView actionBarTitle;

	Context context;

	/**
	 * Read by startAcceptIfBelowLimit through getValue().intValue(), so its value must not be null
	 * when that helper runs.
	 */
	DerivedValue<Integer> attemptCount = new PendingGroupCountLoader(this);

	/**
	 * Both observers are started in onResume and stopped in onPause, so they only run while the
	 * screen is in front.
	 */
	private final ObservableMonitor inviteObserver = new ReceivedPendingGroupInviteRefreshTask(this);

	private final ObservableMonitor contactObserver = new MaxGroupsLoadTask(this);

	private final PanelCallbacks footerListener = new ReceivedPendingGroupInviteActionListener(this);

	/**
	 * Its client sends the clear request on every resume.
	 */
	final ServiceComponents serviceComponents = Alaska.getModels();

	/**
	 * Per instance, so each screen keeps the id stored by its own onCreate.
	 */
	String inviteId;

	/**
	 * Started only from startAcceptIfBelowLimit; onPause stops the other two observers but not
	 * this one.
	 */
	final AutoMonitor poller = new AcceptInviteCheck(this);

	// Prompt asking for the passphrase, with the attempt number once an attempt was used
	static String getPassphrasePrompt(ReceivedPendingGroupInviteActivity activity, GroupInvitation invitation)
	{
		String prompt;
		if (ProtectionUtils.isProtectionAllowed(invitation))
		{
			long maxAttempts = invitation.attemptsMax;
			// Used attempts are derived from the counters. With attemptsMax 3 and
			// attemptsRemaining 1, used is 2, so the prompt is formatted with 3 and 3. With
			// remaining 3, used is 0 and the plain prompt without numbers is chosen.
			long usedAttempts = maxAttempts - invitation.attemptsRemaining;
			prompt = usedAttempts == 0L ? activity.getResources().getString(R.string.group_invite_enter_passphrase)
					: activity.getResources().getString(R.string.group_invite_enter_passphrase_multi_attempts,
							Long.valueOf(usedAttempts + 1L), Long.valueOf(maxAttempts));
		}
		else
		{
			// Invitations that do not allow protection get no prompt, so callers must handle null.
			prompt = null;
		}
		return prompt;
	}

	// Status text for the passphrase attempts, or null when there is nothing to show
	static String getPassphraseStatus(ReceivedPendingGroupInviteActivity activity, GroupInvitation invitation)
	{
		if (ProtectionUtils.isProtectionAllowed(invitation))
		{
			long maxAttempts = invitation.attemptsMax;
			// The exhausted case is checked first, so remaining 0 reports the limit even when
			// attemptsMax is also 0.
			if (invitation.attemptsRemaining == 0L)
			{
				return activity.getResources().getString(R.string.group_invite_status_enter_passphrase_max_attempts_reached);
			}
			// Example with attemptsMax 3: remaining 2 or 1 gives the retry status, while remaining
			// 3 means nothing was tried yet and falls through to null.
			if (invitation.attemptsRemaining < maxAttempts)
			{
				return activity.getResources().getString(R.string.group_invite_status_enter_passphrase_multi_attempts);
			}
		}
		return null;
	}

	// Shows the limit dialog when the group limit is reached, otherwise starts polling for the accepted invite
	static void startAcceptIfBelowLimit(ReceivedPendingGroupInviteActivity activity)
	{
		// With maxAttempts 30 and a count of 30, the limit message is shown with that count and
		// nothing is polled. A count of 29 starts the poller instead.
		if (activity.attemptCount.getValue().intValue() >= activity.maxAttempts)
		{
			GroupActivityUtils.showMaxLimitMessage(activity, activity.findViewById(R.id.received_pending_contact_content), activity.attemptCount.getValue().intValue());
		}
		else
		{
			activity.poller.start();
		}
	}

	static void refreshGroupChats(ReceivedPendingGroupInviteActivity activity)
	{
		// A new check object is created and started on each call, so repeated calls start separate
		// checks.
		new DeclineInviteCheck(activity).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_received_pending_invite );
		Intent intent = getIntent();
		this.context = this;
		// A missing or empty extra makes finishIfFalse end the screen, and all of the view setup
		// below is skipped.
		inviteId = intent.getStringExtra("invite_id");

		if (!ToastUtil.finishIfFalse(this, (inviteId != null && !inviteId.isEmpty()), "No invite ID specified in Intent"))
		{
			ActionBar actionBar = getActionBar();
			actionBar.setCustomView(R.layout.view_actionbar_title);
			// The action bar shows only the custom title view.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			this.actionBarTitle = ((TextView)actionBar.getCustomView().findViewById(R.id.actionbar_title));

			this.footerActionBar = ((FooterActionBar)findViewById(R.id.footer_action_bar));

			// Accept is added at position 0 and ignore at position 1, and the overflow menu is
			// turned off so only these two actions show.
			this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_accept, R.string.received_pending_invite_accept), 0);
			this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_ignore, R.string.received_pending_invite_ignore), 1);
			this.footerActionBar.setOverflowEnabled(false);

			this.footerActionBar.setFooterActionBarListener(this.footerListener);

			this.avatarView = ((ObservingImageView)findViewById(R.id.received_pending_avatar));

			this.nameView = ((TextView)findViewById(R.id.received_pending_name));

			this.pinView = ((TextView)findViewById(R.id.received_pending_pin));
			this.messageView = ((TextView)findViewById(R.id.received_pending_message));
			this.statusMessageView = ((TextView)findViewById(R.id.status_message));
			this.dateView = ((TextView)findViewById(R.id.received_pending_date));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.inviteObserver.start();
		// The clear request is sent on every resume, between starting the two observers, using the
		// id stored in onCreate.
		this.serviceComponents.client.send(new GroupClearSplatInvitation().withInvitationId(inviteId));
		this.contactObserver.start();
	}

	@Override
	protected void onPause()
	{
		this.inviteObserver.stop();
		this.contactObserver.stop();
		super.onPause();
	}

}
