/*
 * Watches the shared Pictures/Screenshots directory and, on each file creation, passes the preset
 * path to BbmdsModel.markEphemeralScreenshot. The pending flag and stopTask let StopObservingTask
 * stop the watch once per pending period.
 */
package com.IXTENO.util;

import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;

import com.IXTENO.Alaska;
import com.IXTENO.model.BbmdsModel;

public final class ScreenshotObserver extends FileObserver
{
    private static final String screenshotDirectory;
    public final Handler handler;
    public String path;
    public boolean pending;
    public final Runnable stopTask;
    
    static {
        // Built once at class load from external storage, so every instance watches the same
        // directory.
        screenshotDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/Screenshots/";
    }
    
    public ScreenshotObserver() {
        // Only file creation is reported.
        super(ScreenshotObserver.screenshotDirectory, FileObserver.CREATE);
        this.handler = new Handler();
        this.stopTask = new StopObservingTask(this);
    }
    
    @Override
    public final void onEvent(final int event, final String fileName) {
        // The created file's name is ignored; path must be set before watching starts.
        if (event == FileObserver.CREATE) {
            Alaska.getMessageModel();
            BbmdsModel.markEphemeralScreenshot(this.path);
        }
    }
}
