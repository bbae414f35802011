package com.garrobex.ids;

/**
 * Error codes reported by the authentication service, grouped by range: 70012–70025 for session
 * and account outcomes, 70030–70040 for OAuth 2 protocol errors, and 70050–70051 for account
 * management. These are compile-time constants, so Java copies their values into every caller.
 * Changing a value needs all users recompiled, and each value must stay unique.
 * OAUTH_EXPIRED_GRANT and OAUTH_INVALID_GRANT both stand for invalid_grant and differ only by
 * code.
 */
class AZServiceError {

    /**
     * Holds constants only; the private constructor stops instantiation from outside the class.
     */
    private AZServiceError() {
    }

    /**
     * Authentication Service was blacklisted by the Authentication Server.
     */
    public static final int BLACKLISTED = 70012;

    /**
     * The authentication session has expired. Restart the authentication
     * process.
     */
    public static final int SESSION_TIMEOUT = 70020;

    /**
     * Authorization Server returned 400 Bad Request.
     */
    public static final int BAD_REQUEST = 70021;

    /**
     * The authentication failed. Please try again later.
     */
    public static final int AUTHENTICATION_FAILED = 70022;

    /**
     * Authentication cancelled by the user.
     */
    public static final int AUTHENTICATION_CANCELLED = 70023;

    /**
     * The user id does not match the known one.
     */
    public static final int KNOWN_UID_MISMATCH = 70024;

    /**
     * Account is in terminated state.
     */
    public static final int ACCOUNT_DEACTIVATED = 70025;

    /**
     * OAUTH 2 errors http://tools.ietf.org/html/rfc6749
     */

    /**
     * invalid_request The request is missing a required parameter, includes an
     * invalid parameter value, includes a parameter more than once, or is
     * otherwise malformed.
     */
    public static final int OAUTH_INVALID_REQUEST = 70030;

    /**
     * unauthorized_client The client is not authorized to request an
     * authorization code using this method.
     */
    public static final int OAUTH_UNAUTHORIZED_CLIENT = 70031;

    /**
     * access_denied The resource owner or authorization server denied the
     * request.
     */
    public static final int OAUTH_ACCESS_DENIED = 70032;

    /**
     * unsupported_response_type The authorization server does not support
     * obtaining an authorization code using this method.
     */
    public static final int OAUTH_UNSUPPORTED_RESPONSE_TYPE = 70033;

    /**
     * invalid_scope The requested scope is invalid, unknown, or malformed.
     */
    public static final int OAUTH_INVALID_SCOPE = 70034;

    /**
     * server_error The authorization server encountered an unexpected condition
     * that prevented it from fulfilling the request. (This error code is needed
     * because a 500 Internal Server Error HTTP status code cannot be returned
     * to the client via an HTTP redirect.)
     */
    public static final int OAUTH_SERVER_ERROR = 70035;

    /**
     * temporarily_unavailable The authorization server is currently unable to
     * handle the request due to a temporary overloading or maintenance of the
     * server.
     */
    public static final int OAUTH_TEMPORARILY_UNAVAILABLE = 70036;

    /**
     * invalid_client Client authentication failed (e.g., unknown client, no
     * client authentication included, or unsupported authentication method).
     */
    public static final int OAUTH_INVALID_CLIENT = 70037;

    /**
     * invalid_grant The provided authorisation grant is invalid, expired,
     * revoked, does not match the redirection URI used in the authorisation
     * request or was issued to another client.
     */
    public static final int OAUTH_EXPIRED_GRANT = 70038;

    /**
     * invalid_grant The provided authorisation grant is invalid, expired,
     * revoked, does not match the redirection URI used in the authorisation
     * request or was issued to another client.
     */
    public static final int OAUTH_INVALID_GRANT = 70039;

    /**
     * unsupported_grant_type The authorization grant type is not supported by
     * the authorization server.
     */
    public static final int OAUTH_UNSUPPORTED_GRANT_TYPE = 70040;

    /**
     * Failed to manage new account.
     */
    public static final int MANAGEACCOUNT_FAILED = 70050;

    /**
     * Managing the account was cancelled.
     */
    public static final int MANAGEACCOUNT_CANCELLED = 70051;

}
