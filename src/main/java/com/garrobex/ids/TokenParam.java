package com.garrobex.ids;

/**
 * A named parameter that comes with a token (its secret, its lifetime, ...).
 */
public class TokenParam {
    public final String name;
    public final String value;

    public TokenParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
