/*
 * Shows a received contact invitation, identified by the intent's pending contact id, and offers
 * accept and ignore actions in a footer. Accepting either sends the accept request at once or
 * first asks the contact's security question in a dialog. Ignoring opens a dialog with block and
 * decline checkboxes. An intent action can trigger an accept or a silent delete straight from
 * onCreate. Requests go to the message model, cast to DataStore, through evict, and one observer
 * runs between onResume and onPause.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.ObservingImageView;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.dialogs.InfoCheckboxesDialog;
import com.IXTENO.ui.dialogs.InputDialog;
import com.IXTENO.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedPendingInviteActivity extends SlidingMenuActivity
{

	private FooterActionBar footerActionBar;

	ObservingImageView avatarView;

	TextView nameView;

	TextView pinView;

	TextView messageView;

	TextView dateView;

	/**
	 * Set in onCreate from the intent and used as the key for every lookup and request in this
	 * class.
	 */
	String pendingContactId;

	ContactProfile pendingContact;

	/**
	 * Cast to DataStore wherever a request is sent, so the model object must also be a DataStore.
	 */
	final BbmdsModel service = Alaska.getMessageModel();

	private final PanelCallbacks footerListener = new ReceivedPendingInviteActionListener(this);

	ObservableMonitor lifecycleObserver = new ReceivedInviteDataTask(this);

	// Asks whether to block future invitations and whether to send a decline response
	static void showIgnoreDialog(ReceivedPendingInviteActivity activity)
	{
		// The name is taken from the name view, not from the model, so it is whatever that view
		// currently shows.
		String name = activity.nameView.getText().toString();
		InfoCheckboxesDialog dialog = new InfoCheckboxesDialog(activity);
		dialog.setTitle(R.string.ignore_invitation);
		dialog.setFirstCheckboxLabel(R.string.block_future_invitations);
		// The name fills the format slot of the first line, and setSecondLine below does the same
		// for the decline text.
		dialog.setFirstLine(String.format(activity.getString(R.string.contact_will_be_added_to_blocked_contacts_list), name));
		dialog.secondCheckboxLabel = dialog.getContext().getString(R.string.send_decline_response);
		// The second checkbox text is assigned directly, so its row is shown or hidden here, and
		// views may be absent.
		if (dialog.secondCheckboxView != null && dialog.secondCheckbox != null)
		{
			if (!TextUtils.isEmpty(dialog.secondCheckboxLabel))
			{
				dialog.secondCheckboxView.setVisibility(View.VISIBLE);
				dialog.secondCheckbox.setVisibility(View.VISIBLE);
				dialog.secondCheckbox.setText(dialog.secondCheckboxLabel);
			}
			else
			{
				dialog.secondCheckboxView.setVisibility(View.GONE);
				dialog.secondCheckbox.setVisibility(View.GONE);
			}
		}
		dialog.setSecondLine(String.format(activity.getString(R.string.contact_will_see_declined_invitation), name));
		// The click listener receives both the activity and the dialog itself.
		dialog.setRightClickListener(new InviteIgnoreClickListener(activity, dialog));
		dialog.show();
	}

	static void markAsRead(ReceivedPendingInviteActivity activity)
	{
		// Builds a single-entry list {"id": pendingContactId, "read": true} and sends it as a list
		// change on the pendingContact list. A JSONException is only logged, and in that case
		// nothing is sent.
		JSONObject object = new JSONObject();
		List<JSONObject> list = new LinkedList<>();
		try
		{
			list.add(object.put("id", activity.pendingContactId).put("read", true));
			((DataStore)activity.service).evict(NoOpRequest.requestListChange(list, "pendingContact"));
		}
		catch (JSONException e)
		{
			BbmLog.logError(e);
		}
	}

	/**
	 * Precondition: getPendingContact must return a contact with a non-null securityQuestion for
	 * this id, or a NullPointerException is thrown. An empty question means the accept is sent
	 * without asking.
	 */
	final void acceptInvitation()
	{
		// Check for security question
		if (this.service.getPendingContact(this.pendingContactId).securityQuestion.isEmpty())
		{
			((DataStore)this.service).evict(NoOpRequest.contactInvitationAccept(this.pendingContactId));
			// The screen closes only on the direct path. When there is a question, it stays open
			// while the dialog is shown.
			finish();
		}
		else
		{
			// Get security answer
			final InputDialog dialog = new InputDialog(this);
			dialog.setTitle(R.string.dialog_invite_security_question_title);
			dialog.setFirstLine(this.service.getPendingContact(
					this.pendingContactId).securityQuestion);
			dialog.setHint(R.string.dialog_invite_security_question_hint);
			dialog.setInputType(32);
			dialog.setSecondLine(R.string.dialog_invite_security_question_tip);
			dialog.setRightClickListener(new AcceptInviteClickListener(this, dialog));
			dialog.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.pendingContactId = getIntent().getStringExtra(
				"pending_contact_id");
		// Setup runs only when finishIfFalse returns false. It is given the check that the id is
		// present and non-empty, along with the message for the failing case.
		if (!ToastUtil.finishIfFalse(this, (this.pendingContactId != null)
						&& (!this.pendingContactId.isEmpty()), "No pending contact ID specified in Intent"))
		{
			// The layout is inflated only after the id check passes.
			setContentView(R.layout.activity_received_pending_invite);
			ActionBar actionBar = getActionBar();
			actionBar.setCustomView(R.layout.view_actionbar_title);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			TextView actionBarTitle = (TextView)actionBar.getCustomView().findViewById(R.id.actionbar_title);
			actionBarTitle.setText(getResources().getString(R.string.received_pending_invite_title));
			this.footerActionBar = ((FooterActionBar)findViewById(R.id.footer_action_bar));
			this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_accept, R.string.received_pending_invite_accept), 0);
			this.footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_ignore, R.string.received_pending_invite_ignore), 1);
			this.footerActionBar.setOverflowEnabled(false);
			this.footerActionBar.setFooterActionBarListener(this.footerListener);
			this.avatarView = ((ObservingImageView)findViewById(R.id.received_pending_avatar));
			this.nameView = ((TextView)findViewById(R.id.received_pending_name));
			this.pinView = ((TextView)findViewById(R.id.received_pending_pin));
			this.messageView = ((TextView)findViewById(R.id.received_pending_message));
			this.dateView = ((TextView)findViewById(R.id.received_pending_date));
			// Intent actions act immediately after the views exist. Accept runs acceptInvitation,
			// which may finish the screen or open the question dialog. Ignore sends a delete with
			// both flags false without showing the ignore dialog, and it leaves the screen open.
			String buttonAction = getIntent().getAction();
			if ("intent_accept_action".equals(buttonAction)) {
				acceptInvitation();
			} else if ("intent_ignore_action".equals(buttonAction)) {
				((DataStore) this.service).evict(NoOpRequest.contactInvitationDelete(this.pendingContactId, false, false));
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The observer runs only while the screen is resumed.
		this.lifecycleObserver.start();
	}

	@Override
	protected void onPause()
	{
		this.lifecycleObserver.stop();
		super.onPause();
	}

}
