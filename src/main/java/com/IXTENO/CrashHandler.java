/*
 * Uncaught-exception handler that logs the throwable, then passes it on to the default handler
 * that was installed when this object was constructed.
 */
package com.IXTENO;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler defaultHandler;
	private final String tag;

	public CrashHandler() {
		this("");
	}

	public CrashHandler(final String tag) {
		super();
		this.tag = tag;
		// Captured at construction, so installing this object as the default afterwards does not
		// make it call itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

    @Override
    public void uncaughtException(Thread thread, Throwable ex)  {
    	BbmLog.logError(ex);

    	if (defaultHandler != null){
    		defaultHandler.uncaughtException(thread, ex);
    	}
	}
}
