package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Opening a directory navigates into it. Any other entry is returned immediately, with no
 * overwrite prompt.
 */
final class FileItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final FilePickerActivity activity;
  FileItemClickListener(FilePickerActivity activity) {
    this.activity=activity;
  }
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    /* Get the current object and if it represents
     * a folder load it as the new current path,
     * else return the chosen file
     */
    File pathObj = (java.io.File)activity.fileGrid.getAdapter().getItem(position);
    String path = pathObj.getPath();

    if (pathObj.isDirectory()) {
      FilePickerActivity.openFolder(activity, path);
    } else {
      FilePickerActivity.returnSelectedFile(activity, path);
    }
  }
}
