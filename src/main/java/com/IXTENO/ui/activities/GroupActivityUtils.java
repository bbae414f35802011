/*
 * Static helpers for group screens. One finds the group URI for an activity; the other tells the
 * user that the group's member limit has been reached.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

public final class GroupActivityUtils
{

    public GroupActivityUtils()
    {
    }

    public static String getGroupUri(Activity activity, Bundle savedInstanceState)
    {
        // The intent extra takes priority; saved instance state is read only when the extra is
        // null or empty, and null is returned when neither has a value.
        String uri = null;
        if(activity.getIntent() != null)
            uri = activity.getIntent().getStringExtra("groupUri");
        if(TextUtils.isEmpty(uri) && savedInstanceState != null)
            uri = savedInstanceState.getString("groupUri");
        return uri;
    }

    public static void showMaxLimitMessage(Activity activity, View rootView, int maxMembers)
    {
        // With a root view, the message is shown as an undo-style toast whose OK action does
        // nothing; without one, a plain toast is used. In both cases maxMembers, e.g. 50, is
        // formatted into the same string.
        if(rootView != null)
            ToastUtil.showUndoToast(rootView, String.format(activity.getString(R.string.group_max_limit), new Object[] {
                    Integer.valueOf(maxMembers)
            }), activity.getString(R.string.ok), new EmptyDialogCallback());
        else
            ToastUtil.showToast(activity, String.format(activity.getString(R.string.group_max_limit), new Object[] {
                    Integer.valueOf(maxMembers)
            }));
    }
}
