package com.briroto.android.lite;

/**
 * A ticket as a UI control of the lite library shows it.
 */
public interface GTicketLite
{
}
