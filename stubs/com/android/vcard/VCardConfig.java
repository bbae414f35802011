// Stand-in for AOSP's vCard library (com.android.vcard, not served): the card types a builder
// writes.
package com.android.vcard;

public class VCardConfig {
    /** vCard 2.1, the type written when none is asked for. */
    public static final int VCARD_TYPE_V21_GENERIC = 0;
    /** vCard 3.0. */
    public static final int VCARD_TYPE_V30_GENERIC = 1;
    public static final int VCARD_TYPE_DEFAULT = VCARD_TYPE_V21_GENERIC;

    private VCardConfig() {
    }

    public static boolean isVersion30(int vcardType) {
        return vcardType == VCARD_TYPE_V30_GENERIC;
    }
}
