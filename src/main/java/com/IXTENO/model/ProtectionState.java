/*
 * Derives a ProtectedState from the "protectionChanged" global's flags together with the owner's
 * admin and blocked status. The flags are checked in the order allowed, preferred, archiving, so
 * the first true flag decides. Absent keys read as false, which gives NULL.
 */
package com.IXTENO.model;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.util.ProtectionUtils;

import org.json.JSONObject;

final class ProtectionState extends DerivedValue {
    final BbmdsModel owner;

    ProtectionState(BbmdsModel bbmdsModel) {
        this.owner = bbmdsModel;
    }

    @Override
    protected final Object compute() {
        JSONObject data = this.owner.getGlobal("protectionChanged").getData();
        boolean optBoolean = data.optBoolean("allowed", false);
        boolean optBoolean2 = data.optBoolean("preferred", false);
        boolean optBoolean3 = data.optBoolean("archiving", false);
        boolean isAdmin = this.owner.isAdmin();
        boolean isBlocked = this.owner.isBlocked();
        ProtectedState protectedState;
        if (optBoolean) {
            if (isAdmin) {
                protectedState = ProtectedState.PROTECTED_ENABLED;
            } else {
                protectedState = ProtectedState.PROTECTED_DISABLED;
            }
        } else if (optBoolean2) {
            // The plus state is enabled only when the owner is both admin and blocked; if either
            // is false, the result is PROTECTED_PLUS_DISABLED.
            if (isAdmin && isBlocked) {
                protectedState = ProtectedState.PROTECTED_PLUS_ENABLED;
            } else {
                protectedState = ProtectedState.PROTECTED_PLUS_DISABLED;
            }
        } else if (optBoolean3) {
            // When archiving is the only true flag, each compute sends a protection-changed
            // notification before yielding NULL.
            ProtectionUtils.notifyProtectionChanged();
            return ProtectedState.NULL;
        } else {
            protectedState = ProtectedState.NULL;
        }
        return protectedState;
    }
}
