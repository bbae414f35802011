/*
 * When the date-of-birth dialog's action fires, starts NewChannelActivity from the fragment,
 * reached through the create-button listener, with the same transition.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.ui.activities.NewChannelActivity;
import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.ui.dialogs.DialogActionCallback;

final class CreateDialogCallback implements DialogActionCallback {
    final CreateButtonListener parent;
    final DateOfBirthDialog dialog;
    CreateDialogCallback(CreateButtonListener listener, DateOfBirthDialog inputDialog) {
        parent = listener;
        dialog = inputDialog;
    }

    @Override
    public final void onAction() {
        ChannelsFragment fragment = parent.fragment;
        fragment.startActivity(new Intent(fragment.getActivity(), NewChannelActivity.class));
        fragment.getActivity().overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
        // Dismissal comes last, after the activity start and the transition have been requested.
        dialog.dismiss();
    }
}
