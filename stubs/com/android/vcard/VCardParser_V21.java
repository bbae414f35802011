// Stand-in for AOSP's vCard library (com.android.vcard, not served): reads vCard 2.1.
package com.android.vcard;

import ezvcard.VCardVersion;

public class VCardParser_V21 extends VCardParser {
    public VCardParser_V21() {
        super(VCardVersion.V2_1);
    }
}
