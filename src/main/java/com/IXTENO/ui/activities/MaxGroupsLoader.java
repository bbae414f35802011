package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

// Used to load the max number of groups this user is
// allowed to join. Fails safe to the configured value in resources
// if there's any problem.
final class MaxGroupsLoader extends ObservableMonitor {
	private final MainActivity activity;

	MaxGroupsLoader(MainActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
    protected final void evaluate() {
		final int failSafeLimit = activity.getResources().getInteger(R.integer.group_max_failsafe);
		final FeatureFlag maxGroups = activity.contactsStore.getGlobalInfo("maxGroupsAllowed");

		// Assigned before any lookup so that every miss keeps the resource limit: the flag is not
		// YES, there is no "value" object, or there is no "groupCount" key.
		activity.maxGroupCount = failSafeLimit;
		if (maxGroups.state == TriState.YES) {
			final JSONObject value = maxGroups.json.optJSONObject("value");
			if (value != null) {
				// A "groupCount" that is not numeric also falls back to the resource limit.
				activity.maxGroupCount = value.optInt("groupCount", failSafeLimit);
			}
		}
	}
}
