package com.garrobex.ids;

/**
 * What ids_get_token_from_cache found: the token and its parameters, and 0 as errorCode, or the
 * error.
 */
public class TokenResponseData {
    public String token;
    public TokenParam[] params;
    public int errorCode;
}
