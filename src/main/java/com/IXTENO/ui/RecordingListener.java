package com.IXTENO.ui;

import java.io.File;

/**
 * Callbacks for a recording's start, stop, toggle and completion, the last with an optional file.
 */
public interface RecordingListener {
    void onComplete(com.google.common.base.Optional<File> optionalFile);
    
    void onStart();
    
    void onStop();

    boolean onToggle(boolean flag);
}
