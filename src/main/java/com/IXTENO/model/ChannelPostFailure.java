/*
 * Lists the reasons a channel post can fail, each with a wire string, and converts such strings
 * back to constants through a lookup table built on first use.
 */
package com.IXTENO.model;

import java.util.Hashtable;

public enum ChannelPostFailure {
	NetworkFailure("NetworkFailure"),
	ContentTooLarge("ContentTooLarge"),
	ImageTooLarge("ImageTooLarge"),
	UnknownChannelId("UnknownChannelId"),
	ImageInvalidPath("ImageInvalidPath"),
	AuthorizationFailure("AuthorizationFailure"),
	Timeout("Timeout"),
	Unspecified("");

	private final String value;
    private static Hashtable<String, ChannelPostFailure> lookupTable;

    private ChannelPostFailure(String value) {
        this.value = value;
    }
    
    /**
     * The first call fills lookupTable from values(), keyed by each constant's string. Null or
     * unknown text, such as lowercase "timeout", returns Unspecified, and so does "", since that
     * is Unspecified's own value.
     */
    public static ChannelPostFailure fromValue(String text_) {
        if (lookupTable==null) {
            Hashtable<String, ChannelPostFailure> table = new Hashtable<String, ChannelPostFailure>();
            for (ChannelPostFailure item : values()) {
                table.put(item.value, item);
            }
            lookupTable = table;
        }
        ChannelPostFailure ret = null;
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
