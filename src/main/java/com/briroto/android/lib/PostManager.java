package com.briroto.android.lib;

import com.briroto.android.api.GGroup;
import com.briroto.android.api.GGroupMember;
import com.briroto.android.api.GNetworkManager;
import com.briroto.android.api.GServerError;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserManager;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Concurrent;
import com.briroto.android.hal.GLinkedList;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/**
 * Queues API endpoints and buffered locations and posts them in batches. It also drives
 * authentication and schedules the next post. At most one batch is in flight; isPosting() is true
 * while m_currentJob is set.
 */
class PostManager
    implements GAccountListener, GServerPost, BatchListener
{
    public PostManager()
    {
        // The initial capacity equals the 16 endpoints sent per batch in startBatch().
        m_endpoints = new GVector<GApiEndpoint>(16);
        m_locations = new LocationBuffer();
        m_sslEnabled = true;
        // Auth states as used here: 1 not authenticated, 2 in progress, 3 authenticated, 4 failed.
        m_authState = 1;
        m_lastPostTime = 0;
        // Rates are in milliseconds; 30000 is 30 s.
        m_defaultPostRate = 30000;
        m_postRate = m_defaultPostRate;
        m_pendingEvents = 0;
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void start(GBrirotoPrivate briroto, GPrimitive primitive)
    ////////////////////////////////////////////////////////////////////////
    {
        // Store briroto interface
        _briroto = briroto;
        m_networkManager = briroto.getNetworkManager();
        m_config = briroto.getConfig();

        // Prepare urls for places where we'll send http requests
        m_authUrl = UrlParser.prepareAuthUrlServer(_briroto.getBaseUrl());
        m_baseUrl = UrlParser.prepareBaseUrlServer(_briroto.getBaseUrl());

        // User agent sent along with api requests
        m_userAgent = UserAgents.fromContext(_briroto.getContextHolder());

        // Reusable runnable for scheduled posts
        m_postRunnable = new PostTask(asServerPost());

        // The start time counts as the last post, so grace periods and inactive posting are
        // measured from start.
        m_lastPostTime = Concurrent.getTime();

        if(null != primitive)
        {
            // Load cached user name and password
            m_userName = primitive.getString(Helpers.staticString("un"));
            m_password = primitive.getString(Helpers.staticString("psw"));
            // The token comes from config, and only when cached data exists.
            m_accessToken = m_config.getAccessToken();

            // Take note of whether the api key changed
            String key = primitive.getString(Helpers.staticString("key"));
            if(!Helpers.safeEquals(key, _briroto.getApiKey()))
            {
                // The cached key differs from the current one, so save
                // the current account
                m_config.saveCurrentAccount(m_userName, m_password);
            }
        }

        // Start the account manager
        m_accountManager = new AccountManagerImpl();
        // The listener is set before start(), so callbacks made during start reach this object.
        m_accountManager.setAccountListener(asAccountListener());
        m_accountManager.start(_briroto);
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void stop()
    ////////////////////////////////////////////////////////////////////////
    {
        // cancelNextPost() needs _briroto and m_postRunnable, so it must run before either is
        // cleared.
        m_accountManager.stop();
        m_accountManager = null;

        cancelNextPost();

        m_postRunnable = null;

        clearScheduledPost();

        // A batch still running can call back after stop. finishBatch and onBatchSent check
        // _briroto for null.
        m_currentJob = null;

        // Clear reference to GBriroto
        _briroto = null;
        m_config = null;
        m_networkManager = null;
        m_accessToken = null;
    }

    @Override
    public void setActive(boolean active)
    {
        // In background mode 2 the post runnable is left untouched.
        if(2 != Concurrent.getBackgroundMode())
        {
            if(active)
            {
                // Since we can be active again, create a new post runner to start posting again
                m_postRunnable = new PostTask(asServerPost());
            }
            else
            {
                // When not active, we should cancel any posting events
                // and cleanup our post timer reference.
                cancelNextPost();
                m_postRunnable = null;
            }
        }

        // When becoming active while authenticated and not posting, make sure
        // the config still holds an access token; otherwise authenticate again.
        if(active && !isPosting() && (3 == m_authState))
        {
            m_accessToken = m_config.getAccessToken();
            if(null == m_accessToken)
            {
                m_authState = 1;
                authenticate();
            }
        }
    }

    @Override
    public void enableSsl(boolean ssl)
    {
        // Enable or disable whether all HTTP(S) links should use secure links
        m_sslEnabled = ssl;
    }

    @Override
    public boolean isSslEnabled()
    {
        // Indicate whether we should use SSLs for our communication with the server
        return m_sslEnabled;
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void setOfflineMode(boolean offline)
    ////////////////////////////////////////////////////////////////////////
    {
        // Offline mode can only change before start(), while _briroto is null. Offline fakes state
        // 3 so authenticate() does nothing.
        if(null == _briroto)
        {
            if(offline)
            {
                m_authState = 3;
                // A placeholder job makes isPosting() return true, so nothing
                // is posted while in offline mode.
                m_currentJob = new HttpJob();
            }
            else
            {
                m_authState = 1;
                m_currentJob = null;
            }
        }
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void addLocation(long time, GLocation loc)
    ////////////////////////////////////////////////////////////////////////
    {
        // Add to location queue
        m_locations.addCore(loc);

        // Trim locations older than 2 days
        int len = m_locations.length();
        // 172800000 ms is 48 hours. Locations older than that, relative to time, are dropped.
        boolean trimmed = m_locations.trim(time, false, 172800000L);
        if(trimmed)
        {
            int diff = len - m_locations.length();
            Debug.log(4, Helpers.staticString(S_LOST) + Helpers.toString(diff));
        }

        // When inactive in background mode 1, post as soon as the post
        // interval has elapsed.
        if(!_briroto.isActive())
        {
            Debug.log(3, Helpers.staticString(S_LAST_POSTED) + Helpers.toString(time - m_lastPostTime));

            // In mode 1 scheduleNextPost() skips inactive posting, so incoming locations drive it
            // instead. Example: rate 30000 and last post 31 s ago means a post starts now.
            // Requires start() to have run.
            if((1 == Concurrent.getBackgroundMode()) && ((time - m_lastPostTime) > m_postRate))
            {
                // Queued jobs are retried before the new post starts.
                _briroto.getJobQueue().retryAll(false);
                doPost();
            }
        }
    }

    @Override
    public String getAuthUrl()
    {
        return m_authUrl;
    }

    @Override
    public String getBaseUrl()
    {
        return m_baseUrl;
    }

    @Override
    public String getUserAgent()
    {
        return m_userAgent;
    }

    @Override
    public void setServerPostRate(int postRate)
    {
        // Only the default changes here. m_postRate picks it up at the next updatePostRate().
        m_defaultPostRate = postRate;
    }

    @Override
    public int getPostRate()
    {
        return m_postRate;
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void authenticate()
    ////////////////////////////////////////////////////////////////////////
    {
        // Only state 1 starts authentication. A stored token wins over credentials, and
        // credentials win over creating an account.
        switch(m_authState)
        {
            case 1:
            {
                if(null != m_accessToken)
                {
                    // We got a token from a previous session.
                    onAuthenticated();
                }
                else if((null != m_userName) && (null != m_password))
                {
                    // We have a user name and password, and no token,
                    // so log in to this account.
                    loginAccount();
                }
                else
                {
                    // No credentials at all, so create a new account.
                    createAccount();
                }
                break;
            }
            default:
                // We're already authenticated, or an error has already occurred,
                // or we're already in the process of authenticating.
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////
    private void createAccount()
    ////////////////////////////////////////////////////////////////////////
    {
        // Ask the account manager to create a new account; the result comes
        // back through the account listener.
        m_authState = 2;
        // A create that cannot start fails at once, which sets state 4 and stops the engine.
        if(!m_accountManager.create(_briroto.getApiKey()))
        {
            failedToCreate(true, 4, null);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    private void loginAccount()
    ////////////////////////////////////////////////////////////////////////
    {
        // Log in with the stored user name and password to obtain an
        // access token.
        m_authState = 2;
        // State 2 is set before the call, so authenticate() ignores further calls until a result
        // arrives.
        if(!m_accountManager.login(_briroto.getApiKey(), m_userName, m_password))
        {
            // Just indicate that we have an authentication error.
            failedToLogin(32, null);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    private void onAuthenticated()
    ////////////////////////////////////////////////////////////////////////
    {
        // State 3 must be set before doPost(), which only posts in state 3.
        m_authState = 3;

        // If the nickname of the self user wasn't synced yet, sync it now.
        GUserManagerPrivate userManager = _briroto.getUserManager();
        GUserPrivate self = (GUserPrivate)userManager.getSelf();
        if(!self.isNicknameSynced())
        {
            userManager.modifyUser(self, null, Helpers.staticString("launch"));
        }

        // Now get the history in case it changed while we're away
        _briroto.getHistoryManager().syncFresh();

        doPost();

        // Notify listeners that authentication has completed
        _briroto.eventsOccurred(_briroto, 1, 8, null);
    }

    @Override
    public int getAuthState()
    {
        return m_authState;
    }

    @Override
    public String getAccessToken()
    {
        return m_accessToken;
    }

    @Override
    public void accountCreated(String userName, String password)
    {
        // Take note of the user name and password for future
        // reference
        m_userName = userName;
        m_password = password;
        GUserManagerPrivate manager = _briroto.getUserManager();
        // The new user name becomes the self user id.
        manager.setSelfUserId(m_userName, true);

        // Cache the user name and password (if not already set)
        if(null == m_config.getCurrentAccount())
        {
            m_config.saveCurrentAccount(m_userName, m_password);
        }

        // Report the created account, then log in with it to get an access token.
        _briroto.eventsOccurred(_briroto, 1, 2, null);
        // Creation always continues into a login to get an access token.
        loginAccount();
    }

    @Override
    public void retryAccountCreate(GPrimitive primitive)
    {
    }

    @Override
    public void loggedIn(String accessToken, long expiration)
    {
        // Store the access token, and perform the basic things we
        // need to do when we get authenticated.
        m_config.saveAccessToken(accessToken, expiration);
        m_accessToken = accessToken;
        onAuthenticated();
    }

    @Override
    public void failedToCreate(boolean loginFailed, int type, GServerError err)
    {
        // loginFailed is ignored. Create failures are handled exactly like login failures.
        failedToLogin(type, err);
    }

    @Override
    public void failedToLogin(int type, GServerError err)
    {
        // Authentication failed, so report it and stop the engine.
        m_authState = 4;
        _briroto.eventsOccurred(_briroto, 1, type, err);
        // The failure event is raised before the engine is stopped.
        _briroto.stop();
    }

    @Override
    public void invokeEndpoint(GApiEndpoint endpoint, boolean startJob)
    {
        invokeEndpoint(endpoint, true, startJob);
    }

    @Override
    public void invokeEndpoint(GApiEndpoint endpoint, boolean append, boolean startJob)
    {
        // In merge mode queued endpoints are asked newest first, and the first nonzero answer
        // decides. 0 or 1 appends. 2 replaces the answering endpoint. 3 removes it and appends.
        // Any other value drops the new endpoint.
        if(!append)
        {
            // Let the queued endpoints, newest first, decide how the new one is added
            int addMode = 0;
            // index keeps the answering endpoint's position for cases 2 and 3. If nobody answers,
            // it ends at -1 with addMode 0.
            int index = m_endpoints.size() - 1;
            for(; index >= 0; --index)
            {
                addMode = m_endpoints.elementAt(index).shouldAdd(endpoint);
                if(0 != addMode)
                {
                    break;
                }
            }
            switch(addMode)
            {
                case 0:
                case 1:
                    m_endpoints.addElement(endpoint);
                    break;
                case 2:
                    // Example: queue [A, B] where B answers 2 becomes [A, new].
                    m_endpoints.setElementAt(endpoint, index);
                    break;
                case 3:
                    m_endpoints.removeElementAt(index);
                    m_endpoints.addElement(endpoint);
                    break;
                default:
                    break;
            }
        }
        else
        {
            m_endpoints.addElement(endpoint);
        }
        if(startJob)
        {
            // schedulePost() only queues a post when authenticated.
            schedulePost();
        }
    }

    @Override
    public boolean cancelEndpoint(GApiEndpoint endpoint, int delayMSec)
    {
        // RemoveEndpointTask forwards the endpoint to removeEndpoint()
        // after the given delay.
        RemoveEndpointTask task = new RemoveEndpointTask(asServerPost(), endpoint);
        // Removal happens later, so this returns true whether or not the endpoint is still queued
        // then.
        _briroto.getHandlerManager().postDelayed(task, delayMSec);

        return true;
    }

    @Override
    public boolean removeEndpoint(GApiEndpoint endpoint)
    {
        // Endpoints already handed to a batch are no longer in m_endpoints, so they are neither
        // removed nor cancelled.
        boolean removed = m_endpoints.removeElement(endpoint);
        if(removed)
        {
            endpoint.cancel();
        }
        return removed;
    }

    @Override
    public void schedulePost()
    {
        // Only schedule when no doPost() request is pending and we're authenticated
        if((null == m_scheduledPost) && (3 == m_authState))
        {
            // Remember that we've scheduled a new post request, so we can clear it out later.
            m_scheduledPost = new PostTask(asServerPost());

            // Run the post on the Briroto thread.
            _briroto.getHandler().post(m_scheduledPost);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    private void clearScheduledPost()
    ////////////////////////////////////////////////////////////////////////
    {
        // doPost() request has been issued, so forget our pending timer.
        m_scheduledPost = null;
    }

    @Override
    public boolean haveDataToPost()
    {
        // Endpoints or a partial upload always count as data. Locations count only at one per
        // second of post rate; e.g. a rate of 30000 needs 30 locations.
        return ((m_endpoints.size() > 0)
            || (m_locations.length() >= m_postRate / 1000)
            || m_locationsPartial);
    }

    @Override
    public boolean haveLocationsToPost()
    {
        return m_locations.length() > 0;
    }

    @Override
    public boolean areLocationsPartiallyUploaded()
    {
        return m_locationsPartial;
    }

    @Override
    public long getLastPostTime()
    {
        return m_lastPostTime;
    }

    @Override
    public int getPendingLocationsCount()
    {
        return m_locations.length();
    }

    ////////////////////////////////////////////////////////////////////////
    private void scheduleNextPost()
    ////////////////////////////////////////////////////////////////////////
    {
        // Does nothing after stop() or while inactive, unless in background mode 2.
        if((null != _briroto) && (null != m_postRunnable))
        {
            // Always clear out potentially already scheduled requests first
            cancelNextPost();

            // Only schedule posts when active or in background mode 2.
            if(_briroto.isActive() || (2 == Concurrent.getBackgroundMode()))
            {
                if(_briroto.okToPost())
                {
                    // Now schedule a new one with the briroto handler
                    _briroto.getHandler().postDelayed(m_postRunnable, m_postRate);

                    // Report the scheduled post rate.
                    m_networkManager.eventsOccurred(_briroto, 5, 16, (long)m_postRate);
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////
    private void cancelNextPost()
    ////////////////////////////////////////////////////////////////////////
    {
        // We always assume that if we have a post runnable and briroto object,
        // then we potentially have a scheduled post request that we should cancel.
        if((null != _briroto) && (null != m_postRunnable))
        {
            _briroto.getHandler().cancel(m_postRunnable);
        }
    }

    ////////////////////////////////////////////////////////////////////////
    private int computePostRate()
    ////////////////////////////////////////////////////////////////////////
    {
        // Returns the get rate when another user's standalone ticket state has a 0x12 bit.
        // Otherwise it returns 60000 for state 4 groups with an id, or the get rate if such a
        // group has a member ticket with a 0x12 bit. Otherwise it returns 30000.
        int getRate = (int)m_config.getGetRate();
        int postRate = getRate;

        boolean isTracking = false;
        Enumeration<GUser> userIter = _briroto.getUserManager().getTracking();
        while(userIter.hasMoreElements())
        {
            GUserPrivate tracked = (GUserPrivate)userIter.nextElement();
            GTicketPrivate standalone = (GTicketPrivate)tracked.getActiveStandalone();
            if(!tracked.isSelf() && (null != standalone) && (0x12 & standalone.getState()) != 0)
            {
                isTracking = true;
                break;
            }
        }

        if(!isTracking)
        {
            // Acknowledged groups use a 60 second rate, or the get rate as soon
            // as any member ticket is in state 0x12. Without such groups
            // the rate is 30 seconds.
            postRate = -1;
            Enumeration<GGroup> grouperIter = _briroto.getGroupManager().getTracking();
            while(grouperIter.hasMoreElements())
            {
                GGroup grouper = grouperIter.nextElement();
                if((4 == grouper.getState()) && (null != grouper.getId()))
                {
                    postRate = 60000;
                    GArray<GGroupMember> members = grouper.getMembers(false);
                    int members_size = members.length();
                    for(int i=0; i<members_size; ++i)
                    {
                        GTicket t = members.at(i).getTicket();
                        if((null != t) && ((t.getState() & 0x12) != 0))
                        {
                            // The first matching member ends the search, even if more groups
                            // follow.
                            return getRate;
                        }
                    }
                }
            }

            // If we're not communicating with anyone.
            if(-1 == postRate)
            {
                postRate = 30000;
            }
        }

        // All done
        return postRate;
    }

    ////////////////////////////////////////////////////////////////////////
    private void updatePostRate()
    ////////////////////////////////////////////////////////////////////////
    {
        // Default to the configured posting rate.
        int postRate = m_defaultPostRate;

        // startStopLocation will stop location if we're not active
        // and not sharing anyone
        _briroto.startStopLocation();

        // Test if we're active now, as we might not be sharing with anyone
        // and may not want to post at the requested postRate rate.
        if(_briroto.isActive())
        {
            // Compute the appropriate post rate for what we're tracking.
            postRate = computePostRate();

            // The result never exceeds the default. Example: default 30000 and computed 60000
            // gives 30000, while a get rate of 5000 stays 5000. While inactive, the default is
            // used.
            if(postRate >= m_defaultPostRate)
            {
                // Never exceed the default, since computePostRate
                // might return larger values.
                postRate = m_defaultPostRate;
            }
        }

        // Update the post rate for subsequent scheduling calls
        m_postRate = postRate;
    }

    @Override
    public void doPost(int gracePeriod)
    {
        // Example: grace 10000 and last post 4 s ago means no post now, just a reschedule. If
        // enough time has passed but okToPost() is false, nothing is scheduled.
        if(_briroto.getTime() - m_lastPostTime >= gracePeriod)
        {
            // Enough time has passed since we last initiated a post, go ahead
            // and do it.
            if(_briroto.okToPost())
            {
                // doPost will check additional details like, is the api engine
                // is ready, are we authenticated, etc.
                doPost();
            }
        }
        else
        {
            // Not enough time to have passed, so we reschedule this post for later.
            updatePostRate();
            scheduleNextPost();
        }
    }

    @Override
    public void doPost()
    {
        // We've started a post
        clearScheduledPost();

        if((null != _briroto) && !isPosting() && (3 == m_authState))
        {
            // Exceptions are logged, and the next post is still scheduled below.
            try
            {
                // We never want to have more than one doPost() request pending,
                // as when such doPost() completes, it will initialize the scheduling
                // of a new post.
                cancelNextPost();

                // Only gather new requests when no endpoints are left over
                // from a partially sent batch.
                if(!m_endpointsPartial)
                {
                    // While active and not catching up on locations, add update
                    // requests for tracked users and groups.
                    if(_briroto.isActive() && !m_locationsPartial)
                    {
                        // Update requests are rebuilt on every post. Leftovers from a partial
                        // batch block this, so they go out first.
                        GUserManager userManager = _briroto.getUserManager();

                        // Finding all tracked users
                        Enumeration<GUser> userIter = _briroto.getUserManager().getTracking();
                        for(/*nothing*/; userIter.hasMoreElements(); /*nothing*/)
                        {
                            GUserPrivate tracked = (GUserPrivate)userIter.nextElement();

                            // Ignoring self user here
                            if(!tracked.isSelf())
                            {
                                GTicketPrivate activeTicket = (GTicketPrivate)tracked.getActiveStandalone();

                                // In tracking mode 1 only the active standalone ticket is updated
                                if(1 == userManager.getUserTrackingMode())
                                {
                                    if((null != activeTicket) && !activeTicket.isCompleted())
                                    {
                                        m_endpoints.addElement(new TicketUpdateEndpoint(_briroto, tracked, activeTicket, true));
                                    }
                                    // Mode 1 skips the user's other tickets.
                                    continue;
                                }

                                // Enumerate all tracked user tickets
                                GArray<GTicket> tickets = tracked.getTickets();
                                int ticketsCount = tickets.length();
                                for(int i = 0; i < ticketsCount; i++)
                                {
                                    GTicketPrivate ticket = (GTicketPrivate)tickets.at(i);

                                    // Only standalone tickets that aren't completed
                                    if(ticket.isStandalone() && !ticket.isCompleted())
                                    {
                                        // Only the active standalone ticket is flagged as active.
                                        boolean isactive = (activeTicket == ticket);
                                        m_endpoints.addElement(new TicketUpdateEndpoint(_briroto, tracked, ticket, isactive));
                                    }
                                }
                            }
                        }

                        // Enumerate all tracked groups
                        Enumeration<GGroup> grouperIter = _briroto.getGroupManager().getTracking();
                        while(grouperIter.hasMoreElements())
                        {
                            GGroupPrivate grouper = (GGroupPrivate)grouperIter.nextElement();
                            if((4 == grouper.getState()) && (null != grouper.getId()))
                            {
                                m_endpoints.addElement(new GroupUpdateEndpoint(_briroto, grouper));

                                // Iterate over members for location updates
                                GArray<GGroupMember> members = grouper.getMembers(false);
                                int members_len = members.length();
                                for(int i=0; i<members_len; ++i)
                                {
                                    GGroupMemberPrivate mbr = (GGroupMemberPrivate)members.at(i);
                                    GUserPrivate user = (GUserPrivate)mbr.getUser();
                                    GTicketPrivate ticket = (GTicketPrivate)mbr.getTicket();
                                    // The self user is skipped; the ticket state test matches
                                    // computePostRate().
                                    if(!user.isSelf() && (ticket != null) && ((ticket.getState() & 0x12) != 0))
                                    {
                                        m_endpoints.addElement(new GroupMemberUpdateEndpoint(_briroto, grouper, mbr, user, ticket));
                                    }
                                }
                            }
                        }
                    }

                    // If we've got some locations to post, then build up our location POST.
                    // If we have too many locations, however, we will pull the first 610
                    // locations from the queue and post those.
                    int size = m_locations.length();
                    if(0 != size)
                    {
                        // Maximum number of location points per request
                        final int MaxPointsPerBatch = 610;

                        // Example: 1500 buffered means 610 are sent now and 890 stay.
                        // m_locationsPartial then skips update requests and keeps haveDataToPost()
                        // true.
                        if(size > MaxPointsPerBatch)
                        {
                            Debug.log(3, "[ServerPost.doPost] First chunk of location points is prepared");

                            m_locationsPartial = true;

                            // Pull the first X locations from the queue into
                            // a new list to be posted.
                            GLinkedList<GLocation> raw = m_locations.getLocationsRaw();
                            GLinkedList<GLocation> post = new GLinkedList<GLocation>();

                            // Moving the first X locations out of the m_locations
                            for(int i = 0; i < MaxPointsPerBatch; i++)
                            {
                                // Safe because size is above 610 here.
                                GLocation loc = raw.getFirst();
                                raw.removeFirst();
                                post.addLast(loc);
                            }
                            m_endpoints.addElement(new LocationUpdateEndpoint(_briroto, null, post));
                        }
                        else
                        {
                            m_locationsPartial = false;
                            // The whole buffer goes to the endpoint and a fresh one replaces it,
                            // so later locations are not mixed in.
                            m_endpoints.addElement(new LocationUpdateEndpoint(_briroto, null, m_locations.getLocationsRaw()));
                            // Now create a new location buffer, and swap them out.
                            m_locations = new LocationBuffer();
                            _briroto.getHistoryManager().completePending();
                        }
                    }
                    else   // no new locations
                    {
                        // Update invites
                        if(_briroto.isSharingSiblings())
                        {
                            // Invites are refreshed only when there are no locations to post.
                            _briroto.getTicketProtocol().refreshInvites();
                        }
                    }
                }

                if(haveDataToPost())
                {
                    startBatch();
                }

            } // try
            catch(Exception ex)
            {
                // In case of an exception we should log it
                Debug.ex(ex, true);
            }
            // Once that's all done, we schedule another doPost() request.
            scheduleNextPost();
        }
    }

    @Override
    public boolean isPosting()
    {
        // We are posting while a batch job is in flight.
        return (null != m_currentJob);
    }

    ////////////////////////////////////////////////////////////////////////
    private void startBatch()
    ////////////////////////////////////////////////////////////////////////
    {
        // Report that a post is being executed.
        m_networkManager.eventsOccurred(_briroto, 5, 32, null);

        m_endpointsPartial = false;
        int size = m_endpoints.size();
        // Example: 40 queued means 16 are sent now and 24 stay, with m_endpointsPartial set.
        if(16 < size)
        {
            Debug.log(3, "[ServerPost.startBatch] First chunk of api endpoints is prepared");

            // Send at most 16 endpoints per batch
            m_endpointsPartial = true;
            GVector<GApiEndpoint> subPost = new GVector<GApiEndpoint>(16);
            for(int i = 0; i < 16; i++)
            {
                subPost.addElement(m_endpoints.elementAt(i));
            }
            // Removes indices 0 to 15, the ones just copied.
            m_endpoints.removeRange(0, 16);
            submitBatch(new ApiEndpointBatch(_briroto, asBatchListener(), subPost));
        }
        else if(0 != size)
        {
            GVector<GApiEndpoint> post = m_endpoints;
            // The batch takes over the vector, and new endpoints go to a fresh one.
            m_endpoints = new GVector<GApiEndpoint>();
            submitBatch(new ApiEndpointBatch(_briroto, asBatchListener(), post));
        }
    }


    ////////////////////////////////////////////////////////////////////////
    private void submitBatch(ApiEndpointBatch batch)
    ////////////////////////////////////////////////////////////////////////
    {
        // isPosting() stays true from here until finishBatch().
        m_currentJob = new BatchPostJob(_briroto, batch);
        _briroto.getJobQueue().addJob(m_currentJob);
    }

    ////////////////////////////////////////////////////////////////////////
    private void finishBatch(ApiEndpointBatch batch)
    ////////////////////////////////////////////////////////////////////////
    {
        GVector<GApiEndpoint> unpostedEndpoints = null;

        if(null != _briroto)
        {
            // Pending events are flushed only while the engine is running.
            sendEvents();
        }

        // The batch is done, so we're no longer posting.
        m_currentJob = null;

        // We might have a few unposted endpoints that need to be added back
        // to the set of current endpoints.
        if(null != batch)
        {
            unpostedEndpoints = batch.endpoints();
        }
        // Unposted endpoints go ahead of those queued meanwhile. m_endpointsPartial makes the next
        // doPost() send them without adding new update requests.
        if((null != unpostedEndpoints) && (unpostedEndpoints.size() > 0))
        {
            m_endpointsPartial = true;
            for(Enumeration<GApiEndpoint> en = m_endpoints.elements(); en.hasMoreElements(); /* nothing */)
            {
                unpostedEndpoints.addElement(en.nextElement());
            }
            m_endpoints = unpostedEndpoints;
        }
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void onBatchSent(ApiEndpointBatch batch)
    ////////////////////////////////////////////////////////////////////////
    {
        // finishBatch() must run first, or doPost() would still see a job in flight.
        finishBatch(batch);

        if(null != _briroto)
        {
            // Check if we need to adjust the poll rate, and then reschedule
            // the next post.
            updatePostRate();

            // Check if we could immediately reuse this post, and if not we
            // wait for the next scheduled request.
            if(haveDataToPost())
            {
                doPost();
            }
            else
            {
                scheduleNextPost();
            }

            // Update time of post
            m_lastPostTime = _briroto.getTime();
        }
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void onBatchAborted(ApiEndpointBatch batch)
    ////////////////////////////////////////////////////////////////////////
    {
        // Nothing is rescheduled here, unlike onBatchSent().
        finishBatch(batch);
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void onTokenRejected(String accessToken)
    ////////////////////////////////////////////////////////////////////////
    {
        // If our access token was rejected, forget it and authenticate again
        // with the stored user name and password.
        if(3 == m_authState)
        {
            // A rejection of an older token is ignored. Event 64 is held until the next finished
            // batch.
            if((null == m_accessToken) || m_accessToken.equals(accessToken))
            {
                rememberEvents(64);
                m_authState = 1;
                m_accessToken = null;
                m_config.forgetAccessToken();
                authenticate();
            }
        }
    }

    @Override
    public void rememberEvents(int events)
    {
        // Events are OR'ed, so a repeated event is sent once.
        m_pendingEvents |= events;
    }

    @Override
    ////////////////////////////////////////////////////////////////////////
    public void sendEvents()
    ////////////////////////////////////////////////////////////////////////
    {
        if(0 != m_pendingEvents)
        {
            _briroto.eventsOccurred(_briroto, 1, m_pendingEvents, null);
            // The mask is reset only after it has been sent.
            m_pendingEvents = 0;
        }
    }

    private GServerPost asServerPost()
    {
        return Helpers.wrapThis(this);
    }

    private GAccountListener asAccountListener()
    {
        return Helpers.wrapThis(this);
    }

    private BatchListener asBatchListener()
    {
        return Helpers.wrapThis(this);
    }

    // Creates and logs in accounts.
    private GAccountManager m_accountManager;

    // Host where this application posts data and queries data
    private String m_authUrl;
    private String m_baseUrl;
    private String m_userAgent;

    // Timer to start next post
    private Runnable m_postRunnable;

    // Post request indicator
    private Runnable m_scheduledPost;
    private HttpJob m_currentJob;

    // List of data we're going to post
    private GVector<GApiEndpoint> m_endpoints;
    private boolean m_endpointsPartial;
    private boolean m_locationsPartial;
    private GTrackPrivate m_locations;

    // Allow or not SSLs
    private boolean m_sslEnabled;

    // Configuration and the current access token
    private GConfigPrivate m_config;
    private String m_accessToken;

    // Keep track of current authentication state.
    private int m_authState;

    // Keep track of pending events, so we can send them at the next valid
    // opportunity.
    private int m_pendingEvents;

    // Last time a batch was posted
    private long m_lastPostTime;

    // The configured and the current rate (ms) for posting to the server.
    private int m_defaultPostRate;
    private int m_postRate;

    // Back-pointer to master object
    private GBrirotoPrivate _briroto;
    private GNetworkManager m_networkManager;

    // User name and password used by the briroto instance.
    private String m_userName;
    private String m_password;

    private static final String S_LOST =            "[ServerPost.addLocation] Locations were lost: ";
    private static final String S_LAST_POSTED =     "[ServerPost.addLocation] last posted:";
}
