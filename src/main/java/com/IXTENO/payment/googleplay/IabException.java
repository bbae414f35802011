package com.IXTENO.payment.googleplay;

/**
 * Represents an exception. This is used to throw exceptions that may occur
 * during in-app billing operations and we don't want to have to write a
 * class for every exception we encounter.
 *
 */
public final class IabException extends Exception {

	/**
	 * Empty exception.
	 */
	public IabException() {

	}

	/**
	 * Construct a new exception with a given message.
	 *
	 * @param message
	 *            The exception message.
	 */
	public IabException(String message) {
		super(message);
	}
}
