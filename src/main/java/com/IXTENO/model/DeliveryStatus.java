/*
 * Lists message delivery states with their wire strings and maps incoming strings back to
 * constants, falling back to Unspecified.
 */
package com.IXTENO.model;

import java.util.Hashtable;

public enum DeliveryStatus {
    Pending("Pending"),
    Failed("Failed"),
    Sending("Sending"),
    Sent("Sent"),
    Delivered("Delivered"),
    Read("Read"),
    Unspecified("");
	
	private final String value;
	private static Hashtable<String, DeliveryStatus> lookupTable;
	
	private DeliveryStatus(String value) {
	    this.value = value;
	}
	
    /**
     * Builds the string-to-constant table on first use and reuses it afterwards. Matching is exact
     * and case-sensitive: "Read" gives Read, while "read" or null gives Unspecified.
     */
    public static DeliveryStatus fromValue(String text_) {
        if (lookupTable==null) {
            Hashtable<String, DeliveryStatus> table = new Hashtable<String, DeliveryStatus>();
            for (DeliveryStatus item : values()) {
                table.put(item.value, item);
            }
            lookupTable = table;
        }
        DeliveryStatus ret = null;
        if (text_ != null) {
            ret = lookupTable.get(text_);
        }
        if (ret == null) {
            ret = Unspecified;
        }
        return ret;
    }
	
	@Override
	public final String toString() {
		return value;
	}
}
