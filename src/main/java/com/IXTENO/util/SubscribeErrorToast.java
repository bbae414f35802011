/*
 * Runnable posted when subscribing fails; it shows the given string resource as a short toast in
 * the callback's activity.
 */
package com.IXTENO.util;

import android.widget.Toast;

final class SubscribeErrorToast implements Runnable {

    final SubscribeCallback owner;
    final int messageRes;

    SubscribeErrorToast(final SubscribeCallback aOwner, final int resId) {
        owner = aOwner;
        messageRes = resId;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(owner.activity, owner.activity.getString(messageRes), Toast.LENGTH_SHORT);
    }
}
