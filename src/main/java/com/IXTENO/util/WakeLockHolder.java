package com.IXTENO.util;

import android.os.PowerManager;

// A class to represent a Wakelock that can be acquired or explicitly
// released. It will ensure a wakelock will only be activated once and
// won't be released if it was not acquired.
public final class WakeLockHolder implements Toggleable {

    //--------------------------------------------------------------------------
    // Private Members

    private final PowerManager.WakeLock wakeLock;

    //--------------------------------------------------------------------------
    // Construction

    public WakeLockHolder(PowerManager.WakeLock wakeLock) {
        // The lock must be non-null. WakeLockFactory can return null, so check before wrapping.
        this.wakeLock = wakeLock;
    }

    //--------------------------------------------------------------------------
    // Toggleable

    @Override
    final public void start() {

        // The isHeld check keeps a reference-counted lock at one hold, so one stop releases it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    final public void stop() {

        // Releasing a lock that is not held throws, hence the check.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
