/*
 * Handles the editor's negative header button by closing the list-item editor and then hiding the
 * soft keyboard; nothing is saved on this path.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class EditListItemNegativeListener implements View.OnClickListener {
  final EditListItemActivity activity;
  EditListItemNegativeListener(EditListItemActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    BbmLog.logWarningMessage("mHeaderActionBar Negative Button Clicked",EditListItemActivity.class);
    BbmLog.logWarningMessage("negativebutton onClick",EditListItemActivity.class);
    activity.finish();

    // finish() only schedules the close, so the activity is still usable when it is handed to
    // hideKeyboard.
    ToastUtil.hideKeyboard(activity);
  }
}
