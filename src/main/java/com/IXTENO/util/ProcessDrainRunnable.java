package com.IXTENO.util;

import java.io.IOException;
import java.io.InputStream;

// Drains the process's error stream so the process does not block on a full pipe.
final class ProcessDrainRunnable implements Runnable
{
    final Process process;
    
    ProcessDrainRunnable(final Process process) {
        this.process = process;
    }
    
    @Override
    public final void run() {
        try {
            final InputStream inputStream = this.process.getErrorStream();
            final byte[] b = new byte[8192];
            // Everything read is discarded until end of stream. An IOException just ends the
            // thread silently.
            while (inputStream.read(b) >= 0) {}
        }
        catch (IOException ex) {}
    }
}
