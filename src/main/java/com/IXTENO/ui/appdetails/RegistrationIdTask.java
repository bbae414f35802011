/*
 * Waits until the current user's approval state is decided. It then opens the app URL built from
 * the template, with [REGID] replaced, and finishes the host.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.util.TriState;

final class RegistrationIdTask extends AutoMonitor {
    final AppDetailsFragment owner;
    final String template;

    RegistrationIdTask(AppDetailsFragment appDetailsFragment, String template) {
        owner = appDetailsFragment;
        this.template = template;
    }

    // Returns false while the approval state is still undecided.
    @Override
    protected final boolean launchInAppUpgrade() {
        ContactProfile currentUser = Alaska.getMessageModel().getCurrentUser();
        if (currentUser.state == TriState.MAYBE) {
            return false;
        }
        // YES puts the registration id in as text; any other decided state replaces [REGID] with
        // an empty string. For example, "x?id=[REGID]" becomes "x?id=", and lower-case "[regid]"
        // is matched too.
        String userRegId = currentUser.state == TriState.YES ? String.valueOf(currentUser.regId) : "";
        AppDetailsFragment.openAppUrl(owner, AppDetailsFragment.replaceIgnoreCase(template, "[REGID]", userRegId));
        owner.finishHost();
        return true;
    }
}
