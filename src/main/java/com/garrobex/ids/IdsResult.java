package com.garrobex.ids;

/**
 * Result codes for IDS callbacks. Negative values and 0 are local outcomes, and the others are
 * service codes. The codes are not contiguous, so compare against the named constants rather than
 * testing ranges. The worker runnables report 49999 for uncaught Throwables, 50012 for blocked
 * requests or failed pings, and 50009 when the server rejects an applies-to value.
 */
public class IdsResult
{

    /**
     * Cancel (user canceled the call before it could be completed)
     */
    public static final int IDS_CANCEL = -2;

    /**
     * Failure
     */
    public static final int IDS_FAILURE = -1;

    /**
     * Success
     */
    public static final int IDS_SUCCESS = 0;

    /**
     * Error while contacting the server.
     */
    public static final int IDS_ERROR_WHILE_CONTACTING_SERVICE = 50012;

    /**
     * Account is locked.
     */
    public static final int IDS_ACCOUNT_LOCALLY_LOCKED_OUT = 50003;

    /**
     * Too many resource names passed.
     */
    public static final int IDS_TOO_MANY_NAMES_PASSED = 50005;

    /**
     * Name too long.
     */
    public static final int IDS_NAME_TOO_LONG = 50002;

    /**
     * Value too large.
     */
    public static final int IDS_VALUE_TOO_LARGE = 50107;

    /**
     * The request is invalid.
     */
    public static final int IDS_INVALID_REQUEST = 50006;

    /**
     * The user could not be authenticated.
     */
    public static final int IDS_USER_COULD_NOT_BE_AUTHENTICATED = 50004;

    /**
     * The user is authenticated.
     */
    public static final int IDS_USER_AUTHENTICATED = 50500;

    /**
     * The requested item does not exist.
     */
    public static final int IDS_DOES_NOT_EXIST = 50007;

    /**
     * The request is not allowed.
     */
    public static final int IDS_NOT_ALLOWED = 50017;

    /**
     * The request has null or unknown parameters.
     */
    public static final int IDS_NULL_OR_UNKNOWN_PARAMETERS = 50015;

    /**
     * Cannot get a token while offline.
     */
    public static final int IDS_CANNOT_GET_TOKEN_WHILE_OFFLINE = 50011;

    /**
     * Not enough resources.
     */
    public static final int IDS_NOT_ENOUGH_RESOURCES = 50010;

    /**
     * Unknown token type.
     */
    public static final int IDS_UNKNOWN_TOKEN_TYPE = 50008;

    /**
     * Unknown applies to.
     */
    public static final int IDS_UNKNOWN_APPLIES_TO = 50009;

    /**
     * Failed to process the request because IDS is busy.
     */
    public static final int IDS_BUSY = 50150;

    /**
     * The user is not authenticated.
     */
    public static final int IDS_USER_IS_NOT_AUTHENTICATED = 50154;

    /**
     * The user is no longer valid.
     */
    public static final int IDS_USER_NO_LONGER_VALID = 50156;

    /**
     * A challenge is already in progress.
     */
    public static final int IDS_CHALLENGE_IN_PROGRESS = 50160;

    /**
     * The user cancelled the authorization.
     */
    public static final int IDS_USER_CANCELLED_AUTHORIZATION = 50152;

    /**
     * Cannot add, already exists.
     */
    public static final int IDS_ALREADY_EXISTS = 50159;

    /**
     * Default Error.
     */
    public static final int IDS_DEFAULT_ERROR = 49999;

    /**
     * Holds only constants and cannot be instantiated.
     */
    private IdsResult()
    {
    }
}
