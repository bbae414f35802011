/*
 * Edits an existing group calendar event, reusing the add-event form inherited from
 * GroupEventsAddActivity. onCreate requires eventUri, shows a footer with a delete action, and
 * sends a clear-splat message for the event. setupHeaderBar gives cancel and save buttons.
 * loadEvent copies the stored event into the form, turning seconds into Dates and handling all-day
 * events. saveEvent checks the form and sends the updated event back in seconds. deleteEvent sends
 * a reorderListItems message carrying only the event uri, then finishes. Back runs backListener
 * instead of closing directly, and showDiscardDialog offers to discard the edits or keep editing.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.GroupClearSplatEventUpcoming;
import com.IXTENO.group.CalendarEvent;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.ui.ActionBarItem;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.ToastUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity handling the view and editing of a single event.
 */
public class GroupEventDetailsActivity extends GroupEventsAddActivity {
	/**
	 * Read from the intent in onCreate; it is used with groupUri to find the event.
	 */
	String eventUri;
	private FooterActionBar footerBar;
	private final ObservableMonitor sessionListener = new EventSaveTask(this);
	/**
	 * Started by onBackPressed; built at field initialisation with this activity.
	 */
	final AutoMonitor backListener = new EventChangeCheckTask(this);
	private final PanelCallbacks footerListener = new EventFooterListener(this);

	// Fills the form with the stored event; event times are stored in seconds
	static void loadEvent(GroupEventDetailsActivity activity) {
		// If no event matches eventUri and groupUri, the form is left as it is.
		CalendarEvent event = activity.service.getCalendarAppointment(activity.eventUri, activity.groupUri);
		if (event != null) {
			activity.subjectField.setText(event.subject);
			activity.locationField.setText(event.location);
			activity.notesField.setText(event.notes);
			activity.alldaySwitch.setChecked(event.allDayEvent);
			// Seconds become milliseconds; a stored start of 3600 becomes Date(3600000). The 1000L
			// keeps the multiplication in long arithmetic.
			Date start = new Date(event.start * 1000L);
			if (event.allDayEvent) {
				// The offset is stored, and startHourIsZero is set, as no start hour was saved.
				activity.startDayOfMonth = DateTimeUtil.getGmtDayOfMonth(start);
				activity.startTimePicker.setDate(DateTimeUtil.withHourOfDay(start, true, 0, activity.startDayOfMonth));
				activity.startHourIsZero = true;
			} else {
				activity.startTimePicker.setDate(start);
			}
			Date end = new Date(event.end * 1000L);
			if (event.allDayEvent) {
				// All-day events end at the start of the following day
				Date dayBefore = new Date(end.getTime() - 86400000L);
				// A stored all-day end of 172800 s becomes 172800000 ms, and the day before is
				// 86400000 ms, which is what the finish picker shows. saveEvent adds the day back.
				activity.finishTimePicker.setDate(DateTimeUtil.withHourOfDay(dayBefore, true, 1, DateTimeUtil.getGmtDayOfMonth(dayBefore)));
			} else {
				activity.finishTimePicker.setDate(end);
			}
		}
	}

	/**
	 * Discard closes through CloseClickListener; the edit button only dismisses the dialog and
	 * stays on the form.
	 */
	static void showDiscardDialog(GroupEventDetailsActivity activity) {
		InfoDialog dialog = new InfoDialog(activity);
		dialog.setTitle(R.string.group_event_discard_dialog_title);
		dialog.setFirstLine(R.string.group_event_discard_dialog_message);
		dialog.setLeftTextRes(R.string.group_event_discard_dialog_discard_button);
		dialog.setRightTextRes(R.string.group_event_discard_dialog_edit_button);
		dialog.setLeftClickListener(new CloseClickListener(activity));
		dialog.setRightClickListener(new DismissDialogListener(activity, dialog));
		dialog.show();
	}

