/*
 * Reads a process's error stream to its end and discards the bytes. LogCollector runs it on its
 * own thread while it streams logcat output.
 */
package com.IXTENO.util;

import java.io.IOException;
import java.io.InputStream;

import com.IXTENO.BbmLog;

final class ProcessErrorLogger implements Runnable
{
    final Process process;
    
    ProcessErrorLogger(final Process process) {
        this.process = process;
    }
    
    @Override
    public final void run() {
        try {
            final InputStream inputStream = this.process.getErrorStream();
            final byte[] b = new byte[8192];
            // Reads in 8192-byte chunks until read returns -1 at end of stream.
            while (inputStream.read(b) >= 0) {}
        }
        catch (IOException ex) {
            // A read failure is logged at info level, and the thread ends.
            BbmLog.logInfoMessage("IO exception trying to stream logcat logs.");
        }
    }
}
