/*
 * Spinner position 0 sets the shared static order to ascending and any other position to
 * descending; the list is re-sorted only when a search return is pending.
 */
package com.IXTENO.ui.activities;

final class FileFilterListener implements com.IXTENO.ui.SpinnerSelectionListener {
  final FilePickerActivity activity;
  FileFilterListener(FilePickerActivity activity) {
    this.activity=activity;
  }

  @Override
  public final void onItemChosen(int which) {
    FilePickerActivity.sortAscending = (which == 0);

    if (activity.searchReturnPending) {
      activity.applySort();
    }

    FilePickerActivity.setSearchReturnPending(activity);
  }
}
