/*
 * Turns a chosen dialog index into a call to AppDetailsFragment.showSubscriptionOptions, passing
 * true or false depending on the mapped value.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.ui.dialogs.IndexCallback;

final class OptionSelectListener implements IndexCallback {
    final AppDetailsFragment peopleFragment;

    OptionSelectListener(AppDetailsFragment appDetailsFragment) {
        peopleFragment = appDetailsFragment;
    }

    @Override
    public final void onIndexSelected(int index) {
        // index is one-based here, so index 1 reads entry 0. A mapped 1 passes true, a mapped 2
        // passes false, and any other value does nothing.
        switch (OptionSwitchMap.indices[index - 1]) {
            case 1:
                AppDetailsFragment.showSubscriptionOptions(peopleFragment, true);
                break;
            case 2:
                AppDetailsFragment.showSubscriptionOptions(peopleFragment, false);
                break;
            default:
                break;
        }
    }
}
