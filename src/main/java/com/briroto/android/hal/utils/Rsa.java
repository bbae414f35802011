package com.briroto.android.hal.utils;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a public key, given in Base64 as an X.509 certificate or as an X.509
 * public key.
 */
public class Rsa
{
    public Rsa(String key) throws Exception
    {
        byte[] der = android.util.Base64.decode(key, android.util.Base64.DEFAULT);
        PublicKey publicKey;
        try
        {
            publicKey = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der)).getPublicKey();
        }
        catch (Exception notCertificate)
        {
            publicKey = java.security.KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        }
        _key = publicKey;
    }

    /**
     * The UTF-8 text encrypted (PKCS#1 padding), in Base64.
     */
    public String encrypt(String message) throws Exception
    {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, _key);
        return Base64.encodeBytes(cipher.doFinal(message.getBytes("UTF-8")), 0);
    }

    private final PublicKey _key;
}
