// Stand-in for AOSP's vCard library (com.android.vcard, not served): one card's contact data, built
// from its properties (names and photos; other properties are kept by subclasses that want them).
package com.android.vcard;

import android.accounts.Account;

import java.util.ArrayList;
import java.util.List;

public class VCardEntry {

    /** A photo's image bytes. */
    public static class PhotoData {
        private final byte[] bytes;

        public PhotoData(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }

    private final int vcardType;
    private final Account account;
    private String formattedName;
    private String structuredName;
    private String displayName;
    private List<PhotoData> photoList;
    private List<VCardEntry> children;

    public VCardEntry() {
        this(VCardConfig.VCARD_TYPE_DEFAULT, null);
    }

    public VCardEntry(int vcardType, Account account) {
        this.vcardType = vcardType;
        this.account = account;
    }

    /** Takes FN, N and PHOTO; a photo without data is skipped. */
    public void addProperty(VCardProperty property) {
        String name = property.getName();
        if ("FN".equalsIgnoreCase(name)) {
            formattedName = property.getRawValue();
        } else if ("N".equalsIgnoreCase(name)) {
            structuredName = nameFromN(property.getRawValue());
        } else if ("PHOTO".equalsIgnoreCase(name) && property.getByteValue() != null) {
            if (photoList == null) {
                photoList = new ArrayList<PhotoData>();
            }
            photoList.add(new PhotoData(property.getByteValue()));
        }
    }

    /** "Family;Given;Middle;Prefix;Suffix" as "Prefix Given Middle Family Suffix", blanks left out. */
    private static String nameFromN(String value) {
        String[] parts = value.split(";", -1);
        int[] order = {3, 1, 2, 0, 4};
        StringBuilder sb = new StringBuilder();
        for (int i : order) {
            if (i < parts.length && parts[i].trim().length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(parts[i].trim());
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    /** Settles the display name once every property is in: FN first, else the name from N. */
    public void consolidateFields() {
        displayName = formattedName != null && formattedName.length() > 0 ? formattedName : structuredName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The card's photos, or null when it has none. */
    public List<PhotoData> getPhotoList() {
        return photoList;
    }

    /** Adds a card that was nested inside this one. */
    public void addChild(VCardEntry child) {
        if (children == null) {
            children = new ArrayList<VCardEntry>();
        }
        children.add(child);
    }

    public List<VCardEntry> getChildren() {
        return children;
    }

    public int getVCardType() {
        return vcardType;
    }

    public Account getAccount() {
        return account;
    }
}
