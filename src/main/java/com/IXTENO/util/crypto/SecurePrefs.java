/*
 * Stores string values in private shared preferences, passing each one through a SecureCipher
 * built from a per-install GUID and the device's Android ID. The constructor creates the GUID once
 * and commits it, so every later encrypt and decrypt uses the same pair. When get finds no value
 * for a key, it stores a fresh random value first and returns that.
 */
package com.IXTENO.util.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import com.IXTENO.BbmLog;

import java.security.SecureRandom;
import java.util.UUID;

public final class SecurePrefs {

    private final String deviceId;
    public final SharedPreferences prefs;

    public SecurePrefs(final Context context) {

        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        prefs = context.getSharedPreferences("com.garrobex.bbm.PREFERENCES", Context.MODE_PRIVATE);

        // commit writes synchronously, so the GUID is in place before the first put or get.
        if (getAppGuid() == null) {
            final String guid = UUID.randomUUID().toString();
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("app_guid", guid).commit();
        }
    }

    private String getAppGuid() {
        return prefs.getString("app_guid", null);
    }

    public final void put(final String key, final String value) {
        // Only these three keys log a debug line, and the value itself is not logged.
        if (key.equals("sql_cipher_key")) {
            BbmLog.logDebugMessage("Setting SQL Cipher Key");
        } else if (key.equals("pfrm_key_1")) {
            BbmLog.logDebugMessage("Setting Platform Key 1");
        } else if (key.equals("pfrm_key_2")) {
            BbmLog.logDebugMessage("Setting Platform Key 2");
        }

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, encrypt(value)).commit();
    }

    public final String get(final String key) {
        // A key that is present but holds null is treated the same as a missing key.
        if (!prefs.contains(key) || prefs.getString(key, null) == null) {
            // No value stored yet: generate and store a random one
            final SecureRandom sr = new SecureRandom();
            // 48 random bytes encode to 64 URL-safe Base64 characters. No padding is needed
            // because 48 is a multiple of 3.
            final byte[] stuff = new byte[48];
            sr.nextBytes(stuff);
            put(key, Base64.encodeToString(stuff, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
        }

        // Returns null if decryption fails, because decrypt logs the error and swallows it.
        return decrypt(prefs.getString(key, null));
    }

    private String encrypt(final String field) {
        String result = null;

        try {
            if (field != null) {
                result = new SecureCipher(getAppGuid(), deviceId).encrypt(field);
            }
        } catch (CryptoException e) {
            // An encryption failure is rethrown unchecked, unlike a decryption failure, which
            // yields null.
            throw new RuntimeException("Unexpected CryptoException in encrypt", e);
        }
        return result;
    }

    private String decrypt(final String field) {
        String result = null;

        try {
            if (field != null) {
                result = new SecureCipher(getAppGuid(), deviceId).decrypt(field);
            }
        } catch (CryptoException e) {
            BbmLog.logErrorWithException(e, "Unexpected CryptoException in decrypt, returning null");
        }
        return result;
    }

    /**
     * Builds the cipher from the GUID alone, without the device ID, and returns null on failure.
     */
    public final String decryptWithoutDeviceId(final String field) {
        String result = null;

        try {
            if (field != null) {
                result = new SecureCipher(getAppGuid()).decrypt(field);
            }
        } catch (CryptoException e) {
            BbmLog.logErrorWithException(e, "Unexpected CryptoException in decrypt, returning null");
        }
        return result;
    }
}
