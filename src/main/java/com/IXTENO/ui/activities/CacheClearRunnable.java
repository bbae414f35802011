/*
 * Runnable that calls ToastUtil.showKeyboard with the activity of the AddChannelPostLoadTask that
 * created it.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.util.ToastUtil;

final class CacheClearRunnable
    implements Runnable
{
    final AddChannelPostLoadTask owner;

    CacheClearRunnable(AddChannelPostLoadTask owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        ToastUtil.showKeyboard(owner.activity);
    }
}
