/*
 * Checked exception for crypto failures, carrying a message, a cause, or both.
 */
package com.IXTENO.util.crypto;

final class CryptoException extends Exception {
    protected CryptoException(String msg, Throwable cause) {
        super(msg, cause);
    }

    protected CryptoException(Throwable cause) {
        super(cause);
    }

    protected CryptoException(String msg) {
        super(msg);
    }
}
