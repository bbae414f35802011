package com.IXTENO.util;

/**
 * The contact fields of a channel that its details screen copies to the clipboard.
 */
public enum CopyField {
    PIN,
    PHONE,
    EMAIL,
    WEBSITE
}
