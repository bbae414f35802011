/*
 * Submits a new group admin password when the header's positive button is tapped. The password and
 * confirmation fields must hold identical text. A GroupAdminSetPassword request for the activity's
 * group uri is then sent through the groups model and the screen closes.
 */
package com.IXTENO.ui.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.group.GroupAdminSetPassword;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.util.ToastUtil;

final class GroupAdminPasswordSubmitListener
    implements android.view.View.OnClickListener
{

    GroupAdminPasswordSubmitListener(GroupAdminPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("mHeaderActionBar Positive Button Clicked", GroupAdminPasswordActivity.class);
        // The comparison is exact and case-sensitive, so a trailing space in only one field counts
        // as a mismatch.
        if (activity.confirmField.getText().toString().equals(activity.passwordField.getText().toString()))
        {
            GroupsModel groupsModel = activity.appCore;
            String groupUri = activity.groupUri;
            String password = activity.passwordField.getText().toString();
            ((GroupStoreBase)groupsModel).send(new GroupAdminSetPassword(groupUri, password));
            activity.finish();
            return;
        } else
        {
            // On a mismatch nothing is sent and the screen stays open, with a long toast near the
            // top reporting it.
            ToastUtil.showToast(activity, activity.getString(R.string.group_settings_password_nomatch), Gravity.TOP, 0, 100, Toast.LENGTH_LONG);
            return;
        }
    }

    final GroupAdminPasswordActivity activity;
}
