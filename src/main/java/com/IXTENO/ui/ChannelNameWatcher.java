/*
 * Watches the channel name text and rearranges the name row when its direction flips. The spacer's
 * visibility doubles as the stored direction, so the row is rebuilt only when the new text's
 * direction differs from it.
 */
package com.IXTENO.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.IXTENO.R;
import com.IXTENO.util.ToastUtil;

final class ChannelNameWatcher implements TextWatcher {
    final ChannelActionBar owner;

    ChannelNameWatcher(ChannelActionBar owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        LinearLayout layout;
        LinearLayout.LayoutParams layoutParam;
        LinearLayout.LayoutParams viewLayoutParam;

        boolean currentIsValid = this.owner.rightToLeftSpacer.getVisibility() == View.VISIBLE ? true: false;
        // Null or empty text falls back to the no-argument isRtl result; otherwise the text itself
        // is tested.
        boolean newIsValid = (s == null) || (s.length() <= 0) ? ToastUtil.isRtl() : ToastUtil.isRtl(s.toString());

        if (newIsValid != currentIsValid) {
            layout = (LinearLayout) owner.actionBar.getCustomView().findViewById(R.id.channel_name_verify);
            // Both views are removed and re-added at the end of the layout, which swaps their
            // order in the row: the true case puts the verified badge before the name.
            layout.removeView(owner.nameView);
            layout.removeView(owner.verifiedView);
            viewLayoutParam = (LinearLayout.LayoutParams) owner.verifiedView.getLayoutParams();
            layoutParam = (LinearLayout.LayoutParams) owner.nameView.getLayoutParams();
            if(newIsValid){
                owner.rightToLeftSpacer.setVisibility(View.VISIBLE);
                layout.addView(owner.verifiedView);
                layout.addView(owner.nameView);
                viewLayoutParam.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
                layoutParam.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
                // The true case aligns status and name right and pads them on the right by the
                // busy icon size; the false branch aligns them left and clears that padding.
                int spacing = (int) this.owner.activity.getResources().getDimension(R.dimen.contacts_busy_icon_size);
                (this.owner.statusView).setPadding(0, 0, spacing, 0);
                (this.owner.nameView).setPadding(0, 0, spacing, 0);
            }else{
                owner.rightToLeftSpacer.setVisibility(View.GONE);
                layout.addView(owner.nameView);
                layout.addView(owner.verifiedView);
                viewLayoutParam.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
                layoutParam.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
                (this.owner.statusView).setPadding(0, 0, 0, 0);
                (this.owner.nameView).setPadding(0, 0, 0, 0);
            }
            // Needed so the gravity changed on the existing layout params takes effect.
            layout.requestLayout();
        }
    }
}
