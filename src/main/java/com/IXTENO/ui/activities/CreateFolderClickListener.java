/*
 * Acts on the add-folder dialog's right button. It makes a folder named by the dialog's text
 * inside the picker's current path, then closes the dialog and reloads the listing. When there is
 * no current path, it shows a file-not-found toast and only closes the dialog.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.ui.dialogs.InputDialog;
import com.IXTENO.util.ToastUtil;

import java.io.File;

final class CreateFolderClickListener implements View.OnClickListener {
  final FilePickerMenuAction parent;
  final InputDialog dialog;

  CreateFolderClickListener(FilePickerMenuAction parent, InputDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // A null path and an empty path both take this branch.
    if (TextUtils.isEmpty(parent.activity.currentPath)) {
      ToastUtil.showToast(parent.activity.getApplicationContext(), parent.activity.getResources().getString(R.string.filetransfer_abort_filenotfound), Toast.LENGTH_SHORT);
      dialog.dismiss();
    } else {
      // create new folder at current path
      new File(parent.activity.currentPath + File.separator + dialog.getText()).mkdir();
      dialog.dismiss();
      parent.activity.loadDirectory();
    }
  }
}
