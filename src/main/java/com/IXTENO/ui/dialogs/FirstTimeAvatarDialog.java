/*
 * Lets the user set an avatar from the camera or the gallery. Both button listeners receive this
 * dialog and read its activity field to launch their requests, and a WalletDismissListener is
 * attached to run when the dialog closes.
 */
package com.IXTENO.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;

import com.IXTENO.R;
import com.IXTENO.ui.activities.MainActivity;

public final class FirstTimeAvatarDialog extends Dialog {
    final MainActivity activity;

    public FirstTimeAvatarDialog(MainActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_time_set_avatar);
        setTitle(R.string.personalize_profile_dialog_title);
        ((Button) findViewById(R.id.button_camera)).setOnClickListener(new AvatarCameraClickListener(this));
        ((Button) findViewById(R.id.button_gallery)).setOnClickListener(new ActivityStarterClickListener(this));
        setOnDismissListener(new WalletDismissListener(this));
    }
}
