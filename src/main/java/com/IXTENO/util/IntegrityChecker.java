package com.IXTENO.util;

import com.IXTENO.BbmLog;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

/**
 * Checks at each start of a screen or the service that the app runs under its own package, so a
 * repackaged copy stops at once.
 */
public final class IntegrityChecker {

    /** The package the app is built under. */
    private static final String PACKAGE_NAME = "com.IXTENO";

    private IntegrityChecker() {
    }

    /**
     * Compares the checksum of the package name the app runs under with that of its own package
     * and throws a SecurityException when they differ.
     */
    public static void verifyChecksum(String packageName) {
        if (packageName == null || checksum(packageName) != checksum(PACKAGE_NAME)) {
            BbmLog.logErrorMessage("Integrity check failed for package " + packageName);
            throw new SecurityException("Integrity check failed for package " + packageName);
        }
    }

    private static long checksum(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(Charset.forName("UTF-8")));
        return crc.getValue();
    }
}
