/*
 * Sets the lobby's maxMembers from the global "maxGroupMembersPerGroup" info, falling back to the
 * group_max_membership_failsafe integer resource.
 */
package com.IXTENO.ui.activities;

import org.json.JSONObject;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

final class MembershipLimitUpdater extends ObservableMonitor {
    final GroupLobbyActivity lobby;

    MembershipLimitUpdater(GroupLobbyActivity lobby) {
        super((byte) 0);
        this.lobby = lobby;
    }

    @Override
    protected final void evaluate() {
        int failsafe = this.lobby.getResources().getInteger(R.integer.group_max_membership_failsafe);
        FeatureFlag flag = this.lobby.groupManager.getGlobalInfo("maxGroupMembersPerGroup");
        // Any state other than YES uses the failsafe.
        if (flag.state != TriState.YES) {
            this.lobby.maxMembers = failsafe;
            return;
        }
        // With value {"memberCount": 50} the limit becomes 50. A missing memberCount, or a missing
        // "value" object, gives the failsafe.
        JSONObject root = flag.json.optJSONObject("value");
        if (root != null) {
            this.lobby.maxMembers = root.optInt("memberCount", failsafe);
        } else {
            this.lobby.maxMembers = failsafe;
        }
    }
}
