/*
 * Produces the application's group cache as the derived value each time compute is called.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.DerivedValue;

final class LoadValueTask extends DerivedValue {
    final OpenInBbmActivity activity;

    LoadValueTask(OpenInBbmActivity openInBbmActivity) {
        this.activity = openInBbmActivity;
    }

    @Override
    protected final Object compute() {
        return Alaska.getGroupCache();
    }
}
