/*
 * Runs the action for a tapped entry in SetAsActivity's options list, chosen by the option's type.
 * Type 1 passes the image at imagePath to ImageCropHelper.pickImage. Type 2 opens the system
 * contact picker with request code 2. Type 3 sets the image file as the device wallpaper. Any
 * other type does nothing.
 */
package com.IXTENO.ui.activities;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.BbmLog;
import com.IXTENO.ui.ImageCropHelper;
import com.IXTENO.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class SetAsItemClickListener implements AdapterView.OnItemClickListener
{
    final SetAsActivity activity;
    
    SetAsItemClickListener(final SetAsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // The option is found through the adapter by the tapped position, so the position must
        // index the activity's options list.
        switch (this.activity.adapter.getOption(n).type) {
            case 1: {
                BbmLog.logGestureEvent("set as bbm pic OnItemClick", SetAsActivity.class);
                try {
                    // A null or empty path skips the crop step and falls through to a
                    // file-not-found toast, and then the activity finishes.
                    if (!TextUtils.isEmpty((CharSequence)this.activity.imagePath)) {
                        // The activity finishes only when pickImage returns true; when it returns
                        // false, the activity stays open.
                        if (ImageCropHelper.pickImage(this.activity, 1, Uri.fromFile(new File(this.activity.imagePath)), false)) {
                            this.activity.finish();
                        }
                        break;
                    }
                    ToastUtil.showToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.filetransfer_abort_filenotfound), Toast.LENGTH_SHORT);
                    this.activity.finish();
                }
                catch (IOException ex) {
                    // An IOException from pickImage leaves the activity open after the
                    // unsupported-file toast, and the error is logged.
                    ToastUtil.showToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.avatar_file_not_support), Toast.LENGTH_SHORT);
                    BbmLog.logError(ex);
                }
                break;
            }
            case 2: {
                BbmLog.logGestureEvent("set contact picture onClick", SetAsActivity.class);
                // ACTION_PICK on the contact directory type lets the user choose a contact. The
                // activity stays open so the choice comes back to it under request code 2.
                final Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("vnd.android.cursor.dir/contact");
                this.activity.startActivityForResult(intent, 2);
                break;
            }
            case 3: {
                try {
                    BbmLog.logGestureEvent("set as wallpaper OnItemClick", SetAsActivity.class);
                    if (!TextUtils.isEmpty((CharSequence)this.activity.imagePath)) {
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.activity);
                        final File file = new File(this.activity.imagePath);
                        // The stream is closed in finally, so it is released even when setStream
                        // throws.
                        final FileInputStream in = new FileInputStream(file);
                        try {
                            wallpaperManager.setStream(in);
                        }
                        finally {
                            in.close();
                        }
                        ToastUtil.showToast(this.activity, this.activity.getString(R.string.setas_activity_picture_set_as_wallpaper));
                    }
                    else {
                        ToastUtil.showToast(this.activity, this.activity.getString(R.string.filetransfer_abort_filenotfound), Toast.LENGTH_SHORT);
                    }
                    // Reached both after the wallpaper is set and after the missing-path toast. A
                    // thrown exception, including a file that cannot be opened, skips this call.
                    // Then the stack trace is only printed and the activity stays open without a
                    // toast.
                    this.activity.finish();
                }
                catch (FileNotFoundException ex2) {
                    ex2.printStackTrace();
                }
                catch (IOException ex3) {
                    ex3.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
