package com.IXTENO.ads;

import com.IXTENO.BbmLog;

final class OperationTimeoutTask implements Runnable
{
    final AdOperation operation;

    OperationTimeoutTask(AdOperation aOperation)
    {
        operation = aOperation;
    }

    /** if the operation flow goes on for too long, clean up */
    @Override
    public final void run()
    {
        // Does nothing once the operation has completed or failed, since both clear executing.
        if (operation.executing)
        {
            BbmLog.logInfoMessage(AdOperation.LOG_PREFIX + "Time-out task fired, so terminating " + this);
            operation.fail();
        }
    }
}
