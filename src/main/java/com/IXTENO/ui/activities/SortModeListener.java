package com.IXTENO.ui.activities;

final class SortModeListener implements com.IXTENO.ui.SpinnerSelectionListener {
  final FilePickerActivity activity;

  SortModeListener(FilePickerActivity activity) {
    this.activity=activity;
  }
  @Override
  public final void onItemChosen(int which) {
    // Spinner position which is FileSortType which + 1. The value is static, so every picker
    // instance shares it.
    FilePickerActivity.sortType = which + 1;

    // Re-sorts immediately only while sortReapplyPending is set.
    if (activity.sortReapplyPending) {
      activity.applySort();
    }

    FilePickerActivity.setSortReapplyPending(activity);
  }
}
