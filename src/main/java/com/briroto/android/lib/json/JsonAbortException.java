package com.briroto.android.lib.json;

/**
 * Thrown when a handler cancels parsing.
 */
public class JsonAbortException extends Exception
{
}
