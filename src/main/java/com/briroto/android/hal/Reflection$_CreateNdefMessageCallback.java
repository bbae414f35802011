package com.briroto.android.hal;

/**
 * Answers NfcAdapter's CreateNdefMessageCallback through NdefCreateHandler; the event and the
 * message are passed as plain objects.
 */
public interface Reflection$_CreateNdefMessageCallback
{
    Object createNdefMessage(Object event);
}
