// Stand-in for AOSP's vCard library (com.android.vcard, not served): reads vCard 3.0.
package com.android.vcard;

import ezvcard.VCardVersion;

public class VCardParser_V30 extends VCardParser {
    public VCardParser_V30() {
        super(VCardVersion.V3_0);
    }
}
