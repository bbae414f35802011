/*
 * Handles taps on the channel avatar attach list. It maps the tapped option's type through
 * AttachOptionMap, and for the image case it starts the image picker that ToastUtil builds.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.util.ToastUtil;

final class SetChannelAvatarItemClickListener implements AdapterView.OnItemClickListener
{
    final SetChannelAvatarActivity activity;
    
    SetChannelAvatarItemClickListener(final SetChannelAvatarActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // The type is reduced by one to index MAP. For type 1 this reads MAP[0], which is 1, so
        // the picker opens with request code 0. Every other mapped value returns without action.
        switch (AttachOptionMap.MAP[this.activity.adapter.getAttachOption(n).type - 1]) {
            default:
                return;
            case 1: {
                this.activity.startActivityForResult(ToastUtil.createImagePickIntent(this.activity), 0);
            }
        }
    }
}
