/*
 * Runnable whose only action is cancelling the current ToastUtil toast, so the dismissal can be
 * scheduled as a task.
 */
package com.IXTENO.payment.googleplay;

import com.IXTENO.util.ToastUtil;

final class ProgressDismissTask implements Runnable
{
    final GooglePlayMethod controller;

    ProgressDismissTask(final GooglePlayMethod controller)
    {
        this.controller = controller;
    }

    @Override
    public final void run()
    {
        ToastUtil.cancelToast();
    }
}
