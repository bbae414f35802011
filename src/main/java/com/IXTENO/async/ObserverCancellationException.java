package com.IXTENO.async;

/**
 * An exception to jump out of the current observer activation.
 */
public final class ObserverCancellationException extends RuntimeException
{
}
