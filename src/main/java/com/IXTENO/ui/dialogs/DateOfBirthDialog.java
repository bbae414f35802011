/*
 * Modal dialog that asks for a date of birth with year, month and day spinners and sends it as
 * seconds since the epoch at midnight UTC. onCreate finds the views and fills the spinners so that
 * today is preselected. The static helpers take the dialog as an argument and keep month and day
 * no later than today, switch the submit button, show the loading state or show an error. The
 * lifecycle helper runs from onCreate until dismiss, and a setup-error listener is registered at
 * the moment the date is sent.
 */
package com.IXTENO.ui.dialogs;

import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import com.IXTENO.model.ProfileChangeCommand;
import com.IXTENO.model.DataStore;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateOfBirthDialog extends Dialog
{
    /**
     * Only its store is used, kept in userData.
     */
    private final ServiceComponents service;
    final Activity activity;
    final BbmdsModel userData;
    public DialogActionCallback callback;
    /**
     * Built around this dialog, started in onCreate and stopped in dismiss, so the two must stay
     * paired.
     */
    private final ObservableMonitor lifecycleHelper;
    /**
     * Years from the current one down to 1900, newest first.
     */
    private ArrayList<Integer> yearValues;
    ProgressBar progressBar;
    TextView titleText;
    TextView verifyMessageText;
    TextView dobMessageText;
    Spinner yearSpinner;
    Spinner monthSpinner;
    Spinner daySpinner;
    TextView submitButton;
    private TextView cancelButton;
    TextView errorButton;
    private ArrayAdapter<Integer> yearAdapter;
    ArrayAdapter<String> monthAdapter;
    ArrayAdapter<Integer> dayAdapter;
    /**
     * Backing list for the day adapter. updateDateValues replaces it and copies it into the
     * adapter only when the sizes differ.
     */
    ArrayList<Integer> dayValues;
    /**
     * Backing list for the month adapter, always starting at January, so a spinner position equals
     * a Calendar month index.
     */
    ArrayList<String> monthValues;
    View datePicker;
    View buttonsLayout;
    /**
     * Set to UTC in onCreate. The submitted date is built in this zone.
     */
    TimeZone timeZone;
    /**
     * Attached only to the month and year spinners, because changing the day never changes which
     * months or days are allowed.
     */
    private final AdapterView.OnItemSelectedListener spinnerSelectedListener;
    /**
     * One listener shared by the submit, cancel and error buttons.
     */
    private final View.OnClickListener buttonClickListener;
    
    public DateOfBirthDialog(final Activity activity) {
        super(activity);
        this.service = Alaska.getModels();
        this.userData = this.service.store;
        // The helpers only keep this dialog here; nothing starts until onCreate.
        this.lifecycleHelper  =  new ConfirmActionHandler(this);
        this.spinnerSelectedListener = new SpinnerSelectionListener(this);
        this.buttonClickListener = new CloseClickListener(this);
        this.activity = activity;
    }

    static void showError(final DateOfBirthDialog dialog, final String message) {
        // The title is replaced before the other views are hidden, and the message view is reused
        // to show the error text.
        dialog.titleText.setText(dialog.activity.getString(R.string.blackberry_channels));
        // Only the message and the error button stay
        // visible.
        dialog.progressBar.setVisibility(View.GONE);
        dialog.verifyMessageText.setVisibility(View.GONE);
        dialog.datePicker.setVisibility(View.GONE);
        dialog.buttonsLayout.setVisibility(View.GONE);
        dialog.dobMessageText.setVisibility(View.VISIBLE);
        dialog.dobMessageText.setText(message);
        dialog.errorButton.setVisibility(View.VISIBLE);
    }

    // Restricts the month and day choices so no date after today can be picked.
    static void updateDateValues(final DateOfBirthDialog dialog) {
        // All selections are read before the adapters change, so the old choices can be checked
        // against the new lists at the end.
        final Calendar now = Calendar.getInstance();
        final int selectedYear = (Integer) dialog.yearSpinner.getSelectedItem();
        final String selectedMonth = (String) dialog.monthSpinner.getSelectedItem();
        final int selectedDay = (Integer) dialog.daySpinner.getSelectedItem();
        final int monthPosition = dialog.monthSpinner.getSelectedItemPosition();
        // For a past year all twelve months are offered, and days follow
        // the month's length, e.g. February 2000 gives 1 to 29.
        if (selectedYear < now.get(Calendar.YEAR)) {
            // Month names are rebuilt only when the count differs. For a past year the full list
            // is 12.
            if (dialog.monthAdapter.getCount() != 12) {
                dialog.monthValues = shortMonthNames(11);
            }
            dialog.dayValues = buildNumberRange(1, new GregorianCalendar(selectedYear, monthPosition, 1).getActualMaximum(Calendar.DAY_OF_MONTH), false);
        }
        else {
            // For the current year only months up to now are offered. In May, MONTH is 4, so the
            // list holds five names, January to May.
            final int monthCount = now.get(Calendar.MONTH) + 1;
            if (dialog.monthAdapter.getCount() != monthCount) {
                dialog.monthValues = shortMonthNames(now.get(Calendar.MONTH));
            }
            // The current month caps days at today, so on the 17th the days are 1 to 17. An
            // earlier month gets its full length. The position is the one selected before the
            // month list changes.
            if (monthPosition >= now.get(Calendar.MONTH)) {
                dialog.dayValues = buildNumberRange(1, now.get(Calendar.DAY_OF_MONTH), false);
            }
            else {
                dialog.dayValues = buildNumberRange(1, new GregorianCalendar(selectedYear, monthPosition, 1).getActualMaximum(Calendar.DAY_OF_MONTH), false);
            }
        }
        // Adapters are refilled only when their size changed. Two lists of equal length count as
        // the same, so their contents are not compared.
        if (dialog.monthAdapter.getCount() != dialog.monthValues.size()) {
            dialog.monthAdapter.clear();
            if (dialog.monthValues != null) {
                for (final String month : dialog.monthValues) {
                    // Inserting at getCount appends, which keeps calendar order.
                    dialog.monthAdapter.insert(month, dialog.monthAdapter.getCount());
                }
            }
            dialog.monthAdapter.notifyDataSetChanged();
        }
        if (dialog.dayAdapter.getCount() != dialog.dayValues.size()) {
            dialog.dayAdapter.clear();
            if (dialog.dayValues != null) {
                for (final Integer day : dialog.dayValues) {
                    final int dayValue = day;
                    dialog.dayAdapter.insert(dayValue, dialog.dayAdapter.getCount());
                }
            }
            dialog.dayAdapter.notifyDataSetChanged();
        }
        // A month that no longer exists falls back to the last one. For example, November picked
        // and then the current year chosen in May gives May.
        if (dialog.monthValues.indexOf(selectedMonth) == -1) {
            dialog.monthSpinner.setSelection(dialog.monthValues.size() - 1);
        }
        // Day 31 picked and then April gives index 29, which is day 30.
        if (dialog.dayValues.indexOf(Integer.valueOf(selectedDay)) == -1) {
            dialog.daySpinner.setSelection(dialog.dayValues.size() - 1);
        }
    }

    /**
     * Used for the loading state: setLoading(true) hides the picker, shows the progress bar and
     * disables submit.
     */
    static void showLoading(final DateOfBirthDialog dialog) {
        dialog.setLoading(true);
    }

    // Sends the chosen date, as UTC seconds, and listens for a setup error.
    static void submitDateOfBirth(final DateOfBirthDialog dialog) {
        // Submit is disabled first, so further taps are ignored while the change is pending.
        dialog.setSubmitEnabled(false);
        final int year = (Integer) dialog.yearSpinner.getSelectedItem();
        // The month comes from the spinner position, not the name, because the list always starts
        // at January.
        final int month = dialog.monthSpinner.getSelectedItemPosition();
        final int day = (Integer) dialog.daySpinner.getSelectedItem();
        final Calendar birthDate = Calendar.getInstance(dialog.timeZone);
        // The milliseconds set by getInstance are left in place, and the division by 1000 below
        // drops them. For example, 1 January 2000 gives 946684800.
        birthDate.set(year, month, day, 0, 0, 0);
        final Date time = birthDate.getTime();
        final DateOfBirthResponseHandler errorListener = new DateOfBirthResponseHandler(dialog);
        // The error listener is registered, with the dialog as owner, before the command is passed
        // on, so it is in place for any error that follows.
        Alaska.getMessageModel().channelUi.registerByName("channelsSetupError", errorListener, dialog);
        final long seconds = time.getTime() / 1000L;
        ((DataStore) Alaska.getMessageModel()).evict(new ProfileChangeCommand().withDateOfBirth(seconds));
    }

    /**
     * Sets submit back to clickable with the normal text color.
     */
    static void enableSubmit(final DateOfBirthDialog dialog) {
        dialog.setSubmitEnabled(true);
    }
    
    @Override
    public final void dismiss() {
        // Stops the helper started in onCreate before the window goes away.
        this.lifecycleHelper.stop();
        super.dismiss();
    }
    
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleHelper.start();
        // Window features must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        this.setContentView(R.layout.dialog_channel_dateofbirth);
        // Back presses and outside taps do not close the dialog; the buttons are the way out.
        this.setCancelable(false);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progress_bar);
        this.titleText = (TextView)this.findViewById(R.id.dialog_title);
        this.verifyMessageText = (TextView)this.findViewById(R.id.dob_verify_message);
        this.dobMessageText = (TextView)this.findViewById(R.id.dob_message);
        this.yearSpinner = (Spinner)this.findViewById(R.id.dob_year);
        this.monthSpinner = (Spinner)this.findViewById(R.id.dob_month);
        this.daySpinner = (Spinner)this.findViewById(R.id.dob_day);
        this.submitButton = (TextView)this.findViewById(R.id.dob_submit);
        this.cancelButton = (TextView)this.findViewById(R.id.dob_cancel);
        this.errorButton = (TextView)this.findViewById(R.id.dob_error_button);
        this.datePicker = this.findViewById(R.id.dob_date_picker);
        this.buttonsLayout = this.findViewById(R.id.dob_buttons);
        // A fixed UTC zone makes the submitted midnight the same on every device.
        this.timeZone = TimeZone.getTimeZone("Etc/UTC");
        final Calendar now = Calendar.getInstance();
        final int day = now.get(Calendar.DAY_OF_MONTH);
        final int month = now.get(Calendar.MONTH);
        final int year = now.get(Calendar.YEAR);
        // The first lists assume the current year: days run from 1 to today and months from
        // January to now.
        this.dayValues = buildNumberRange(1, day, false);
        this.dayAdapter = new ArrayAdapter<Integer>(this.activity, 17367048, this.dayValues);
        this.dayAdapter.setDropDownViewResource(17367049);
        this.daySpinner.setAdapter(this.dayAdapter);
        // Selecting the last entries preselects today's day and month.
        this.daySpinner.setSelection(this.dayValues.size() - 1);
        this.monthValues = shortMonthNames( month);
        this.monthAdapter = new ArrayAdapter<String>(this.activity, 17367048, this.monthValues);
        this.monthAdapter.setDropDownViewResource(17367049);
        this.monthSpinner.setAdapter(this.monthAdapter);
        this.monthSpinner.setSelection( this.monthValues.size() - 1);
        // Years are reversed, so position 0 is the current year and matches the month and day
        // lists built above.
        this.yearValues = buildNumberRange(1900, year, true);
        this.yearAdapter = new ArrayAdapter<Integer>(this.activity, 17367048, this.yearValues);
        this.yearAdapter.setDropDownViewResource(17367049);
        this.yearSpinner.setAdapter(this.yearAdapter);
        this.yearSpinner.setSelection(0);
        // The listeners are set after the adapters and selections, so these setup choices are made
        // before any listener is attached.
        this.monthSpinner.setOnItemSelectedListener(this.spinnerSelectedListener);
        this.yearSpinner.setOnItemSelectedListener(this.spinnerSelectedListener);
        this.submitButton.setClickable(true);
        this.submitButton.setOnClickListener(this.buttonClickListener);
        this.submitButton.setClickable(true);
        this.cancelButton.setOnClickListener(this.buttonClickListener);
        this.errorButton.setClickable(true);
        this.errorButton.setOnClickListener(this.buttonClickListener);
        // Ends in the picker state, with submit enabled and the error button hidden.
        this.setLoading(false);
    }
    
    /**
     * Returns the inclusive range from from to to, ascending, or descending from to when reverse
     * is set. (1, 5, false) gives 1 to 5, (1900, 1902, true) gives 1902, 1901, 1900, and to < from
     * gives an empty list.
     */
    static ArrayList<Integer> buildNumberRange(final int from, final int to, final boolean reverse) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (to >= from) {
            final int numValues = to - from + 1;
            list = new ArrayList<Integer>(numValues);
            final int offset = reverse ? to : from;
            final int increment = reverse ? -1 : 1;
            for (int i = 0; i < numValues; ++i) {
                list.add(offset + i * increment);
            }
        }
        return list;
    }
    
    /**
     * Returns the first now+1 short month names from DateFormatSymbols of the default locale, so
     * now is a Calendar month index: 0 gives one name and 11 gives all twelve.
     */
    private static ArrayList<String> shortMonthNames(final int now) {
        ArrayList<String> monthValues = new ArrayList<String>(now + 1);
        final DateFormatSymbols dfs = new DateFormatSymbols();
        final String[] allMonthNames = dfs.getShortMonths();
        monthValues.addAll(Arrays.asList(Arrays.copyOfRange(allMonthNames, 0, now + 1)));
        return monthValues;
    }
    
    /**
     * Clickability and text color change together, so the button looks disabled exactly when taps
     * are ignored.
     */
    private void setSubmitEnabled(final boolean enabled) {
        if (enabled) {
            this.submitButton.setClickable(true);
            this.submitButton.setTextColor(this.activity.getResources().getColor(R.color.black));
        }
        else {
            this.submitButton.setClickable(false);
            this.submitButton.setTextColor(this.activity.getResources().getColor(R.color.channel_date_of_birth_disabled));
        }
    }
    
    /**
     * Full width and wrapped height are applied again on each call, because views appearing or
     * vanishing change the needed size.
     */
    final void setLoading(final boolean loading) {
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (loading) {
            this.dobMessageText.setVisibility(View.GONE);
            this.datePicker.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.verifyMessageText.setVisibility(View.VISIBLE);
            this.setSubmitEnabled(false);
        }
        else {
            this.dobMessageText.setVisibility(View.VISIBLE);
            this.datePicker.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.verifyMessageText.setVisibility(View.GONE);
            this.setSubmitEnabled(true);
        }
        // The error button is hidden in both states, so it can only be visible after showError.
        this.errorButton.setVisibility(View.GONE);
    }
}
