/*
 * Collects a new group calendar event (subject, location, notes, an all-day switch, and start and
 * finish pickers) and saves it through the Save button of a custom header bar. onCreate fills the
 * pickers with a default slot from defaultStartTime and defaultEndTime. saveEvent validates the
 * form, turns it into a JSON appointment, sends it to the group store and closes. Back presses go
 * through confirmDiscard, which compares the form with freshly computed defaults and asks before
 * dropping any changes.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.RequestListAddRequest;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.ui.BottomUpTransition;
import com.IXTENO.ui.DateRangeCallback;
import com.IXTENO.ui.DateTimePickerView;
import com.IXTENO.ui.EditTextLimiter;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.HeaderButtonActionBar;
import com.IXTENO.ui.dialogs.InfoDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupEventsAddActivity extends BaseGroupConversationActivity {
    private LinearLayout rootLayout;
    protected EditText subjectField;
    protected EditText locationField;
    protected EditText notesField;
    protected DateTimePickerView startTimePicker;
    protected DateTimePickerView finishTimePicker;
    protected Switch alldaySwitch;
    private FooterActionBar footerBar;

    protected int savedStartHour;
    protected int startDayOfMonth;
    protected boolean startHourIsZero;

    protected GroupsModel service;

    /**
     * Validation runs in order: an empty subject is reported first, then an end earlier than the
     * start. An end equal to the start passes. A failed check shows an alert and keeps the form
     * open; otherwise one appointment is sent as a one-element list of type
     * "groupCalendarAppointment", addressed by the group URI.
     */
    void saveEvent() {
        JSONObject event = new JSONObject();
        List<JSONObject> events = new LinkedList<>();
        Date startTime = startTimePicker.getDate();
        Date endTime = finishTimePicker.getDate();
        if (subjectField.length() == 0) {
            showAlert(R.string.group_event_no_subject_error_title, R.string.group_event_no_subject_error_info);
        } else if (endTime.before(startTime)) {
            showAlert(R.string.group_events_invalid_time, R.string.group_events_time_notice);
        } else {
            // 86400000 ms is 24 hours, so an all-day event ending at 09:00 is sent as ending at
            // 09:00 the next day. Dividing by 1000 drops the milliseconds: 1,700,000,000,500 ms is
            // sent as 1,700,000,000 s.
            try {
                // an all-day event ends one day after the chosen end date
                Date sentEndTime = alldaySwitch.isChecked() ? new Date(endTime.getTime() + 86400000L) : endTime;
                // times are sent in seconds
                events.add(event.put("allDayEvent", alldaySwitch.isChecked())
                        .put("subject", subjectField.getText().toString())
                        .put("location", locationField.getText().toString()).put("notes", notesField.getText().toString())
                        .put("start", startTime.getTime() / 1000L).put("end", sentEndTime.getTime() / 1000L));
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
            ((GroupStoreBase) service)
                    .send(new RequestListAddRequest(events, "groupCalendarAppointment").setId(groupUri));
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_events_add);

        service = Alaska.getContactModel();

        this.menuSwipeEnabled = false;

        rootLayout = (LinearLayout) this.findViewById(R.id.viewRoot);
        footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The footer bar and drop shadow are hidden, because saving and cancelling go through the
        // header bar built in setupHeaderBar.
        footerBar.setVisibility(View.GONE);

        final ImageView shadow = (ImageView) findViewById(R.id.drop_shadow);
        shadow.setVisibility(View.GONE);

        subjectField = (EditText) findViewById(R.id.subjectField);
        // Subject and location are capped at 1024 characters and notes at 8500.
        EditTextLimiter.setMaxLength(subjectField, 1024);
        subjectField.requestFocus();
        locationField = (EditText) findViewById(R.id.locationField);
        EditTextLimiter.setMaxLength(locationField, 1024);
        notesField = (EditText) findViewById(R.id.notesField);
        EditTextLimiter.setMaxLength(notesField, 8500);

        alldaySwitch = (Switch) findViewById(R.id.allday_switch);

        startTimePicker = (DateTimePickerView) findViewById(R.id.startTime);
        finishTimePicker = (DateTimePickerView) findViewById(R.id.finishTime);
        // Only the start picker gets a change listener. dateTimeChangeListener is an instance
        // field set when the object is constructed, so it is already set here even though it is
        // declared further down.
        startTimePicker.setOnDateTimePickerViewChangeListener(dateTimeChangeListener);

        Date startTime = defaultStartTime();
        Date endTime = defaultEndTime(startTime);

        startTimePicker.setDate(startTime);
        finishTimePicker.setDate(endTime);

        rootLayout.setOnClickListener(new RootLayoutClickListener(this));
        alldaySwitch.setOnCheckedChangeListener(new AllDayCheckedListener(this));

        setupHeaderBar();
    }

    public GroupEventsAddActivity() {
        super();
        this.addCallback(new BottomUpTransition());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void setupHeaderBar() {
        HeaderButtonActionBar headerBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.group_events_add),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.save));
        headerBar.setNegativeButtonOnClickListener(new NegativeButtonClickListener(this));
        headerBar.setPositiveButtonOnClickListener(new PositiveButtonClickListener(this));

        ActionBar actionBar = this.getActionBar();
        actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    /**
     * Rounds one hour from now down to the hour, then moves results outside 09:00–16:00 to 09:00.
     * At 14:45 the result is 15:00. At 16:20 it becomes 17:00, which is at least 17, so it moves
     * to 09:00 the next day. At 23:30 it becomes 00:00 the next day, which is below 9, so it
     * becomes 09:00 that day.
     */
    private static Date defaultStartTime() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, 1);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (cal.get(Calendar.HOUR_OF_DAY) >= 17) { //5pm
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.add(Calendar.DATE, 1);
        } else if (cal.get(Calendar.HOUR_OF_DAY) < 9) {
            cal.set(Calendar.HOUR_OF_DAY, 9);
        }

        return cal.getTime();
    }

    /**
     * Adds one hour and zeroes seconds and milliseconds, so 09:00 gives 10:00 and 23:00 gives
     * 00:00 the next day.
     */
    private static Date defaultEndTime(Date startTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        cal.add(Calendar.HOUR, 1);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    protected final boolean confirmDiscard() {
        // Text that is only whitespace counts as empty, and times are compared in whole seconds.
        // The defaults are recomputed here rather than remembered from onCreate, so if the clock
        // has crossed an hour since the form opened, untouched pickers no longer match and the
        // prompt appears.
        boolean shouldPrompt = !subjectField.getText().toString().trim().isEmpty() || !locationField.getText().toString().trim().isEmpty() || !notesField.getText().toString().trim().isEmpty() || alldaySwitch.isChecked() || startTimePicker.getDate().getTime() / 1000 != defaultStartTime().getTime() / 1000 || finishTimePicker.getDate().getTime() / 1000 != defaultEndTime(defaultStartTime()).getTime() / 1000;

        if (shouldPrompt) {
            InfoDialog discardDialog = new InfoDialog(this);
            discardDialog.setTitle(R.string.group_event_discard_dialog_title);
            discardDialog.setFirstLine(R.string.group_event_discard_dialog_message);
            discardDialog.setLeftTextRes(R.string.group_event_discard_dialog_discard_button);
            discardDialog.setRightTextRes(R.string.group_event_discard_dialog_edit_button);
            discardDialog.setLeftClickListener(new GroupEventFinishClickListener(this));
            discardDialog.setRightClickListener(new GroupEventDismissDialogClickListener(this, discardDialog));
            discardDialog.show();
        } else {
            finish();
        }

        // True means a dialog is showing. False means finish has already been called.
        return shouldPrompt;
    }

    private final DateRangeCallback dateTimeChangeListener = new DateRangeChangeListener(this);

    /**
     * A single-button dialog: the right button is hidden and the left one reads OK.
     */
    protected final void showAlert(final int dialogTitle, final int message) {
        InfoDialog alert = new InfoDialog(this);
        alert.setTitle(dialogTitle);
        alert.setFirstLine(message);
        alert.setRightVisible(false);
        alert.setLeftTextRes(R.string.ok);
        alert.show();
    }
}
