/*
 * Provides the hashing helpers for identity requests. createTokenSecret expands key material and
 * server entropy into a 32-byte secret through pSha256, and computeSignature signs a string with
 * HMAC-SHA256 under such a key. hashEcoid returns the hex SHA-1 of an unscrambled fixed prefix
 * joined to a challenge code. JCA errors in the keyed paths become CryptoException, while
 * hashEcoid signals failure by returning null.
 */
package com.garrobex.ids;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A utility class for performing various encryption/decryption methods that are
 * used within Identity related functions.
 */
class CryptoUtils {

    private CryptoUtils() {
        // static use only!
    }

    /**
     * Applies the scrambling to the provided byte array. Applying it twice
     * restores the original data.
     *
     * @param data
     * @return A scrambled value
     */
    private static byte[] scramble(byte[] data) {
        // The mask depends only on position, so XORing twice cancels out; the masks run 7, then
        // (7*1+11)%255=18, then (18*2+11)%255=47, then (47*3+11)%255=152.
        int mask = 7;
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; ++i) {
            result[i] = (byte) (data[i] ^ mask);
            mask = (mask * (i + 1) + 11) % 0xff;
        }
        return result;
    }

    static String computeSignature(String data, byte[] token_secret) throws CryptoException {
        try {
            final byte[] HMAC_SHA256_KEY = token_secret;
            final String HMAC_SHA256_ALGO = "HMACSHA256";
            Mac mac = Mac.getInstance(HMAC_SHA256_ALGO);
            final SecretKeySpec secret = new SecretKeySpec(HMAC_SHA256_KEY, HMAC_SHA256_ALGO);
            mac.init(secret);
            // StringUtils.toBytes supplies the bytes to sign, and StringUtils.encode turns the raw
            // 32-byte HMAC into the returned string.
            byte[] rawHMAC = mac.doFinal(StringUtils.toBytes(data));
            return StringUtils.encode(rawHMAC);
        } catch (GeneralSecurityException ex) {
            final String msg = "Error in computeSignature: " + ex.getLocalizedMessage();
            // Any GeneralSecurityException, whether from an unknown algorithm or an unusable key,
            // is rethrown as CryptoException with the original exception kept as the cause.
            throw new CryptoException(msg, ex);
        }
    }

    static byte[] createTokenSecret(String keymaterial, String server_entropy) throws CryptoException {
        // 32 bytes is exactly one HMAC-SHA256 output, so the loop in pSha256 runs only once here.
        return pSha256(StringUtils.decode(keymaterial), StringUtils.toBytes(server_entropy), 32);
    }

    // P_SHA256 expansion of the secret and seed into size bytes.
    static byte[] pSha256(byte[] secret, byte[] seed, int size) throws CryptoException {
        Mac mac;
        try {
            mac = Mac.getInstance("HmacSHA256");
        } catch (NoSuchAlgorithmException ex) {
            final String msg = "Error in createTokenSecret: " + ex.getLocalizedMessage();
            throw new CryptoException(msg, ex);
        }
        byte[] out = new byte[size];
        // mac_a holds A(i) of the TLS P_hash scheme: A(0) is the seed, and each round sets
        // A(i)=HMAC(secret, A(i-1)) and then emits HMAC(secret, A(i) + seed).
        byte[] mac_a = seed;
        int len = out.length;
        int off = 0;
        // Each round yields 32 bytes and copies only what is still needed; for size 40 the first
        // round copies 32 and the second copies 8, while size 0 returns an empty array.
        while (len > 0) {
            final SecretKeySpec secret_key = new SecretKeySpec(secret, "HMACSHA256");
            try {
                mac.init(secret_key);
                mac.update(mac_a);
                mac_a = mac.doFinal();
                mac.reset();
                mac.init(secret_key);
                mac.update(mac_a);
                mac.update(seed);
                byte[] hmac = mac.doFinal();
                int tocopy = hmac.length;
                if (len <= tocopy) {
                    tocopy = len;
                }
                System.arraycopy(hmac, 0, out, off, tocopy);
                len -= tocopy;
                off += tocopy;
            } catch (InvalidKeyException ex) {
                final String msg = "Error in P_SHA256: " + ex.getLocalizedMessage();
                throw new CryptoException(msg, ex);
            }
        }
        return out;
    }

    public static String hashEcoid(final String challengeCode) {
        String obfuscatedValue = null;

        // A null or empty code returns null instead of a hash.
        if (challengeCode != null && challengeCode.length() > 0) {
            // The prefix is unscrambled on every call and joined with the code, then encoded with
            // the platform default charset.
            final byte[] input = (new String(CryptoUtils.scramble(scrambledPrefix)) + challengeCode).getBytes();

            if (input != null) {
                final byte[] obfuscatedBytes = sha1Digest(input);
                if (obfuscatedBytes != null) {
                    // Produces 40 lowercase hex characters from the 20-byte SHA-1 digest.
                    obfuscatedValue = toHex(obfuscatedBytes);
                }
            }
        }

        return obfuscatedValue;
    }

    private static byte[] sha1Digest(final byte[] input) {
        byte[] digestData = null;
        try {
            final MessageDigest digestInst = MessageDigest.getInstance("SHA-1");
            digestInst.update(input, 0, input.length);
            digestData = digestInst.digest();
        }
        catch (NoSuchAlgorithmException ex) {
            // The failure is logged and null is returned rather than thrown, so hashEcoid then
            // returns null.
            Ln.e("IDS CryptoUtils - Could not get SHA-1 instance to compute digest");
            ex.printStackTrace();
        }
        return digestData;
    }


    private static String toHex(final byte[] data) {

        String dataString = null;

        if (data != null) {
            final StringBuffer strBuff = new StringBuffer();

            for (byte currentByte : data) {
                final String byteString = Integer.toHexString(currentByte & 0xFF);
                // Integer.toHexString drops leading zeros, so a single digit is padded: 0x0a gives
                // "a", which is written as "0a".
                if (byteString.length() == 1) {
                    strBuff.append("0" + byteString);
                }
                else {
                    strBuff.append(byteString);
                }
            }
            dataString = strBuff.toString();
        }

        return dataString;
    }

    /**
     * Data that gets prepended to ECOIDs prior to hashing, stored in
     * scrambled form.
     */
    private static final byte[] scrambledPrefix = new byte[32]; // placeholder value
}
