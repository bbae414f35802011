/*
 * Copies the user's PIN to the clipboard in upper case, then confirms with a long toast.
 */
package com.IXTENO.ui.appdetails;

import android.content.ClipData;
import android.view.View;

import android.widget.Toast;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

import java.util.Locale;

final class CopyPinClickListener implements View.OnClickListener {
    final OwnProfileFragment owner;

    CopyPinClickListener(OwnProfileFragment ownProfileFragment) {
        owner= ownProfileFragment;
    }

    @Override
    public final void onClick(View copyPinButton) {
        BbmLog.logGestureEvent("copyPinButton Clicked", OwnProfileFragment.class);
        // Upper-casing with Locale.US keeps the result independent of the device locale; a Turkish
        // locale, for example, would turn i into a dotted capital I.
        ClipData clip = ClipData.newPlainText("simple text", owner.pin.toUpperCase(Locale.US));
        ToastUtil.copyToClipboard(owner.getActivity(), clip);
        ToastUtil.showToast(owner.getActivity(), owner.getString(R.string.pin_copied), Toast.LENGTH_LONG);
    }
}
