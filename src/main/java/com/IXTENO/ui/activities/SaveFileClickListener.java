/*
 * Handles the picker's positive header button. An empty name shows an error dialog with a single
 * OK button. A name already in the grid's adapter asks for overwrite confirmation. Any other name
 * returns the current path joined with that name.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.dialogs.InfoDialog;

import java.io.File;

final class SaveFileClickListener implements View.OnClickListener {
  final FilePickerActivity activity;

  SaveFileClickListener(FilePickerActivity activity) {
    this.activity=activity;
  }

  @Override
  public final void onClick(View v) {
    BbmLog.logWarningMessage("headerActionBar Positive Button Clicked",FilePickerActivity.class);
    String fileName = activity.filenameInput.getText().toString();
    if (!TextUtils.isEmpty(fileName)) {
      // The duplicate test looks only at the names in the current adapter, which covers just the
      // folder being shown.
      if (((FilePickerBaseAdapter)activity.fileGrid.getAdapter()).containsFileName(fileName)) {
        InfoDialog dialog = new InfoDialog(activity);
        dialog.setTitle(R.string.file_picker_overwrite_dialog_title);
        dialog.setFirstLine(R.string.file_picker_overwrite_dialog_text);
        dialog.setLeftTextRes(R.string.cancel);
        dialog.setRightTextRes(R.string.ok);
        dialog.setRightClickListener(new OverwriteConfirmListener(this, fileName));
        dialog.show();
      } else {
        // A current path of /sdcard/Download and the name notes.txt give
        // /sdcard/Download/notes.txt.
        FilePickerActivity.returnSelectedFile(activity, activity.currentPath + File.separator + fileName);
      }
    } else {
      InfoDialog dialog = new InfoDialog(activity);
      dialog.setTitle(R.string.file_picker_save_error_dialog_title);
      dialog.setFirstLine(R.string.file_picker_save_error_dialog_text);
      dialog.setRightVisible(false);
      dialog.setLeftTextRes(R.string.ok);
      dialog.show();
    }
  }
}
