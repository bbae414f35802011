package com.briroto.android.lib;

import com.briroto.android.hal.ErrorReporterBase;
import com.briroto.android.hal.GMutex;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

/**
 * One static instance, created only when signal handlers are enabled. Without it, the static
 * setters do nothing.
 */
class CrashReporter extends ErrorReporterBase {

    public static void init() {
        // Should it be handled?
        if (_instance == null && Debug.areSignalHandlersEnabled()) {
            // Create instance
            _instance = new CrashReporter();
        }
    }

    /**
     * The first manager wins; later calls are ignored until that manager is removed.
     */
    public static void setDiagnosticsManager(GDiagnosticsManager manager) {
        // Only if an instance exists
        if (_instance != null) {
            // Block resource
            _mutex.block();

            // Keep the first diagnostics manager that was set
            try {
                if (null == _instance._diagnosticsManager) {
                    // Save the reference
                    _instance._diagnosticsManager = manager;
                }
            } catch (Exception ex) {
                // Report
                Debug.ex(ex, false);
            }

            // Done
            _mutex.unblock();
        }
    }

    /**
     * Clears only when given the current manager, so removing an old manager cannot drop a newer
     * one.
     */
    public static void removeDiagnosticsManager(GDiagnosticsManager manager) {
        // Only if an instance exists
        if (_instance != null) {
            // Block resource
            _mutex.block();

            // Clear the reference only if it is the given manager
            try {
                if (_instance._diagnosticsManager == manager) {
                    _instance._diagnosticsManager = null;
                }
            } catch (Exception ex) {
                // Report
                Debug.ex(ex, false);
            }

            // Done
            _mutex.unblock();
        }
    }

    public CrashReporter() {
        // Initial state
        _handlingError = false;
    }

    /**
     * The flag stops re-entry when reporting the error itself calls handle again. Exceptions are
     * caught so the flag is always reset.
     */
    @Override
    public void handle(String tag) {
        // Only if not already handling an error
        if (!_handlingError) {
            // Handling error
            _handlingError = true;

            // Enclose in try to handle scenario where this might fail
            try {
                // Log and report the error
                Debug.ex(tag, false);
                String path = Helpers.staticString("err");
                Debug.reportError(tag, path, true);

                // Diagnostics manager available?
                if (_diagnosticsManager != null) {
                    // Log crash event
                    _diagnosticsManager.logEvent(Helpers.staticString("crash"));
                }
            } catch (Exception ex) {
                // Report
                Debug.ex(ex, true);
            }

            // Done handling error
            _handlingError = false;
        }
    }

    private static CrashReporter _instance;
    private static GMutex _mutex = HalFactory.createMutex();

    private GDiagnosticsManager _diagnosticsManager;
    private boolean _handlingError;
}
