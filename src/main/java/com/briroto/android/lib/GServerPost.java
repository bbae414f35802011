package com.briroto.android.lib;

import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;

/**
 * The library's link to its server: it signs the library in (auth states 1 not signed in, 2
 * signing in, 3 signed in, 4 failed), queues API endpoints and locations and posts them in
 * batches at the post rate (milliseconds).
 */
interface GServerPost
{
    /**
     * @param primitive The cached account ("un", "psw") and API key ("key"), or null.
     */
    void start(GBrirotoPrivate briroto, GPrimitive primitive);

    void stop();

    void setActive(boolean active);

    void enableSsl(boolean ssl);

    boolean isSslEnabled();

    /**
     * Before start only: offline, nothing is posted.
     */
    void setOfflineMode(boolean offline);

    void addLocation(long time, GLocation loc);

    String getAuthUrl();

    /**
     * The API's base address, ending with a slash.
     */
    String getBaseUrl();

    String getUserAgent();

    void setServerPostRate(int postRate);

    int getPostRate();

    void authenticate();

    int getAuthState();

    String getAccessToken();

    /**
     * The server refused the token: it is forgotten and the library signs in again.
     */
    void onTokenRejected(String accessToken);

    void invokeEndpoint(GApiEndpoint endpoint, boolean startJob);

    /**
     * @param append False lets the queued endpoints decide how the new one joins (shouldAdd).
     */
    void invokeEndpoint(GApiEndpoint endpoint, boolean append, boolean startJob);

    /**
     * Removes the endpoint from the queue after the delay.
     */
    boolean cancelEndpoint(GApiEndpoint endpoint, int delayMSec);

    boolean removeEndpoint(GApiEndpoint endpoint);

    void schedulePost();

    boolean haveDataToPost();

    boolean haveLocationsToPost();

    boolean areLocationsPartiallyUploaded();

    long getLastPostTime();

    int getPendingLocationsCount();

    /**
     * Posts when at least gracePeriod milliseconds passed since the last post.
     */
    void doPost(int gracePeriod);

    void doPost();

    boolean isPosting();

    /**
     * Keeps library events to send when the current batch is done.
     */
    void rememberEvents(int events);

    void sendEvents();
}
