/*
 * Shows an info dialog with a text field, asks for the soft keyboard, and enables the right button
 * only while the field has non-blank text. The hint, initial text, input type and length limit can
 * be set before creation, when they are stored and applied in onCreate, or afterwards, when they
 * go straight to the field. InputTextWatcher keeps the button state current as the user types, and
 * getText reads the result.
 */
package com.IXTENO.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.IXTENO.R;
import com.IXTENO.ui.EditTextLimiter;

/**
 * Dialog that contains an input field.
 */
public final class InputDialog extends InfoDialog {

    private String hint;
    private String initialText;
    /**
     * -1 means no limit. onCreate and setLimit attach a limiter only for values of 0 or more.
     */
    private int limit = -1;
    /**
     * -1 keeps the layout's input type.
     */
    private int inputType = -1;
    /**
     * Holds the attached limiter so setLimit can remove it before attaching another one.
     */
    private EditTextLimiter textWatcher;

    private final TextWatcher watcher = new InputTextWatcher(this);

    EditText inputField;

    public InputDialog(final Context context) {
        super(context);
    }
    
    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_info_and_input;
    }

    public final void setHint(int hintRes) {
        if (hintRes > 0) {
            hint = getContext().getString(hintRes);
            if (inputField != null && !TextUtils.isEmpty(hint)) {
                inputField.setHint(hint);
            }
        }
    }

    public final void setInitialText(final String initialText) {
        // After creation, a non-empty text replaces the field's text. Otherwise the value is only
        // stored, and the stored value is read only in onCreate.
        if (inputField != null && !TextUtils.isEmpty(initialText)) {
            inputField.setText(initialText);
        } else {
            this.initialText = initialText;
        }
    }

    /**
     * Sets the input type of the field (an InputType value), now or when the dialog is created.
     */
    public final void setInputType(final int inputType) {
        this.inputType = inputType;
        if (inputField != null) {
            inputField.setInputType(inputType);
        }
    }

    public final void setError(final String error) {
        if (inputField != null && !TextUtils.isEmpty(error)) {
            inputField.setError(error);
        }
    }

    /**
     * Attaches an {@link EditTextLimiter} with the given value to the input field;
     * a negative value attaches none.
     * 
     * @param limit The value passed to the limiter.
     */
    public final void setLimit(final int limit) {
        this.limit = limit;
        if (inputField != null) {
            // Removing the old limiter first keeps two limits from applying at once, so a negative
            // value removes any limit without adding a new one.
            if (textWatcher != null) {
                inputField.removeTextChangedListener(textWatcher);
            }
            if (this.limit >= 0) {
                textWatcher = EditTextLimiter.setMaxLength(inputField, this.limit);
            }
        }
    }

    /**
     * @return The currently inputed text.
     */
    public final String getText() {
        // inputField is null until onCreate, so this may be called only after the dialog has been
        // created.
        return inputField.getText().toString();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputField = (EditText) findViewById(R.id.dialog_input_value);
        inputField.setVisibility(View.VISIBLE);
        if (inputType >= 0) {
            inputField.setInputType(inputType);
        }
        if (!TextUtils.isEmpty(hint)) {
            inputField.setHint(hint);
        }
        if (!TextUtils.isEmpty(initialText)) {
            inputField.append(initialText);
            // The button state is set from the appended text here because the watcher is attached
            // only afterwards and does not see this change.
            rightButton.setEnabled(!TextUtils.isEmpty(inputField.getText()));
        }
        inputField.addTextChangedListener(watcher);
        if (limit >= 0) {
            textWatcher = EditTextLimiter.setMaxLength(inputField, limit);
        }
        // Requests that the soft keyboard be shown when the dialog window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (TextUtils.isEmpty(initialText)) {
            // Without initial text the button starts disabled, so an empty dialog cannot be
            // submitted until the user types something.
            rightButton.setEnabled(false);
        }
    }
}
