/*
 * Handles the editor's positive header button: it asks the list-item editor to save the item, then
 * hides the soft keyboard.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class EditListItemPositiveListener implements View.OnClickListener {
  final EditListItemActivity activity;

  EditListItemPositiveListener(EditListItemActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    BbmLog.logWarningMessage("mHeaderActionBar Positive Button Clicked",EditListItemActivity.class);
    BbmLog.logWarningMessage("positivebutton onClick",EditListItemActivity.class);
    // Whether the editor closes after saving is left to saveItem.
    activity.saveItem();

    ToastUtil.hideKeyboard(activity);
  }
}
