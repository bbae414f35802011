package com.briroto.android.hal;

/**
 * Thrown when the library cannot be set up on this device; the app then leaves it off.
 */
public class BrirotoException extends RuntimeException
{
    public BrirotoException(String message)
    {
        super(message);
    }
}
