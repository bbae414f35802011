/*
 * Sends a group update when the invite switch changes to a value that differs from the stored
 * allowNonAdminToInvite setting.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupSettingsInviteToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final GroupSettingsActivity activity;
    /**
     * The list and the settings object come from the caller and are reused on each change, so
     * every send clears the list first.
     */
    final List pendingUpdates;
    final JSONObject settings;

    GroupSettingsInviteToggleListener(GroupSettingsActivity activity, List pendingUpdates, JSONObject settings)
    {
        this.activity = activity;
        this.pendingUpdates = pendingUpdates;
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        // No request is sent when the new state already matches the stored setting.
        if (isChecked != activity.groupStore.getGroup(activity.groupUri).allowNonAdminToInvite)
        {
            try
            {
                pendingUpdates.clear();
                // The value sent is read from the activity's switch rather than the isChecked
                // argument. A JSONException is logged and nothing is sent.
                pendingUpdates.add(settings.put("uri", activity.groupUri).put("allowNonAdminToInvite", activity.membersInviteSwitch.isChecked()));
                activity.coreService.client.send(GroupStore.createListItemsBatch(pendingUpdates, "group"));
            }
            catch (JSONException jsonexception)
            {
                BbmLog.logError(jsonexception);
            }
        }
    }
}
