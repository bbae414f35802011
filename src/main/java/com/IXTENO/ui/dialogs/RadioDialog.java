/*
 * Shows an info dialog with two labelled radio buttons whose labels are read from public fields
 * when the dialog is created; an empty label hides its row. The right button starts disabled, and
 * RadioCheckListener enables it once either radio is checked while keeping the two exclusive.
 */
package com.IXTENO.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.IXTENO.R;

/**
 * Dialog that contains an info line and two lines with radio buttons.
 */
public final class RadioDialog extends InfoDialog {

    /**
     * Read only in onCreate, so it has to be set before the dialog is created; later changes do
     * not reach the views.
     */
    public String firstLabel;

    public RadioButton firstRadio;
    public String secondLabel;
    public RadioButton secondRadio;
    public TextView firstRadioView;
    public TextView secondRadioView;

    CompoundButton.OnCheckedChangeListener checkListener = new RadioCheckListener(this);

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_info_and_radiobutton;
    }

    public RadioDialog(final Context context) {
        super(context);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays disabled until a choice is made; super.onCreate has already looked up rightButton.
        rightButton.setEnabled(false);

        firstRadioView = (TextView) findViewById(R.id.dialog_first_radioButton_text);
        firstRadio = (RadioButton) findViewById(R.id.dialog_first_radioButton);
        if (!TextUtils.isEmpty(firstLabel)) {
            firstRadioView.setVisibility(View.VISIBLE);
            firstRadioView.setText(firstLabel);
            firstRadio.setVisibility(View.VISIBLE);
        } else {
            firstRadioView.setVisibility(View.GONE);
            firstRadio.setVisibility(View.GONE);
        }

        secondRadioView = (TextView) findViewById(R.id.dialog_second_radioButton_text);
        secondRadio = (RadioButton) findViewById(R.id.dialog_second_radioButton);
        if (!TextUtils.isEmpty(secondLabel)) {
            secondRadioView.setVisibility(View.VISIBLE);
            secondRadioView.setText(secondLabel);
            secondRadio.setVisibility(View.VISIBLE);
        } else {
            secondRadioView.setVisibility(View.GONE);
            secondRadio.setVisibility(View.GONE);
        }

        // Both radios share one listener, which tells them apart by comparing the clicked button
        // with firstRadio.
        firstRadio.setOnCheckedChangeListener(checkListener);
        secondRadio.setOnCheckedChangeListener(checkListener);
    }
}
