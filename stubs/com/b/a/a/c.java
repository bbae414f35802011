// Stand-in for the Dropbox Chooser SDK (not served): the "Dropbox is not installed" dialog, as a
// platform fragment.
package com.b.a.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class c extends DialogFragment {
    public static c a() {
        return new c();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("The Dropbox app is not installed.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