	static void saveEvent(GroupEventDetailsActivity activity) {
		// If the event no longer exists, nothing is saved and the activity stays open.
		if (activity.service.getCalendarAppointment(activity.eventUri, activity.groupUri) != null) {
			String subject = activity.subjectField.getText().toString();
			String location = activity.locationField.getText().toString();
			String notes = activity.notesField.getText().toString();
			boolean allDay = activity.alldaySwitch.isChecked();
			Date start = activity.startTimePicker.getDate();
			Date end = activity.finishTimePicker.getDate();
			long startTime = start.getTime();
			long endTime = end.getTime();
			JSONObject object = new JSONObject();
			List<JSONObject> list = new LinkedList<>();
			// The empty subject is checked before the time order. Either alert leaves the activity
			// open so the user can correct the form.
			if (TextUtils.isEmpty(subject)) {
				activity.showAlert(R.string.group_event_no_subject_error_title, R.string.group_event_no_subject_error_info);
			} else if (end.before(start)) {
				activity.showAlert(R.string.group_events_invalid_time, R.string.group_events_time_notice);
			} else {
				try {
					// For all-day events one day is added back. A picker end of 86400000 ms is
					// stored as 172800000 ms, which is sent as 172800 s.
					long storedEnd = activity.alldaySwitch.isChecked() ? endTime + 86400000L : endTime;
					object.put("uri", activity.eventUri);
					object.put("subject", subject);
					object.put("location", location);
					object.put("notes", notes);
					object.put("allDayEvent", allDay);
					// Integer division drops any leftover milliseconds, for example 1500 ms
					// becomes 1 s.
					object.put("start", startTime / 1000L);
					object.put("end", storedEnd / 1000L);
					list.add(object);
					((GroupStoreBase) activity.service)
							.send(GroupStore.createListItemsBatch(list, "groupCalendarAppointment").setId(activity.groupUri));
				} catch (JSONException e) {
					// A JSON error is only logged; the activity still finishes below without
					// sending.
					BbmLog.logWarning(e);
				}
				activity.finish();
			}
		}
	}

	/**
	 * The message carries only the uri, sent as a single-item list to GroupStore.reorderListItems
	 * for the group.
	 */
	static void deleteEvent(GroupEventDetailsActivity activity) {
		JSONObject object = new JSONObject();
		List<JSONObject> list = new LinkedList<>();
		try {
			object.put("uri", activity.eventUri);
			list.add(object);
			((GroupStoreBase) activity.service)
					.send(GroupStore.reorderListItems(list, "groupCalendarAppointment").setId(activity.groupUri));
		} catch (JSONException e) {
			BbmLog.logError(e);
		}
		// Finishes even when building the message failed.
		activity.finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// May be null when the extra is absent; the check below handles that.
		eventUri = getIntent().getStringExtra("eventUri");
		// Without an event uri the screen finishes, and nothing below is set up.
		if (ToastUtil.finishIfFalse(this, eventUri != null && !eventUri.isEmpty(), "No Event ID specified in Intent")) {
			return;
		}

		// Only reached with a non-empty eventUri. The footer and shadow are made visible here, and
		// delete is its single action.
		footerBar = (FooterActionBar) this.findViewById(R.id.footer_action_bar);
		final ImageView shadow = (ImageView) findViewById(R.id.drop_shadow);
		// Make footerbar visible.
		footerBar.setVisibility(View.VISIBLE);
		shadow.setVisibility(View.VISIBLE);
		footerBar.addAction(new ActionBarItem(this, R.drawable.ic_overflow_delete, R.string.delete), 0);
		footerBar.setOverflowEnabled(false);
		footerBar.setFooterActionBarListener(footerListener);

		// Clear the event splat
		((GroupStoreBase) service).send(new GroupClearSplatEventUpcoming(eventUri, groupUri));
	}

	@Override
	protected final void setupHeaderBar() {
		final HeaderButtonActionBar headerActionBar = new HeaderButtonActionBar(this,
				this.getResources().getString(R.string.group_events_edit),
				this.getResources().getString(R.string.cancel_narrowbutton),
				this.getResources().getString(R.string.save));
		headerActionBar.setNegativeButtonOnClickListener(
				new NegativeButtonListener(this));
		headerActionBar.setPositiveButtonOnClickListener(
				new PositiveButtonListener(this));
		final ActionBar actionBar = getActionBar();
		final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(headerActionBar, params);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sessionListener.start();
	}

	@Override
	protected void onPause() {
		// Here super.onPause runs before the listener stops, unlike the usual stop-then-super
		// order.
		super.onPause();
		sessionListener.stop();
	}

	/**
	 * Checks for unsaved changes before leaving the activity.
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the screen closes only if backListener's work
		// does so.
		backListener.start();
	}
}
