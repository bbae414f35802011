package com.garrobex.ids;

/**
 * A property of the user's identity (a claim such as "urn:bbid:uid") and its value.
 */
public class Property {
    public final String name;
    public final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
