/*
 * Sets the profile activity's maxMembers each time the monitor evaluates. The value comes from the
 * memberCount in the maxGroupMembersPerGroup global info, or from a resource failsafe when that is
 * unavailable.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

final class GroupMaxMembersTask extends ObservableMonitor
{

    final GroupProfileActivity activity;

    GroupMaxMembersTask(GroupProfileActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        // Fallback used when the flag is not YES, when it has no value object, or when the value
        // lacks memberCount.
        int failsafeLimit = activity.getResources().getInteger(R.integer.group_max_membership_failsafe);
        FeatureFlag featureflag = activity.groupStore.getGlobalInfo("maxGroupMembersPerGroup");
        if (featureflag.state == TriState.YES)
        {
            JSONObject value = featureflag.json.optJSONObject("value");
            if (value != null)
            {
                // Example: a value of {memberCount: 50} gives 50, and a value without memberCount
                // gives the failsafe.
                activity.maxMembers = value.optInt("memberCount", failsafeLimit);
                return;
            } else
            {
                activity.maxMembers = failsafeLimit;
                return;
            }
        } else
        {
            activity.maxMembers = failsafeLimit;
            return;
        }
    }
}
