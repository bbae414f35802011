/*
 * Routes the file picker's menu panel. A reset closes the picker. Positions 0 to 3 open the
 * add-folder dialog, start the file search screen, flip between list and grid mode, or show and
 * hide the sorting controls.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.ui.dialogs.InputDialog;

final class FilePickerMenuAction extends com.IXTENO.ui.PanelCallbacks {
  final FilePickerActivity activity;

  FilePickerMenuAction(FilePickerActivity activity) {
    this.activity=activity;
  }

  @Override
  public final void onReset() {
    activity.finish();
  }

  @Override
  public final void onTimebombChanged(int position) {
    switch (position) {
      case 0: // Add Folder
        InputDialog dialog = new InputDialog(activity);
        dialog.setTitle(R.string.file_picker_add_folder);
        dialog.setInitialText(activity.getString(R.string.file_picker_new_folder));
        dialog.setLeftTextRes(R.string.cancel);
        dialog.setRightTextRes(R.string.add);
        // The folder is made only when the right button is pressed; the listener gets the dialog
        // so it can read the typed name and dismiss it.
        dialog.setRightClickListener(new CreateFolderClickListener(this, dialog));
        dialog.show();
        break;
      case 1: // Search
        Intent searchActivity = new Intent(activity, FileSearchActivity.class); 
        // Request code 1 identifies the search screen's result when it returns to the picker.
        activity.startActivityForResult(searchActivity,1);
        break;

      case 2: // Toggle Mode
        // listMode is static, so the new mode carries over to every picker instance.
        FilePickerActivity.listMode = !FilePickerActivity.listMode;
        activity.updateViewMode();
        break;

      case 3: // Sort By
        activity.sortingControls.setVisibility(activity.sortingControls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        break;
      default:
        break;
    }
  }
}
