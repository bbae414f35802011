/*
 * Builds an editor for a channel's weekly chat hours from the "officeHours" JSON array and the
 * "alwaysAvailable" flag in the launching intent. onCreate first fills officeHours with seven
 * default day entries and lays the incoming entries over them, then inflates one row per entry,
 * each with a day toggle and two time pickers. The order matters because buildDayViews reads
 * officeHours and setHoursVisible needs the container view already found. Checking the
 * always-available switch hides the whole block of day rows. setOfficeHoursResult turns the shared
 * officeHours list and the switch state back into a result intent.
 */
package com.IXTENO.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.DateRangeCallback;
import com.IXTENO.ui.DateTimePickerView;
import com.IXTENO.ui.FooterActionBar;
import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.ChannelHelper;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelOfficeHoursSettingsActivity<ViewHolder> extends SlidingMenuActivity {

    Switch alwaysAvailableSwitch;
    private ViewGroup dayHoursContainer;
    OfficeHoursSlot hoursTagAdapter;
    ArrayList<JSONObject> officeHours;
    ArrayList dayViews;

    private final String defaultStartTime = "09:00";
    private final String defaultEndTime = "17:00";
    /**
     * parseTime stamps every time with this year, two years before the current one (Y-2 when the
     * current year is Y), so all picker dates share one year and take their month and day from the
     * day they are built.
     */
    private final int baseYear = Calendar.getInstance().get(Calendar.YEAR) - 2;
    private final DateFormatSymbols dateSymbols = new DateFormatSymbols();
    /**
     * Locale.US keeps the "HH:mm" digits ASCII whatever the device locale is.
     */
    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private final View.OnClickListener dayClickListener = new DayTagClickListener(this);
    private final DateRangeCallback pickerChangeListener = new DateTimeChangeListener(this);
    private final CompoundButton.OnCheckedChangeListener dayCheckedListener = new AvailabilityCheckedListener(this);

    /**
     * Passes the switch state straight to setHoursVisible, where true hides the day rows.
     */
    static void applyAlwaysAvailable(ChannelOfficeHoursSettingsActivity activity, boolean alwaysAvailable) {
        activity.setHoursVisible(alwaysAvailable);
    }

    /**
     * officeHours is serialised in its current list order, e.g.
     * [{"dayOfWeek":0,"available":false,"startTime":"09:00","endTime":"17:00"},...], and the
     * result code passed is 1, not RESULT_OK.
     */
    static void setOfficeHoursResult(ChannelOfficeHoursSettingsActivity activity) {
        JSONArray officeHoursJSON = new JSONArray(activity.officeHours);
        Intent intent = new Intent(activity, ChannelSettingsActivity.class);
        intent.putExtra("officeHours", officeHoursJSON.toString());
        intent.putExtra("alwaysAvailable", activity.alwaysAvailableSwitch.isChecked());
        activity.setResult(1, intent);
    }

    public ChannelOfficeHoursSettingsActivity() {
        super(null);
        menuSwipeEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_office_hours_settings);

        String officeHoursJSONString = getIntent().getStringExtra("officeHours");
        boolean allwaysAvailable = getIntent().getBooleanExtra("alwaysAvailable", false);

        // A parsing failure here is logged rather than rethrown.
        try {
            JSONArray officeHoursJSON = new JSONArray(officeHoursJSONString);
            loadOfficeHours(officeHoursJSON);
        } catch (Exception e) {
            BbmLog.logError(e);
        }

        alwaysAvailableSwitch = (Switch) findViewById(R.id.allways_available);
        dayHoursContainer = (ViewGroup) findViewById(R.id.day_hours_view);

        buildDayViews();

        // setChecked runs before the listener is attached, so restoring the incoming state does
        // not fire OfficeHoursSwitchListener.
        alwaysAvailableSwitch.setChecked(allwaysAvailable);
        alwaysAvailableSwitch.setOnCheckedChangeListener(new OfficeHoursSwitchListener(this));
        setHoursVisible(allwaysAvailable);

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_title);
        ((TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title)).setText(R.string.channel_settings_chat_hours);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.setOverflowEnabled(false); // turn off "..."
        final PanelCallbacks footerActionBarListener = new ChannelOfficeHoursCallback(this);
        footerActionBar.setFooterActionBarListener(footerActionBarListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onAlwaysAvailableClicked(View view) {
        setHoursVisible(((Switch) view).isChecked());
    }

    /**
     * Checked means always available, so the per-day rows are set to GONE and take no layout
     * space; unchecked shows them.
     */
    private void setHoursVisible(boolean checked) {
        dayHoursContainer.setVisibility(checked ? View.GONE : View.VISIBLE);
    }

    private void loadOfficeHours(JSONArray officeHoursJSON) {
        officeHours = new ArrayList<JSONObject>();

        // Default weekdays to available and weekends to unavailable, each at the position matching the day of the week
        for (int i = 0; i < 7; i++) {
            try {
                JSONObject tempOfficeHours = new JSONObject();
                tempOfficeHours.put("dayOfWeek", i);
                tempOfficeHours.put("available", (i == 6 || i == 0) ? false : true);
                tempOfficeHours.put("startTime", "09:00");
                tempOfficeHours.put("endTime", "17:00");

                officeHours.add(i, tempOfficeHours);
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }

        // Each incoming entry replaces the default at the index given by its own dayOfWeek, so an
        // input of [{"dayOfWeek":2,...}] changes only index 2 and the other six keep their
        // defaults. A later entry with the same dayOfWeek overwrites an earlier one, and an entry
        // without an int dayOfWeek throws JSONException, which is logged before that entry is
        // skipped.
        for (int j = 0; j < officeHoursJSON.length(); j++) {
            try {
                int dayOfWeek = officeHoursJSON.getJSONObject(j).getInt("dayOfWeek");
                officeHours.set(dayOfWeek, officeHoursJSON.getJSONObject(j));
            } catch (JSONException e) {
                BbmLog.logError(e);
            }
        }

        ChannelHelper.sortSchedules(officeHours);
    }

    /**
     * Expects text with a colon and numeric parts on both sides; "09:30" gives 09:30:00.000 on
     * today's month and day in baseYear, while text without a colon or with non-numeric parts
     * throws.
     */
    private Date parseTime(String timestamp) {
        final String[] parts = timestamp.split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);

        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.YEAR, baseYear);

        return cal.getTime();
    }

    /**
     * Inflates one row for each officeHours index 0 to 6, so officeHours must already hold seven
     * entries.
     */
    private void buildDayViews() {
        dayViews = new ArrayList<OfficeHoursRow>();
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (int index = 0; index < 7; index++) {
            final View dayView = inflater.inflate(R.layout.list_item_office_hours, dayHoursContainer, false);

            final OfficeHoursRow row = new OfficeHoursRow(this);
            row.toggle = (Switch) dayView.findViewById(R.id.allow_bbm_chats);
            row.container = dayView.findViewById(R.id.day_hours);
            // endPicker holds the view with id start_time and startPicker holds the end_time view;
            // the locals start and end below follow the view ids, not the field names.
            row.endPicker = (DateTimePickerView) dayView.findViewById(R.id.start_time);
            row.startPicker = (DateTimePickerView) dayView.findViewById(R.id.end_time);

            final Switch toggle = row.toggle;
            final View container = row.container;
            final DateTimePickerView start = row.endPicker;
            final DateTimePickerView end = row.startPicker;

            start.setMode(2);
            end.setMode(2);

            toggle.setOnClickListener(dayClickListener);
            start.setOnDateTimePickerViewChangeListener(pickerChangeListener);
            end.setOnDateTimePickerViewChangeListener(pickerChangeListener);

            // All seven rows share the same listener instances, and each view's tag records its
            // row index and whether it is the toggle, the start picker or the end picker.
            toggle.setTag(new OfficeHoursSlot(this, index, DayPart.TOGGLE));
            start.setTag(new OfficeHoursSlot(this, index, DayPart.START));
            end.setTag(new OfficeHoursSlot(this, index, DayPart.END));

            final JSONObject hours = officeHours.get(index);

            // In JSON, days range from 0 to 6 -> sun to sat
            // In java, days range from 1 to 7 -> sun to sat
            toggle.setText(dateSymbols.getShortWeekdays()[hours.optInt("dayOfWeek", 0) + 1]);
            // The label comes from the entry's own dayOfWeek, not from index; dayOfWeek 1 becomes
            // index 2, Calendar.MONDAY, which gives the locale's short Monday name.
            toggle.setChecked(hours.optBoolean("available", false));
            // An unavailable day shows only its toggle, with its time pickers hidden.
            container.setVisibility(toggle.isChecked() ? View.VISIBLE : View.GONE);

            start.setDate(parseTime(hours.optString("startTime", defaultStartTime)));
            end.setDate(parseTime(hours.optString("endTime", defaultEndTime)));

            // Each picker is bounded by the other with a one-minute gap, so with 09:00 and 17:00
            // the start can go up to 16:59 and the end down to 09:01.
            start.setMaxDateTime(minusOneMinute(end.getDate()));
            end.setMinDateTime(plusOneMinute(start.getDate()));

            // Attached after setChecked so the initial state set above does not trigger it.
            toggle.setOnCheckedChangeListener(dayCheckedListener);
            start.setOnDateTimePickerViewClickListener(dayClickListener);
            end.setOnDateTimePickerViewClickListener(dayClickListener);

            dayViews.add(index, row);
            dayHoursContainer.addView(dayView);
        }
    }

    /**
     * Steps back 60 000 ms unless the time is exactly 00:00, so a midnight end time gives a 00:00
     * maximum rather than 23:59 of the day before.
     */
    static Date minusOneMinute(Date dt) {
        long time = dt.getTime();
        if (!(dt.getHours() == 0 && dt.getMinutes() == 0)) {
            time -= 60000;
        }
        return new Date(time);
    }

    /**
     * Adds 60 000 ms, so a 09:00 start gives the end picker a 09:01 minimum.
     */
    static Date plusOneMinute(Date dt) {
        long time = dt.getTime();
        if (!(dt.getHours() == 24 && dt.getMinutes() == 0)) {
            time += 60000;
        }
        return new Date(time);
    }
}
