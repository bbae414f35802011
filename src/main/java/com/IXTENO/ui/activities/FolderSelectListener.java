/*
 * Opens the folder picked in a spinner. The position indexes the label list, the label is looked
 * up in the map of folder paths, and a label with no path is ignored.
 */
package com.IXTENO.ui.activities;

import java.util.ArrayList;
import java.util.LinkedHashMap;

final class FolderSelectListener implements com.IXTENO.ui.SpinnerSelectionListener {
  final FilePickerActivity activity;
  final LinkedHashMap map;
  final ArrayList list;
  FolderSelectListener(FilePickerActivity activity,LinkedHashMap map,ArrayList list) {
    this.activity=activity;
    this.map=map;
    this.list=list;
  }

  @Override
  public final void onItemChosen(int which) {
    String folderPath = (String)map.get(list.get(which));
    if (folderPath != null) {
      FilePickerActivity.openFolder(activity, folderPath);
    }
  }
}
