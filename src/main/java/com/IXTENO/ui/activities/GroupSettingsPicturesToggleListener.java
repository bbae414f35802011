/*
 * Sends a one-item group update batch that sets whether this group's pictures appear in the
 * message app. It sends only when the switch differs from the stored setting.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupSettingsPicturesToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final GroupSettingsActivity activity;

    GroupSettingsPicturesToggleListener(GroupSettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        // Equal values send nothing, so setting the switch to the current stored state causes no
        // request.
        if (isChecked != activity.groupInfo.showPicturesInApp)
        {
            JSONObject jsonobject = new JSONObject();
            List<JSONObject> linkedlist = new LinkedList<>();
            try
            {
                // A fresh object and list are built for each change. A JSONException is logged and
                // nothing is sent.
                linkedlist.clear();
                linkedlist.add(jsonobject.put("uri", activity.groupUri).put("showThisGroupsPicturesInTheMessageApp", isChecked));
                activity.coreService.client.send(GroupStore.createListItemsBatch(linkedlist, "group"));
            }
            catch (JSONException jsonexception)
            {
                BbmLog.logError(jsonexception);
            }
        }
    }
}
