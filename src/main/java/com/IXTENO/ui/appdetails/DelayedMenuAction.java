/*
 * Carries out the admin footer action from the member slide menu, after MenuItemClickListener
 * posts it to run 300 ms after the click. For the inactive-contact type, the group store is sent a
 * "groupContactInactive" list request with one entry, with its id set to the group URI. For every
 * other type, a GroupMemberRemove for that member is sent.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.GroupMemberRemove;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class DelayedMenuAction implements Runnable
{
    final MenuItemClickListener task;

    DelayedMenuAction(MenuItemClickListener task)
    {
    	this.task = task;
    }

    @Override
    public final void run()
    {
        if (task.menuItemId == R.id.slide_menu_item_groups_member_type_inactive_contact)
        {
            try
            {
                final List<JSONObject> inactiveContact = new ArrayList<JSONObject>();
                // Holds one JSON object keyed "uri" with the member's uri. If building it throws,
                // the error is logged and nothing is sent.
                inactiveContact.add(new JSONObject().put("uri", task.member.uri));
                ((GroupStoreBase) task.owner.appComponent.client).send(GroupStore.reorderListItems(inactiveContact, "groupContactInactive").setId(task.owner.groupUri));
            }
            catch (JSONException e)
            {
                BbmLog.logError(e);
            }
        }
        else
        {
            ((GroupStoreBase) task.owner.appComponent.client).send(new GroupMemberRemove(task.member.uri, task.owner.groupUri));
        }
    }

}
