/*
 * A Condition that waits for the channelOwnerProfile global and then either asks for the owner
 * profile or creates the channel.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.async.Condition;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.TriState;

import org.json.JSONObject;

final class ChannelOwnerProfileCheck
    implements Condition
{

    final NewChannelActivity activity;

    ChannelOwnerProfileCheck(NewChannelActivity activity)
    {
        this.activity = activity;
    }

	@Override
    public final boolean check()
    {
        FeatureFlag featureflag = activity.dataStore.getGlobal("channelOwnerProfile");
        // While the flag is MAYBE, check returns false and neither path starts.
        if(featureflag.state == TriState.MAYBE)
            return false;
        JSONObject jsonobject = featureflag.json.optJSONObject("value");
        // Without an owner name the profile has to be filled in first.
        if(jsonobject == null || StringUtil.isBlank(jsonobject.optString("name")))
        {
            Intent intent = new Intent(activity, ChannelOwnerProfileActivity.class);
            // Request code 4 marks the reply from the profile screen.
            activity.startActivityForResult(intent, 4);
        } else
        {
            activity.createChannel();
        }
        // True is returned once either path has been started.
        return true;
    }
}
