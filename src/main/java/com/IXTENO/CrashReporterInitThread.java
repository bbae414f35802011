/*
 * Background thread that calls Alaska.isTestBuild, discards the result and logs that no crash
 * reporter is required.
 */
package com.IXTENO;

final class CrashReporterInitThread extends Thread
{
    final Alaska alaska;

    CrashReporterInitThread(Alaska alaska)
    {
        super();
        this.alaska = alaska;
    }

    @Override
    public final void run()
    {
        super.run();
        Alaska.isTestBuild();
        BbmLog.logInfoMessage("Crittercism is not required", new Object[0]);
    }
}
