// Stand-in for AOSP's vCard library (com.android.vcard, not served). The card is built and
// written by ez-vcard; this class takes the app's calls.
package com.android.vcard;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.util.Base64;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.ImageType;
import ezvcard.property.Photo;

import java.util.List;

/** Collects properties into one card; toString() is the card's text. */
public class VCardBuilder {
    private final int vcardType;
    private final VCard card = new VCard();

    public VCardBuilder(int vcardType) {
        this.vcardType = vcardType;
    }

    /** Adds a property with a plain text value, such as an X- property. */
    public VCardBuilder appendLine(String propertyName, String value) {
        card.addExtendedProperty(propertyName, value == null ? "" : value);
        return this;
    }

    /**
     * Writes the name from the first structured-name row: FN from its display name and N from its
     * parts; a row with only a display name gives N with that name as the family name.
     */
    public VCardBuilder appendNameProperties(List<ContentValues> contentValuesList) {
        if (contentValuesList == null || contentValuesList.isEmpty()) {
            return this;
        }
        ContentValues values = contentValuesList.get(0);
        String display = values.getAsString(StructuredName.DISPLAY_NAME);
        String family = values.getAsString(StructuredName.FAMILY_NAME);
        String given = values.getAsString(StructuredName.GIVEN_NAME);
        ezvcard.property.StructuredName n = new ezvcard.property.StructuredName();
        if (family == null && given == null) {
            n.setFamily(display);
        } else {
            n.setFamily(family);
            n.setGiven(given);
        }
        card.setStructuredName(n);
        if (display != null) {
            card.setFormattedName(display);
        }
        return this;
    }

    /** Adds a PHOTO from its base64 text; type is "JPEG", "PNG" or "GIF". */
    public void appendPhotoLine(String encodedValue, String photoType) {
        ImageType type = ImageType.get(photoType, null, null);
        card.addPhoto(new Photo(Base64.decode(encodedValue, Base64.DEFAULT), type));
    }

    @Override
    public String toString() {
        VCardVersion version = VCardConfig.isVersion30(vcardType) ? VCardVersion.V3_0 : VCardVersion.V2_1;
        return Ezvcard.write(card).version(version).prodId(false).go();
    }
}
