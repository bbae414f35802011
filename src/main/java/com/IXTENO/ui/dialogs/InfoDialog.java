/*
 * Shows up to two lines of information in addition to the base dialog's title and buttons. Each
 * line is kept in a field and, once onCreate has found its view, also written to that view. An
 * empty line hides its view. Subclasses extend onCreate and may replace getLayoutId and
 * setFirstLine.
 */
package com.IXTENO.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.IXTENO.R;

/**
 * Dialog that displays two lines of information.
 */
public class InfoDialog extends BaseDialog {

    private String firstLine;
    private String secondLine;
    private TextView firstLineView;
    private TextView secondLineView;

    public InfoDialog(final Context context) {
        super(context);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_info_and_input;
    }

    public final void setFirstLine(int lineRes) {
        // Ids of 0 or less are ignored and the line is left unchanged.
        if (lineRes > 0) {
            setFirstLine(getContext().getString(lineRes));
        }
    }

    /**
     * IgnoreCheckboxDialog overrides this to also update its divider.
     */
    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
        // firstLineView is null before onCreate, and onCreate then applies the stored value.
        if (firstLineView != null) {
            if (!TextUtils.isEmpty(this.firstLine)) {
                firstLineView.setVisibility(View.VISIBLE);
                firstLineView.setText(this.firstLine);
            } else {
                firstLineView.setVisibility(View.GONE);
            }
        }
    }

    public final void setSecondLine(int lineRes) {
        if (lineRes > 0) {
            setSecondLine(getContext().getString(lineRes));
        }
    }

    public final void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
        if (secondLineView != null) {
            if (!TextUtils.isEmpty(this.secondLine)) {
                secondLineView.setVisibility(View.VISIBLE);
                secondLineView.setText(this.secondLine);
            } else {
                secondLineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLineView = (TextView) findViewById(R.id.dialog_info_first_line);
        // Only lines that have text are touched here. An empty line keeps the visibility the
        // layout gives it, whereas the setters set it to GONE.
        if (!TextUtils.isEmpty(firstLine)) {
            firstLineView.setVisibility(View.VISIBLE);
            firstLineView.setText(firstLine);
        }
        secondLineView = (TextView) findViewById(R.id.dialog_info_second_line);
        if (!TextUtils.isEmpty(secondLine)) {
            secondLineView.setVisibility(View.VISIBLE);
            secondLineView.setText(secondLine);
        }
    }
}
