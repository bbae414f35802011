/*
 * Sends the entered password as a GroupAdminRequestByPassword for the activity's group. Before
 * sending, it registers a response listener on the native connection.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupAdminRequestByPassword;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;

final class GroupAdminValidatePasswordSubmitListener
    implements View.OnClickListener
{

    GroupAdminValidatePasswordSubmitListener(GroupAdminValidatePasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar Positive Button Clicked", GroupAdminValidatePasswordActivity.class);
        // The listener is stored on the activity and registered before the send, so the reply
        // cannot arrive before anything is listening for it.
        activity.responseListener = new GroupAdminValidatePasswordResponseListener(this);
        activity.appCore.db.connection.addListener(activity.responseListener);
        GroupsModel groupsModel = activity.appCore;
        String groupUri = activity.groupUri;
        String password = activity.passwordField.getText().toString();
        ((GroupStoreBase)groupsModel).send(new GroupAdminRequestByPassword(groupUri, password));
    }

    final GroupAdminValidatePasswordActivity activity;
}
