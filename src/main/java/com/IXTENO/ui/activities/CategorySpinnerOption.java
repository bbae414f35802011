package com.IXTENO.ui.activities;

import com.IXTENO.R;

/**
 * Different options for the Category spinner.
 */
public enum CategorySpinnerOption {
    /**
     * NEW_CATEGORY uses the same string resource as the title of the new-category dialog.
     */
    NEW_CATEGORY(R.string.group_add_list_category_new),
    NONE(R.string.group_add_list_category_none);

    /**
     * Instantiates a new Category spinner Option.
     *
     * @param stringResId - Resource ID of the category string
     */
    CategorySpinnerOption(int stringResId) {
        this.stringResId = stringResId;
    }

    /**
     * Resource ID to acquire the localized string to be used in the UI.
     */
    public final int stringResId;
}
