package com.IXTENO.model;

import java.util.Hashtable;

public enum MessageStatus2 {
    Pending("Pending"),
    Failed("Failed"),
    Sending("Sending"),
    Sent("Sent"),
    Delivered("Delivered"),
    Read("Read"),
    Unspecified("");
	
	private final String value;
	/**
	 * Built lazily on the first fromValue call, with one entry per constant keyed by its string
	 * value.
	 */
	private static Hashtable<String, MessageStatus2> lookupTable;
	
	private MessageStatus2(String value) {
	    this.value = value;
	}
	
    /**
     * Null and unmatched input, including other casings, both yield Unspecified, so the result is
     * never null.
     */
    public static MessageStatus2 fromValue(String text_) {
        if (lookupTable==null) {
            Hashtable<String, MessageStatus2> table = new Hashtable<String, MessageStatus2>();
            for (MessageStatus2 item : values()) {
                table.put(item.value, item);
            }
            lookupTable = table;
        }
        MessageStatus2 ret = null;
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
