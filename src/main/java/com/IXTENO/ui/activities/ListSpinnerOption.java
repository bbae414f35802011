package com.IXTENO.ui.activities;

import com.IXTENO.R;

/**
 * Different options for the List spinner.
 */
public enum ListSpinnerOption {
    /**
     * Each constant holds an R.string id, not text. Resolve it with getString before showing it.
     */
    ADD_NEW(R.string.group_add_list_spinner_add_new),
    NOT_ASSIGNED(R.string.group_add_list_spinner_not_assigned);

    /**
     * Instantiates a new List spinner option.
     */
    ListSpinnerOption(int stringResId) {
        this.stringResId = stringResId;
    }

    /**
     * Resource ID to acquire the localized string to be used in the UI.
     */
    public final int stringResId;
}
