/*
 * Opens the new-channel screen when the create button is clicked. When
 * ChannelHelper.isStatusNotEnabled() reports true, a date-of-birth dialog is shown first.
 */
package com.IXTENO.ui.appdetails;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.activities.NewChannelActivity;
import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.util.ChannelHelper;

final class CreateButtonListener implements View.OnClickListener {
    final ChannelsFragment fragment;
    CreateButtonListener(ChannelsFragment this$0) {
        fragment = this$0;
    }
    @Override
    public final void onClick(View v) {
        BbmLog.logWarningMessage("createButton Clicked", ChannelsFragment.class);
        if (ChannelHelper.isStatusNotEnabled()) {
            Activity currentActivity = fragment.getActivity();
            DateOfBirthDialog dateOfBirthDialog = new DateOfBirthDialog(currentActivity);
            // The dialog's callback makes the same start and transition calls and then dismisses
            // the dialog.
            dateOfBirthDialog.callback = new CreateDialogCallback(this, dateOfBirthDialog);
            dateOfBirthDialog.show();
        } else {
            // Both paths use the same bottom-to-up and zoom-out transition.
            fragment.startActivity(new Intent(fragment.getActivity(), NewChannelActivity.class));
            fragment.getActivity().overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
        }
    }
}
