/*
 * Static source of fixed sharing identity strings. The app name and short code are produced
 * through CoreFactory on every call. The certificate text is assembled once and cached, and the
 * key accessor returns that same cached string.
 */
package com.briroto.android.hal;

import com.briroto.android.core.CoreFactory;

class SharingStrings
{
    public static String getAppName()
    {
        // Each call goes through CoreFactory.createString; unlike getCertificate, nothing here is
        // cached.
        return CoreFactory.createString("Acme Account Sharing");
    }

    public static String getShortCode()
    {
        return CoreFactory.createString("51D7EA41717D");
    }

    public static String getCertificate()
    {
        // The string is built on the first call and cached. The check is not synchronized, so
        // concurrent first calls may each build an equal string, and either one is returned.
        if (null == _Certificate)
        {
            // 1200 is only the builder's starting capacity; it grows if the appended text is
            // longer.
            _Certificate = new StringBuilder(1200)
                    .append("MIIC/DCCAmWgAwIBAgIJAOehbVU7DVKNMA0GCSqGSIb3DQEBBQUAMIGWMQswCQYD")
                    .append("VQQGEwJVUzELMAkGA1UECAwCV0ExEDAOBgNVBAcMB1NlYXR0bGUxEDAOBgNVBAoM")
                    .append("B0dseW1wc2UxFDASBgNVBAsMC0RldmVsb3BtZW50MSAwHgYDVQQDDBdHbHltcHNl")
                    .append("IEFjY291bnQgU2hhcmluZzEeMBwGCSqGSIb3DQEJARYPb3BzQGdseW1wc2UuY29t")
                    .append("MB4XDTEzMDIwNjIzMzIzNVoXDTIzMDIwNDIzMzIzNVowgZYxCzAJBgNVBAYTAlVT")
                    .append("MQswCQYDVQQIDAJXQTEQMA4GA1UEBwwHU2VhdHRsZTEQMA4GA1UECgwHR2x5bXBz")
                    .append("ZTEUMBIGA1UECwwLRGV2ZWxvcG1lbnQxIDAeBgNVBAMMF0dseW1wc2UgQWNjb3Vu")
                    .append("dCBTaGFyaW5nMR4wHAYJKoZIhvcNAQkBFg9vcHNAZ2x5bXBzZS5jb20wgZ8wDQYJ")
                    .append("KoZIhvcNAQEBBQADgY0AMIGJAoGBAKmW6hLPj43ePz8hf9NnpIFiwzhloyt7BKFk")
                    .append("6Ix76xD6n/6vXop9jON1h/JAxoi9diUxaCMQdaVgFudbR1mjWy/Iypso7ib+r45B")
                    .append("9aw840NU+IGG1MuCJKlsdoBdyv2DjTTwyKDb3tKNot301W4LxNPkj8rrOmhPuX6R")
                    .append("i/sGa4Y5AgMBAAGjUDBOMB0GA1UdDgQWBBT5sER12T7XE00TCVCLLyJKaHXdOjAf")
                    .append("BgNVHSMEGDAWgBT5sER12T7XE00TCVCLLyJKaHXdOjAMBgNVHRMEBTADAQH/MA0G")
                    .append("CSqGSIb3DQEBBQUAA4GBAEbjdXDWmuZmhC8GIiqWaoB6USu0JGTCzf3ySPr3DbXZ")
                    .append("AOX5DyV3lVpK31VvA4opg1RnsWhX4soAV2nsozECRMkOJq7pf4k+a4VPbQe1Qbpv")
                    .append("qvSp0ZQg7iMYyiRO+PhfwOQi2UzvR/x2iUH/+7vOtQ3vBiZC7tm4W94UVyankkMT")
                    .toString();
        }
        // Later calls return the same cached String instance.
        return _Certificate;
    }

    /**
     * The key that rsa() encrypts with: the public key of the certificate.
     */
    public static String getRsaKey()
    {
        // Returns exactly the cached certificate string from getCertificate, so both accessors
        // give identical text.
        return getCertificate();
    }

    /**
     * Filled by getCertificate on first use; null means the text has not been built yet.
     */
    private static String _Certificate = null;

    public static final int DEFAULT_ICON_SIZE = 128;
}
