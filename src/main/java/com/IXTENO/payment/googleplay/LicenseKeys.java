package com.IXTENO.payment.googleplay;

/**
 * The app's in-app billing public key (base64 X.509 RSA), against which purchase signatures are
 * checked. The key is not part of this source tree and none is made up here, so no purchase
 * signature verifies and every purchase is refused.
 */
final class LicenseKeys {
    private LicenseKeys() {
    }

    static String getPublicKey() {
        return "";
    }
}
