/*
 * Encrypts and decrypts strings for SecurePrefs with a key fixed at construction, so text
 * encrypted by one instance decrypts only with an instance built from the same GUID and device ID.
 * Each encrypt call draws a fresh IV, so the same plain text gives a different cipher text each
 * time. decrypt reads that IV back from the first 16 bytes. Library failures in either direction
 * are rethrown as CryptoException with the cause kept.
 */
package com.IXTENO.util.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC cipher of SecurePrefs. The key is the P_SHA256 expansion of the GUID with the device
 * ID as seed (an empty seed without one). A cipher text is Base64 of a random 16-byte IV followed
 * by the encrypted UTF-8 bytes.
 */
final class SecureCipher {
    /**
     * 16 bytes is both the AES-128 key length and the AES block size, which is why the same
     * constant also sizes the IV.
     */
    private static final int KEY_BYTES = 16;
    private static final SecureRandom random = new SecureRandom();

    private final SecretKeySpec key;

    SecureCipher(String guid, String deviceId) throws CryptoException {
        byte[] seed = Utf8Codec.toUtf8Bytes(deviceId == null ? "" : deviceId);
        this.key = new SecretKeySpec(TokenSecretDeriver.pSha256(Utf8Codec.toUtf8Bytes(guid), seed, KEY_BYTES), "AES");
    }

    /**
     * Gives the same key as a null device ID, which seeds with the empty string.
     */
    SecureCipher(String guid) throws CryptoException {
        this(guid, null);
    }

    String encrypt(String plainText) throws CryptoException {
        byte[] iv = new byte[KEY_BYTES];
        random.nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, this.key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(Utf8Codec.toUtf8Bytes(plainText));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Error in encrypt: " + e.getLocalizedMessage(), e);
        }
    }

    String decrypt(String cipherText) throws CryptoException {
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            // A string holding only an IV, or less, has no encrypted block to decrypt and is
            // rejected before the cipher is set up.
            if (in.length <= KEY_BYTES) {
                throw new CryptoException("Error in decrypt: cipher text too short");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(in, 0, KEY_BYTES));
            byte[] plain = cipher.doFinal(in, KEY_BYTES, in.length - KEY_BYTES);
            return Utf8Codec.fromUtf8Bytes(plain, plain.length);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Base64.decode reports malformed input with IllegalArgumentException, which lands
            // here too, so callers only ever see CryptoException.
            throw new CryptoException("Error in decrypt: " + e.getLocalizedMessage(), e);
        }
    }
}
