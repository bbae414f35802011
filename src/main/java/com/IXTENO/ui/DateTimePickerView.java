/*
 * Clickable, labelled field that shows one date, formatted in one of three modes, inside the
 * view_datetimepicker layout. The label and mode can come from XML attributes. setDate tells the
 * change listener the old and new dates before storing the new one. Changes that affect the shown
 * text post a DateTextUpdater to the current thread's looper, and formatDate picks the format from
 * the mode.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.StyleableAttrs;
import com.IXTENO.util.DateUtilsCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimePickerView extends CustomView {

    TextView dateTimeView;
    Date date = new Date();
    Date minDateTime;
    Date maxDateTime;
    SimpleDateFormat dateFormat;
    volatile boolean pending;
    private TextView labelView;
    View.OnClickListener clickListener = null;

    private DateRangeCallback changeListener = null;

    public DateTimePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pending = false;
        init(attrs);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs) {
        this.setClickable(true);
        // With attachToRoot true, inflate returns this view itself, so the click listener below is
        // set on the whole picker.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_datetimepicker, this, true);
        labelView = (TextView) findViewById(R.id.label);
        dateTimeView = (TextView) findViewById(R.id.datetime);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrs.DateTimePickerView);
            // Index 0 of the styleable array is read as the label and index 1 as the mode, which
            // defaults to 0.
            String label = ta.getString(0);
            if (label != null) {
                setLabel(label);
            }
            setMode(ta.getInt(1, 0));
            ta.recycle();
        }
        view.setOnClickListener(new DateTimePickerClickListener(this));
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        if (changeListener != null) {
            // The listener receives the previous date and the new one before the field changes.
            changeListener.onDateRangeSet(this.date, date);
        }
        this.date = date;
        refresh();
    }

    public void setMaxDateTime(Date date) {
        maxDateTime = date;
    }

    public void setMinDateTime(Date minDateTime) {
        this.minDateTime = minDateTime;
    }

    public void setDateFormat(SimpleDateFormat format) {
        dateFormat = format;
    }

    private void refresh() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, normally the UI thread.
        Handler handler = new Handler();
        handler.post(new DateTextUpdater(this));
    }

    // Formats the date according to the view's current mode
    static String formatDate(DateTimePickerView view, Date date) {
        String text;
        switch (view.mode) {
            // Mode 0, mode 2 and unknown values each pass a fixed flag set to formatDateRange;
            // unknown values reuse the flags of mode 0.
            case 0:
                text = DateUtilsCompat.formatDateRange(view.getContext(), date.getTime(), 131089);
                break;
            case 1:
                // Mode 1 uses a format given through setDateFormat if there is one, otherwise
                // formatDateRange.
                text = view.dateFormat != null ? view.dateFormat.format(date) : DateUtilsCompat.formatDateRange(null, date.getTime(), 139280);
                break;
            case 2:
                text = DateUtilsCompat.formatDateRange(view.getContext(), date.getTime(), 1);
                break;
            default:
                text = DateUtilsCompat.formatDateRange(view.getContext(), date.getTime(), 131089);
                break;
        }
        return text;
    }

    int mode;

    public void setLabel(String label) {
        // A null label is shown as an empty one.
        label = label == null ? "" : label;
        labelView.setText(label);
    }

    public String getLabel() {
        return labelView.getText().toString();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int newMode) {
        // Refreshes only on a real change, so setting 0 on a fresh view does nothing. The posted
        // update runs later, after the new mode is stored below.
        if (newMode != this.mode) {
            refresh();
        }
        this.mode = newMode;
    }

    public void setOnDateTimePickerViewChangeListener(DateRangeCallback listener) {
        this.changeListener = listener;
    }

    public void setOnDateTimePickerViewClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
