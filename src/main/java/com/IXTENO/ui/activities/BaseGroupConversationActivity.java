/*
 * Shared base for screens tied to one group. onCreate resolves the group URI from the activity and
 * its saved state, onSaveInstanceState stores it under "groupUri", and shouldUseSlidingMenu uses
 * it to ask the contact model whether the group is confirmed.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.TriState;

/**
 * Base class for group screens.
 */
public abstract class BaseGroupConversationActivity extends SlidingMenuActivity {
    String groupUri;

    public BaseGroupConversationActivity() {
    }

    public BaseGroupConversationActivity(final Class<? extends Activity> activityClass) {
        super(activityClass);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupUri = GroupActivityUtils.getGroupUri(this, savedInstanceState);

        if (ToastUtil.finishIfFalse(this, !TextUtils.isEmpty(groupUri), "No group URI specified in Intent")) {

        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that a recreated activity gets the URI back through the bundle passed to
        // onCreate.
        outState.putString("groupUri", groupUri);
    }

    @Override
    protected boolean shouldUseSlidingMenu() {
        // Only a confirmed state of TriState.NO disables the sliding menu; YES and MAYBE both
        // enable it.
        return Alaska.getContactModel().getGroupConfirmed(groupUri) != TriState.NO;
    }
}
