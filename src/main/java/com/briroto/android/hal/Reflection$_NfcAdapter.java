package com.briroto.android.hal;

import java.lang.reflect.Method;

/**
 * The NfcAdapter callback methods that the NDEF proxies answer, looked up through reflection;
 * they stay null where the platform has no NFC push.
 */
public class Reflection$_NfcAdapter
{
    static Method createNdefMessageMethod = null;
    static Method onNdefPushCompleteMethod = null;

    static
    {
        try
        {
            Class<?> event = Class.forName("android.nfc.NfcEvent");
            createNdefMessageMethod = Class.forName("android.nfc.NfcAdapter$CreateNdefMessageCallback")
                    .getMethod("createNdefMessage", event);
            onNdefPushCompleteMethod = Class.forName("android.nfc.NfcAdapter$OnNdefPushCompleteCallback")
                    .getMethod("onNdefPushComplete", event);
        }
        catch (Throwable e)
        {
        }
    }
}
