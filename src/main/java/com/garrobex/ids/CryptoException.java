package com.garrobex.ids;

/**
 * Signals that a cryptography error has occurred.
 */
class CryptoException extends Exception {

    /** Constructs a <tt>CryptoException</tt> with a message and a cause */
    protected CryptoException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Constructs a <tt>CryptoException</tt> with a cause */
    protected CryptoException(Throwable cause) {
        super(cause);
    }

    /** Constructs a <tt>CryptoException</tt> with a message */
    protected CryptoException(String message) {
        super(message);
    }
}
