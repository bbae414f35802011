// Stand-in for the Dropbox Chooser SDK (not served): the "Dropbox is not installed" dialog, as a
// support-library fragment.
package com.b.a.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class f extends DialogFragment {
    public static f a() {
        return new f();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("The Dropbox app is not installed.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
