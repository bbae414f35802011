/*
 * Waits on the native connection for the answer to an admin-by-password request. Messages of any
 * other type are ignored. The first matching response removes this listener, then closes the
 * screen if the password was accepted or shows a toast if not.
 */
package com.IXTENO.ui.activities;

import android.view.Gravity;
import android.widget.Toast;
import com.IXTENO.R;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.util.ToastUtil;

final class GroupAdminValidatePasswordResponseListener
    implements ShuntListener
{

    GroupAdminValidatePasswordResponseListener(GroupAdminValidatePasswordSubmitListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onConnected()
    {
    }

    @Override
    public final void onMessage(ShuntMessage shuntmessage)
    {
        if (shuntmessage.type.equals("groupAdminRequestByPasswordResponse"))
        {
            // The listener is removed before the payload is checked, so it handles at most one
            // response.
            parent.activity.appCore.db.connection.removeListener(this);
            // A payload without the flag is treated as false, so a missing field counts as a
            // rejection.
            if (shuntmessage.payload.optBoolean("isPasswordAccepted"))
            {
                parent.activity.finish();
                return;
            } else
            {
                // The screen stays open after a rejection. A retry registers a new listener
                // through the submit listener.
                ToastUtil.showToast(parent.activity, parent.activity.getString(R.string.group_settings_password_incorrect), Gravity.TOP, 0, 100, Toast.LENGTH_LONG);
                return;
            }
        } else
        {
            return;
        }
    }

    final GroupAdminValidatePasswordSubmitListener parent;
}
