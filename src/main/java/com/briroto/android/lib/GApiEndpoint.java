package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonHandler;
import com.briroto.android.lib.json.GJsonParser;

/**
 * One call of the server's API, queued in the server post and sent in a batch.
 */
interface GApiEndpoint
{
    /**
     * Appends the call's path (after the API's base address) and its query.
     * @return True when a query was appended.
     */
    boolean url(StringBuilder sb);

    /**
     * 0 lets the data decide (GET, or POST with data), 1 GET, 2 POST.
     */
    int methodType();

    /**
     * The request's body, or null for none.
     */
    String post();

    /**
     * True when the request carries the library's user agent.
     */
    boolean userAgent();

    /**
     * The handler that reads the answer; pushed on the parser before parsing.
     */
    GJsonHandler getHandler(GJsonParser parser);

    /**
     * Applies the parsed answer.
     * @return True when the server did what was asked.
     */
    boolean process();

    /**
     * How a new endpoint joins the queue after this one: 0 or 1 appended, 2 put in this one's
     * place, 3 this one removed and the new one appended, any other value dropped.
     */
    int shouldAdd(GApiEndpoint endpoint);

    /**
     * Whether to send again after a failure.
     * @param interrupted True when the retry is due, false when the request has just failed.
     * @param failures    The failures so far.
     */
    boolean shouldRetry(boolean interrupted, int failures);

    /**
     * The endpoint will not be sent (again).
     */
    void cancel();
}
