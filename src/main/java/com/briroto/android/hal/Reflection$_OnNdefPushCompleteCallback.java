package com.briroto.android.hal;

/**
 * Answers NfcAdapter's OnNdefPushCompleteCallback through NdefPushCompleteHandler.
 */
public interface Reflection$_OnNdefPushCompleteCallback
{
    void onNdefPushComplete(Object event);
}
