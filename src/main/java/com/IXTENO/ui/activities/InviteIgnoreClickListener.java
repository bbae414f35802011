/*
 * Confirms the ignore dialog for a received contact invitation. It sends a delete request for that
 * invitation, with the state of the dialog's two checkboxes, and then closes both the dialog and
 * the screen.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.dialogs.InfoCheckboxesDialog;

final class InviteIgnoreClickListener implements View.OnClickListener
{
  InviteIgnoreClickListener(ReceivedPendingInviteActivity activity, InfoCheckboxesDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    BbmLog.logGestureEvent("handleInviteIgnore Dialog RightButton Clicked", ReceivedPendingInviteActivity.class);
    // Both checkbox states are read before dismiss and go to contactInvitationDelete in this
    // order: first, then second.
    boolean firstChecked = dialog.firstCheckbox.isChecked();
    boolean secondChecked = dialog.secondCheckbox.isChecked();
    ((DataStore)activity.service).evict(NoOpRequest.contactInvitationDelete(activity.pendingContactId, firstChecked, secondChecked));
    dialog.dismiss();
    activity.finish();
  }

  final ReceivedPendingInviteActivity activity;
  final InfoCheckboxesDialog dialog;
}
