package com.IXTENO.ui;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;

final class EditTextValidator extends AutoMonitor {
    final InlineImageEditText editText;

    EditTextValidator(InlineImageEditText editText) {
        this.editText = editText;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // load our own PIN, which replaces "mypin", unless running in the layout editor
        if (!editText.isInEditMode()) {
            editText.replacement = Alaska.getModels().store.getPersonalMessage();
        }

        // True once a non-empty value is cached, and always in the layout editor, where the model
        // is never read.
        return !TextUtils.isEmpty(editText.replacement) || editText.isInEditMode();
    }
}
