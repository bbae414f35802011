package com.garrobex.ids;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A form body (application/x-www-form-urlencoded): name=value pairs joined with '&amp;', both
 * sides URL-encoded, in the order they were added. A null value is sent as empty.
 */
class PostBody {
    private final StringBuilder body = new StringBuilder();

    PostBody add(String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(encode(name)).append('=').append(encode(value));
        return this;
    }

    String getString() {
        return body.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
