/*
 * Extends the info dialog with two labelled checkboxes, each shown only when its label is
 * non-empty. Labels stored before creation are applied in onCreate. The first label can also be
 * changed afterwards through its setters, which update the views once they exist. The second label
 * is a public field that is read only in onCreate.
 */
package com.IXTENO.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.IXTENO.R;

/**
 * Dialog that contains an info line and two lines with checkboxes.
 */
public class InfoCheckboxesDialog extends InfoDialog {

    private TextView firstCheckboxView;
    private String firstCheckboxLabel;

    public CheckBox firstCheckbox;
    public CheckBox secondCheckbox;
    public String secondCheckboxLabel;
    public TextView secondCheckboxView;

    public InfoCheckboxesDialog(Context context) {
        super(context);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_info_and_checkboxes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstCheckboxView = (TextView) findViewById(R.id.dialog_first_checkbox_text);
        firstCheckbox = (CheckBox) findViewById(R.id.dialog_first_checkbox);
        // A null or empty label hides both the checkbox and its text, so a dialog created with no
        // labels shows neither checkbox.
        if (!TextUtils.isEmpty(firstCheckboxLabel)) {
            firstCheckboxView.setVisibility(View.VISIBLE);
            firstCheckboxView.setText(firstCheckboxLabel);
            firstCheckbox.setVisibility(View.VISIBLE);
        } else {
            firstCheckboxView.setVisibility(View.GONE);
            firstCheckbox.setVisibility(View.GONE);
        }

        secondCheckboxView = (TextView) findViewById(R.id.dialog_second_checkbox_text);
        secondCheckbox = (CheckBox) findViewById(R.id.dialog_second_checkbox);
        if (!TextUtils.isEmpty(secondCheckboxLabel)) {
            secondCheckboxView.setVisibility(View.VISIBLE);
            secondCheckboxView.setText(secondCheckboxLabel);
            secondCheckbox.setVisibility(View.VISIBLE);
        } else {
            secondCheckboxView.setVisibility(View.GONE);
            secondCheckbox.setVisibility(View.GONE);
        }
    }

    public final void setFirstCheckboxLabel(int stringId) {
        // Ids of 0 or less are ignored and the current label is kept.
        if (stringId > 0) {
            setFirstCheckboxLabel(getContext().getString(stringId));
        }
    }

    public final void setFirstCheckboxLabel(String label) {
        this.firstCheckboxLabel = label;
        // Both views are null before onCreate, which then applies the stored label.
        if (firstCheckboxView != null && firstCheckbox != null) {
            if (!TextUtils.isEmpty(firstCheckboxLabel)) {
                firstCheckbox.setVisibility(View.VISIBLE);
                firstCheckboxView.setVisibility(View.VISIBLE);
                firstCheckboxView.setText(firstCheckboxLabel);
            } else {
                firstCheckbox.setVisibility(View.GONE);
                firstCheckboxView.setVisibility(View.GONE);
            }
        }
    }
}
