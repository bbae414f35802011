package com.briroto.android.hal;

/**
 * Base of the crash reporters: made, it hears every exception that no thread caught, through
 * handle(), before the exception goes on to the handler that was set before.
 */
public abstract class ErrorReporterBase
{
    public ErrorReporterBase()
    {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread thread, Throwable ex)
            {
                handle(thread.getName() + ": " + ex);
                if (null != previous)
                {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * Reports an error.
     * @param tag What happened.
     */
    public abstract void handle(String tag);
}
