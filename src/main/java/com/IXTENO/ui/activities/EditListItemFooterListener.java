/*
 * Maps footer panel actions in the list-item editor to item operations: action 0 marks the item
 * complete, action 1 deletes it, and any other value is ignored.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;

final class EditListItemFooterListener extends com.IXTENO.ui.PanelCallbacks {
  final EditListItemActivity activity;
  EditListItemFooterListener(EditListItemActivity activity) {
    this.activity=activity;
  }

  @Override
  public final void onTimebombChanged(int action) {
    switch (action) {
      case 0:
        BbmLog.logWarningMessage("footer complete onAction", EditListItemActivity.class);
        activity.markItemComplete();
        break;

      case 1:
        BbmLog.logWarningMessage("footer delete onAction", EditListItemActivity.class);
        activity.deleteItem();
        break;

      default:
        break;
    }
  }
}
