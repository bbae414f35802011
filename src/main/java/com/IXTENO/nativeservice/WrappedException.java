package com.IXTENO.nativeservice;

/**
 * A wrapped service exception.
 *
 */
public final class WrappedException extends RuntimeException {

  /**
   * Create a new exception with an inner cause.
   * @param cause the cause
   */
  public WrappedException(Exception cause) {
    // As a RuntimeException it can carry a checked cause through methods that declare no throws.
    super(cause);
  }

}
