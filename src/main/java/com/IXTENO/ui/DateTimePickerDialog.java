/*
 * Dialog for choosing a date, a time or both, depending on mode: 0 and unknown values show both
 * pickers, 1 shows only the date and 2 shows only the time. onCreate places the window under the
 * action bar, applies the optional min/max bounds, fills the pickers from the owning view's date
 * and routes both buttons to onClick. OK turns the picker values into a Date and gives it to the
 * owning view. Either button clears the view's pending flag.
 */
package com.IXTENO.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.IXTENO.BbmLog;
import com.IXTENO.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateTimePickerDialog extends Dialog implements
        android.view.View.OnClickListener {
    final DateTimePickerView pickerView;
    /**
     * Optional bounds; null means unbounded. They are assigned after construction and read in
     * onCreate.
     */
    Date minDate;
    Date maxDate;
    /**
     * Clamps time changes against the bounds; it swaps in ignoringListener while it moves the
     * picker so its own changes do not re-enter it.
     */
    final TimePicker.OnTimeChangedListener forwardingListener;
    final TimePicker.OnTimeChangedListener ignoringListener;
    private TimePicker timePicker = null;
    private DatePicker datePicker = null;
    private Button cancelButton;
    private Button okButton;
    private String title;
    /**
     * 0 means date and time, 1 means date only (stored as UTC midnight), 2 means time only.
     */
    private int mode = 0;

    public DateTimePickerDialog(final DateTimePickerView view, Context context, int i, String pTitle) {
        super(context);
        pickerView = view;
        forwardingListener = new TimeChangeForwarder(this);
        ignoringListener = new NoOpTimeChangedListener(this);
        this.mode = i;

        // A null title falls back to the event-date string.
        if (pTitle != null)
            this.title = pTitle;
        else
            this.title = view.getResources().getString(R.string.group_events_eventdate);

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Setup the container
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With TOP gravity, param.y below is an offset from the top of the screen.
        getWindow().setGravity(Gravity.TOP);

        final WindowManager.LayoutParams param = getWindow().getAttributes();
        // Pushes the dialog down by one action bar height, so it opens just under the bar.
        param.y = this.getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        this.getWindow().setAttributes(param);

        this.setContentView(R.layout.dialog_datetime);
        this.timePicker = (TimePicker) findViewById(R.id.timePicker);
        this.datePicker = (DatePicker) findViewById(R.id.datePicker);
        this.cancelButton = (Button) this.findViewById(R.id.cancelButton);
        this.okButton = (Button) this.findViewById(R.id.okButton);

        // Limits apply to the date picker itself, while the time picker is clamped by the
        // listener.
        if (maxDate != null) {
            this.datePicker.setMaxDate(maxDate.getTime());
        }
        if (minDate != null) {
            this.datePicker.setMinDate(minDate.getTime());
        }
        // The clamping listener is attached only when at least one bound exists.
        if (maxDate != null || minDate != null) {
            this.timePicker.setOnTimeChangedListener(forwardingListener);
        }

        // Follows the device's 12/24-hour setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));

        ((TextView) findViewById(R.id.dialog_title)).setText(title);

        // Hidden pickers still keep values, and OK still reads them.
        switch (mode) {
            case 0:
                datePicker.setVisibility(View.VISIBLE);
                timePicker.setVisibility(View.VISIBLE);
                break;
            case 1:
                datePicker.setVisibility(View.VISIBLE);
                timePicker.setVisibility(View.GONE);
                break;
            case 2:
                datePicker.setVisibility(View.GONE);
                timePicker.setVisibility(View.VISIBLE);
                break;
            default:
                datePicker.setVisibility(View.VISIBLE);
                timePicker.setVisibility(View.VISIBLE);
                break;

        }
        //Restore from Date.
        Date mDate = pickerView.getDate();
        // Restores the pickers from the current date; Calendar months are zero-based, as
        // DatePicker expects.
        if ((datePicker != null) && (timePicker != null)) {
            Calendar calDate = Calendar.getInstance();

            // Date-only values are stored as UTC midnight, so they are read in UTC; read in a zone
            // five hours behind UTC, midnight would show as 19:00 of the day before.
            if (1 == mode) { //FULL_DATE we have to present it in UTC, otherwise the current timezone will cause extra offset 
                calDate.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            }
            calDate.setTime(mDate);
            int year = calDate.get(Calendar.YEAR);
            int month = calDate.get(Calendar.MONTH);
            int day = calDate.get(Calendar.DAY_OF_MONTH);
            int hour = calDate.get(Calendar.HOUR_OF_DAY);
            int min = calDate.get(Calendar.MINUTE);
            datePicker.updateDate(year, month, day);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(min);
        }

        //Register for the cancel button.
        cancelButton.setOnClickListener(this);
        //Register for OK button
        okButton.setOnClickListener(this);

        // Back and outside taps cannot close the dialog, so it closes only through its buttons,
        // and their handler clears pending.
        this.setCancelable(false);
    }

    @Override
    public final void onClick(View view) {
        // Buttons are told apart by view id.
        if (view.getId() == cancelButton.getId()) {
            //The Cancel was clicked
            BbmLog.logGestureEvent("Cancel Clicked", DateTimePickerView.class);
            // Cancel closes the dialog without touching the stored date.
            this.cancel();
        }
        else if (view.getId() == okButton.getId()) {
            //The OK button was clicked
            BbmLog.logGestureEvent("Ok Clicked", DateTimePickerView.class);
            Calendar calDate = Calendar.getInstance();
            switch (mode) {
                // Date-only: the chosen day at 00:00:00 UTC, matching the way onCreate reads it
                // back.
                case 1:
                    //We store UTC.
                    calDate.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                    calDate.set(datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth(), 0, 0, 0);
                    break;
                // Other modes use the local zone with the picker's hour and minute; in time-only
                // mode the date comes from the hidden date picker, which was filled from the
                // current date.
                default:
                    calDate.set(datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour().intValue(),
                            timePicker.getCurrentMinute().intValue(), 0);
            }
            //The owning view will update it self.
            pickerView.setDate(calDate.getTime());
            //Close.
            this.dismiss();
        }
        //The owning view can continue once the dialog is closed or cancelled.
        pickerView.pending = false;

    }
}
