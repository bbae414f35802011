/*
 * Retention periods, each paired with a human-readable label. fromLabel turns a label back into
 * its constant through a lookup table.
 */
package com.IXTENO.group;

import java.util.Hashtable;

public enum MessageRetention {
    _1Day ("1 day"),
    _2Days ("2 days"),
    _3Days ("3 days"),
    _1Week ("1 week"),
    _2Weeks ("2 weeks"),
    _3Weeks ("3 weeks"),
    _1Month ("1 month"),
    Forever ("Forever"),
    Unspecified ("")
    ;
    
    private final String label;
    
    private MessageRetention(String label) {
        this.label = label;
    }

    
    /**
     * Built on the first call to fromLabel and reused after that. It maps each constant's label to
     * that constant.
     */
    private static Hashtable<String, MessageRetention> valuesByLabel;
    public static MessageRetention fromLabel(String value) {
        if (valuesByLabel == null) {
            Hashtable<String, MessageRetention> labels = new Hashtable<String, MessageRetention>();
            for (MessageRetention r : MessageRetention.values()) {
                labels.put(r.label, r);
            }
            valuesByLabel = labels;
        }
        MessageRetention mr;
        
        // A null label and an unknown label both end as Unspecified. So does "", because it is
        // Unspecified's own label. For example, "1 week" gives _1Week.
        if (value == null) {
            mr = null;
        } else {
            mr = valuesByLabel.get(value);            
        }
        return mr == null ? Unspecified : mr;
    }
    
    public final String toString() { return label; }
}
