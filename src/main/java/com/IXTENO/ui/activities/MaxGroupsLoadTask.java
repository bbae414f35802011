/*
 * Sets the activity's maxAttempts from the group_max_failsafe resource, replaced by the
 * maxGroupsAllowed global info when that is available.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

final class MaxGroupsLoadTask extends ObservableMonitor {
    final ReceivedPendingGroupInviteActivity activity;

    MaxGroupsLoadTask(ReceivedPendingGroupInviteActivity receivedPendingGroupInviteActivity) {
        super((byte) 0);
        this.activity = receivedPendingGroupInviteActivity;
    }

    @Override
    protected final void evaluate() {
        int integer = this.activity.getResources().getInteger(R.integer.group_max_failsafe);
        FeatureFlag flag = this.activity.serviceComponents.client.getGlobalInfo("maxGroupsAllowed");
        // The fallback is written first, so maxAttempts is set even when the flag is not YES or
        // has no value object. A value of {"groupCount": 30} gives 30, and a value without
        // groupCount keeps the fallback.
        this.activity.maxAttempts = integer;
        if (flag.state == TriState.YES) {
            JSONObject optJSONObject = flag.json.optJSONObject("value");
            if (optJSONObject != null) {
                this.activity.maxAttempts = optJSONObject.optInt("groupCount", integer);
            }
        }
    }
}
