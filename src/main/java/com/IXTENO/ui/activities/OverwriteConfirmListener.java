/*
 * Confirms an overwrite from the save dialog by returning the picker's current path, a separator
 * and the file name that was captured when the dialog was built.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import java.io.File;

final class OverwriteConfirmListener implements View.OnClickListener {
  final SaveFileClickListener parent;
  final String fileName;
  OverwriteConfirmListener(SaveFileClickListener parent,String fileName) {
    this.parent = parent;
    this.fileName = fileName;
  }

  @Override
  public final void onClick(View v) {
    FilePickerActivity.returnSelectedFile(parent.activity, parent.activity.currentPath + File.separator + fileName);
  }
}
