package com.IXTENO.ui.activities;

final class SortModeListener implements com.IXTENO.ui.SpinnerSelectionListener {
  final FilePickerActivity activity;

  SortModeListener(FilePickerActivity activity) {
    this.activity=activity;
  }
  @Override
  public final void onItemChosen(int which) {
    // which must match a SortType ordinal. The value is static, so every picker instance shares
    // it.
    FilePickerActivity.sortType = SortType.values()[which];

    // Re-sorts immediately only while sortReapplyPending is set.
    if (activity.sortReapplyPending) {
      activity.applySort();
    }

    activity.updateSortTypeLabel();
  }
}
