/*
 * Validates and styles the display-name field of the own-profile screen as focus moves. When the
 * field loses focus, emoticon aliases are converted, and a name that still holds a separator is
 * flagged with an error and a long toast. The background then shows whether the field is empty.
 * When the field gains focus, the soft keyboard is forced open. Padding is set again after each
 * background change because setting a background resource applies the drawable's own padding.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.inlineimage.InlineImageManager;

final class DisplayNameFocusListener implements View.OnFocusChangeListener {
    final OwnProfileActivity activity;

    DisplayNameFocusListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The view is cast to EditText in both branches, so this listener works only on an
        // EditText.
        if (!hasFocus) {
            this.activity.hideEmoticonPicker();
            String name = this.activity.nameInput.get().getText().toString().toString();
            // Alias replacement runs only when a separator is present, so plain names are never
            // rewritten.
            if (InlineImageManager.hasSeparator(name)) {
                this.activity.nameInput.get().setText(InlineImageManager.getInstance(this.activity).replaceAliases(name));
            }
            // The text is read again after replacement, because a separator left after replacing
            // aliases means the name still cannot be used.
            if (InlineImageManager.hasSeparator(this.activity.nameInput.get().getText().toString().toString())) {
                this.activity.nameInput.get().setError(this.activity.getResources().getString(R.string.profile_display_name_invalid));
                ToastUtil.showToast(this.activity, this.activity.getString(R.string.profile_display_name_invalid), Toast.LENGTH_LONG, Gravity.CENTER_VERTICAL);
            } else {
                // Clearing the error here removes a flag set by an earlier failed check once the
                // name is valid.
                this.activity.nameInput.get().setError(null);
            }
            ((EditText) view).setBackgroundResource(!((EditText) view).getText().toString().isEmpty() ? R.drawable.edit_background : R.drawable.edit_background_empty);
            ((EditText) view).setPadding(5, 5, 5, 5);
        } else {
            ((EditText) view).setBackgroundResource(R.drawable.edit_background);
            ((EditText) view).setPadding(5, 5, 5, 5);
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }
}
