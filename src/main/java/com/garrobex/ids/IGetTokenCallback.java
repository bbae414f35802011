/*
 * Receives an access token and its parameters, such as TOKEN_SECRET and EXPIRES_IN, for a request.
 */
package com.garrobex.ids;

public interface IGetTokenCallback {
   void call(int requestId, String token, TokenParam[] params);
}
