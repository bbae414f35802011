/*
 * Extends the info dialog with an ignore checkbox and a divider that is visible only while the
 * first info line has text. The checkbox's starting state comes from ignoreChecked at creation,
 * and setFirstLine keeps the divider in step afterwards.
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
 * An info dialog with an ignore checkbox; a divider is shown while the first info line has text.
 */
public final class IgnoreCheckboxDialog extends InfoDialog {
    public CheckBox  ignoreCheckbox;
    /**
     * Read only once, in onCreate; setting it later does not change the checkbox, and nothing here
     * writes the checkbox state back to it.
     */
    public boolean ignoreChecked;

    private View divider;

    public IgnoreCheckboxDialog(Context context) {
        super(context);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_info_and_ignore_checkbox;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        divider = findViewById(R.id.dialog_info_divider);
        ignoreCheckbox = (CheckBox) findViewById(R.id.dialog_ignore_checkbox);
        ignoreCheckbox.setChecked(ignoreChecked);

        TextView firstLine = (TextView) findViewById(R.id.dialog_info_first_line);
        // Reads the view because InfoDialog keeps the first line in a private field; its onCreate
        // has already written the text to the view by this point.
        if (!TextUtils.isEmpty(firstLine.getText())) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setFirstLine(String firstLine) {
        super.setFirstLine(firstLine);
        // divider is null before onCreate, and onCreate then derives its visibility from the text
        // in the view.
        if (divider != null) {
            if (!TextUtils.isEmpty(firstLine)) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
