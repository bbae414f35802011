/*
 * Expands a secret and a seed with HMAC-SHA256 in the P_SHA256 style, filling a 16-byte array.
 */
package com.IXTENO.util.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class TokenSecretDeriver {
    // P_SHA256 expansion of the secret and seed into a 16-byte result
    static byte[] pSha256(byte[] secret, byte[] seed, int byteCount) throws CryptoException {
        Mac mac;
        try {
            mac = Mac.getInstance("HmacSHA256");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("Error in createTokenSecret: " + e.getLocalizedMessage(), e);
        }
        byte[] result = new byte[16];
        int resultOffset = 0;

        // tmpSeed holds the chained value: it starts as the seed, and each pass replaces it with
        // HMAC(secret, tmpSeed).
        byte[] tmpSeed = seed;
        // A byteCount of zero or less skips the loop and returns 16 zero bytes.
        while (byteCount > 0) {
            SecretKeySpec key = new SecretKeySpec(secret, "HMACSHA256");
            try {
                mac.init(key);
                mac.update(tmpSeed);
                tmpSeed = mac.doFinal();
                mac.reset();
                mac.init(key);
                mac.update(tmpSeed);
                // Each output block is HMAC(secret, tmpSeed || seed), which is 32 bytes long.
                mac.update(seed);
                byte[] output = mac.doFinal();
                // Copies at most one block per pass. For example, with byteCount 16, one pass
                // copies 16 of the 32 bytes and the loop ends.
                int bytesToCopy = byteCount > output.length ? output.length : byteCount;
                System.arraycopy(output, 0, result, resultOffset, bytesToCopy);
                byteCount -= bytesToCopy;
                resultOffset += bytesToCopy;
            } catch (InvalidKeyException e) {
                throw new CryptoException("Error in P_SHA256: " + e.getLocalizedMessage(), e);
            }
        }

        return result;
    }
}
