/*
 * Builds every manager once in the constructor and keeps them across start and stop. Each start
 * makes a new handler, job queue and location provider, and each stop replaces the server post.
 * _started is the shared switch: it gates the ticker, sendTicket, okToPost, decodeInvite and
 * whether location runs. stop undoes start in roughly reverse order and tells listeners last. The
 * location provider is switched only in startStopLocation, which start, stop and setActive call
 * after changing the state it reads.
 */
package com.briroto.android.lib;

import android.content.Intent;

import com.briroto.android.api.GBatteryManager;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GLocationManager;
import com.briroto.android.api.GNetworkManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GHandler;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GLocationListener;
import com.briroto.android.core.GLocationProvider;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

/**
 * The library. start() makes its handler and job queue, starts its managers and signs in to the
 * server through the server post; while started it updates the tickets' states once a second
 * (TICK_MS). Its listeners hear (type 1) 0x80 when it was set active or inactive, 0x200 when it stopped,
 * 0x20000 and 0x40000 when a ticket joined or left the history, and 0x400000 when an invite code
 * was decoded (the extra is a GUserTicket).
 */
class BrirotoImpl extends CommonSink implements GBrirotoPrivate
{
    /**
     * Milliseconds between ticker runs, and the delay before the first one after start.
     */
    static final int TICK_MS = 1000;

    BrirotoImpl(GContextHolder contextHolder, String apiKey, String eventSubstream, String baseUrl)
    {
        super("Briroto");
        _contextHolder = contextHolder;
        _apiKey = apiKey;
        _eventSubstream = eventSubstream;
        _baseUrl = baseUrl;
        _config = new ConfigImpl();
        _historyManager = new HistoryManagerImpl();
        _userManager = new UserManagerImpl();
        _locationManager = new LocationManagerImpl(this);
        _networkManager = new NetworkManagerImpl(this);
        _batteryManager = new BatteryManagerImpl(contextHolder.getContext());
        _contentResolver = new ContentResolverImpl();
        _serverPost = new PostManager();
        _groupManager = new GroupManagerImpl();
        _imageCache = new ImageCacheImpl();
        _avatarUploader = new AvatarUploader(this);
        _favoritesManager = new FavoritesManagerImpl(this);
        _linkedAccountsManager = new LinkedAccountsManagerImpl(this);
        _directionsManager = new TicketEtaManager();
        _triggersManager = new LocalTriggersManager();
    }

    @Override
    public void start()
    {
        // A second start while running is ignored, so managers are not started twice and no second
        // ticker chain is posted.
        if (_started)
        {
            return;
        }
        _started = true;
        _handler = HalFactory.createHandler();
        // The job queue is built on the handler, so the handler must exist first; both are new on
        // every start and null before the first.
        _jobQueue = LibFactory.createJobQueue(_handler);
        CrashReporter.init();
        _historyManager.start(this);
        _userManager.start(this);
        _directionsManager.start(this);
        _triggersManager.start(this);
        addListener(_avatarUploader);
        // The static field lets the service reach this library; stop clears it only if it still
        // points here.
        BrirotoService._briroto = this;
        _contextHolder.getContext().startService(new Intent(_contextHolder.getContext(), BrirotoService.class));
        _handler.postDelayed(_ticker, TICK_MS);
        _locationProvider = HalFactory.createLocationProvider(_contextHolder.getContext());
        // With no provider there is no location, and startStopLocation does nothing.
        if (null != _locationProvider)
        {
            _locationProvider.setLocationListener(new GLocationListener()
            {
                @Override
                public void locationChanged(GLocation location)
                {
                    _locationManager.locationChanged(location);
                }

                @Override
                public void stateChanged(int state)
                {
                }
            });
        }
        // The server post is started and asked to authenticate before location is decided, and the
        // provider already has its listener when startStopLocation may start it.
        _serverPost.start(this, null);
        _serverPost.authenticate();
        startStopLocation();
    }

    @Override
    public void stop()
    {
        if (!_started)
        {
            return;
        }
        // The ticker is cancelled and _started cleared, so even a tick already queued will not
        // post itself again.
        _handler.cancel(_ticker);
        _started = false;
        // Run after _started is false, this always stops a running provider.
        startStopLocation();
        _serverPost.stop();
        // The next start signs in afresh with a new server post that keeps the SSL setting.
        boolean ssl = _serverPost.isSslEnabled();
        _serverPost = new PostManager();
        _serverPost.enableSsl(ssl);
        removeListener(_avatarUploader);
        _triggersManager.stop();
        _directionsManager.stop();
        _historyManager.stop();
        _userManager.stop();
        // Only the library the service points at stops the service, so another instance's
        // registration is left alone.
        if (this == BrirotoService._briroto)
        {
            BrirotoService._briroto = null;
            _contextHolder.getContext().stopService(new Intent(_contextHolder.getContext(), BrirotoService.class));
        }
        // Listeners hear 0x200 only after every manager has stopped.
        eventsOccurred(this, 1, 0x200, null);
    }

    @Override
    public boolean isStarted()
    {
        return _started;
    }

    @Override
    public void setActive(boolean active)
    {
        // While stopped, only the flag and the history manager change; the server post, directions
        // manager and location follow on the next start. The 0x80 event is sent even when the
        // value did not change.
        _active = active;
        _historyManager.setActive(active);
        if (_started)
        {
            _serverPost.setActive(active);
            _directionsManager.setActive(active);
            startStopLocation();
        }
        eventsOccurred(this, 1, 0x80, null);
    }

    @Override
    public boolean isActive()
    {
        return _active;
    }

    @Override
    public long getTime()
    {
        // Wall-clock milliseconds; the ticker and the login expiry in the account manager both use
        // it.
        return System.currentTimeMillis();
    }

    @Override
    public GHandler getHandler()
    {
        return _handler;
    }

    @Override
    public GHistoryManagerPrivate getHistoryManager()
    {
        return _historyManager;
    }

    @Override
    public GUserManagerPrivate getUserManager()
    {
        return _userManager;
    }

    @Override
    public GNetworkManager getNetworkManager()
    {
        return _networkManager;
    }

    @Override
    public GBatteryManager getBatteryManager()
    {
        return _batteryManager;
    }

    @Override
    public GLocationManager getLocationManager()
    {
        return _locationManager;
    }

    @Override
    public GLocationManagerPrivate getLocationManagerPrivate()
    {
        return _locationManager;
    }

    @Override
    public GConfigPrivate getConfig()
    {
        return _config;
    }

    @Override
    public void setBrand(String brand)
    {
        _brand = brand;
    }

    /**
     * Only a started library sends tickets.
     */
    @Override
    public boolean sendTicket(GTicket ticket)
    {
        // A stopped library returns false without asking the history manager.
        return _started && _historyManager.sendTicket(ticket);
    }

    /**
     * Decodes an invite code: one that the library knows (one of the own tickets or of a viewed
     * user) at once, any other on the server (DecodeInviteEndpoint); the returned sink hears (type 1) 0x400000 with the GUserTicket, on the handler. Null when
     * the code is not a valid code or the library is not started. With flags 1 the ticket is
     * viewed at once.
     */
    @Override
    public GEventSink decodeInvite(String code, final int flags)
    {
        // cleanupInviteCode returns null for a code that is not valid, and then nothing is posted.
        final String clean = TicketCode.cleanupInviteCode(code);
        if (!_started || null == clean)
        {
            return null;
        }
        // The sink is returned before the posted lookup runs, so the caller can add listeners
        // before the event fires.
        final CommonSink sink = new CommonSink("Decode");
        _handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The own history comes first, paired with the self user; only if it has no match
                // are viewed users' tickets searched, with the user that code belongs to.
                GTicket ticket = _historyManager.findTicketByInviteCode(clean);
                GUser user = _userManager.getSelf();
                if (null == ticket)
                {
                    ticket = _userManager.findTicketByInviteCode(clean);
                    user = _userManager.findUserByInviteCode(clean);
                }
                if (null != ticket)
                {
                    GUserTicket userTicket = new UserTicketImpl(user, ticket);
                    if (0 != (flags & 1))
                    {
                        viewTicket(userTicket);
                    }
                    // The result goes both to the returned sink and to the library's own
                    // listeners.
                    sink.eventsOccurred(BrirotoImpl.this, 1, 0x400000, userTicket);
                    eventsOccurred(BrirotoImpl.this, 1, 0x400000, userTicket);
                }
                else if (_started)
                {
                    // Another user's code: the server decodes it.
                    _serverPost.invokeEndpoint(new DecodeInviteEndpoint(BrirotoImpl.this, clean, flags, sink), true);
                }
            }
        });
        return sink;
    }

    /**
     * The ticket's user is tracked from now on and the ticket joins the user's tickets.
     */
    @Override
    public GTicket viewTicket(GUserTicket userTicket)
    {
        GUser user = userTicket.getUser();
        GTicket ticket = userTicket.getTicket();
        // The self user's tickets and types outside the private interfaces are left untouched; the
        // ticket is returned either way.
        if (user instanceof GUserPrivate && ticket instanceof GTicketPrivate && !user.isSelf())
        {
            ((GUserPrivate)user).addTicket((GTicketPrivate)ticket);
            _userManager.startTracking(user);
        }
        return ticket;
    }

    /**
     * The codes at the end of the links (http or https) in the text, without repeats.
     */
    @Override
    public GArray<String> extractInviteCodes(String text)
    {
        GVector<String> codes = new GVector<String>();
        if (null != text)
        {
            // Words are split on whitespace. A trailing run of '/', '?' or '#' is stripped first,
            // so a link ending in ".../code/?" still yields the text after its last slash as the
            // code.
            for (String word : text.split("\\s+"))
            {
                if (word.startsWith("http://") || word.startsWith("https://"))
                {
                    String path = word.replaceAll("[/?#]+$", "");
                    String code = TicketCode.cleanupInviteCode(path.substring(path.lastIndexOf('/') + 1));
                    // Duplicates keep only their first place, so the order follows the first
                    // appearance in the text.
                    if (null != code && !codes.contains(code))
                    {
                        codes.addElement(code);
                    }
                }
            }
        }
        return codes;
    }

    @Override
    public GContextHolder getContextHolder()
    {
        return _contextHolder;
    }

    @Override
    public ContentResolverImpl getContentResolver()
    {
        return _contentResolver;
    }

    @Override
    public String getApiKey()
    {
        return _apiKey;
    }

    @Override
    public String getBaseUrl()
    {
        return _baseUrl;
    }

    @Override
    public GJobQueue getJobQueue()
    {
        return _jobQueue;
    }

    @Override
    public GHandler getHandlerManager()
    {
        return _handler;
    }

    @Override
    public GServerPost getServerPost()
    {
        return _serverPost;
    }

    @Override
    public boolean okToPost()
    {
        // Posting is allowed exactly while the library is started.
        return _started;
    }

    @Override
    public void startStopLocation()
    {
        if (null != _locationProvider)
        {
            boolean sharing = false;
            // A null ticket list counts as empty; any active ticket means location is being
            // shared.
            for (GTicket ticket : Helpers.emptyIfNull(_historyManager.getTickets()))
            {
                sharing |= ticket.isActive();
            }
            // Example: started and inactive with one active ticket gives wanted true; a stopped
            // library always gives false.
            boolean wanted = _started && (_active || sharing);
            // The provider is switched only when its state differs, so repeated calls change
            // nothing.
            if (wanted && !_locationProvider.isStarted())
            {
                _locationProvider.start();
            }
            else if (!wanted && _locationProvider.isStarted())
            {
                _locationProvider.stop();
            }
        }
    }

    /**
     * No sibling apps share tickets with this one: the app pairs none.
     */
    @Override
    public boolean isSharingSiblings()
    {
        return false;
    }

    @Override
    public GTicketProtocol getTicketProtocol()
    {
        return null;
    }

    @Override
    public GGroupManagerPrivate getGroupManager()
    {
        return _groupManager;
    }

    @Override
    public GImageCachePrivate getImageCache()
    {
        return _imageCache;
    }

    @Override
    public GAvatarUploader getAvatarUploader()
    {
        return _avatarUploader;
    }

    @Override
    public GFavoritesManagerPrivate getFavoritesManager()
    {
        return _favoritesManager;
    }

    @Override
    public GLinkedAccountsManagerPrivate getLinkedAccountsManager()
    {
        return _linkedAccountsManager;
    }

    @Override
    public int getEtaMode()
    {
        return _config.getEtaMode();
    }

    @Override
    public GDirectionsManagerPrivate getDirectionsManager()
    {
        return _directionsManager;
    }

    @Override
    public GTriggersManagerPrivate getTriggersManager()
    {
        return _triggersManager;
    }

    @Override
    public String getPrefix()
    {
        // The API key is encoded so it can be used in file names.
        return Helpers.filenameEncode(_apiKey);
    }

    /**
     * Updates the tickets' states and comes back a second later while the library runs.
     */
    private final Runnable _ticker = new Runnable()
    {
        @Override
        public void run()
        {
            // Once the library stops, the run ends without re-posting, which ends the chain.
            if (_started)
            {
                _historyManager.updateState(getTime());
                _handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private final GContextHolder _contextHolder;
    private final String _apiKey;
    private final String _eventSubstream;
    private final String _baseUrl;
    private String _brand;
    private boolean _started;
    /**
     * A new library counts as active until setActive(false) is called.
     */
    private boolean _active = true;
    private GHandler _handler;
    private final ConfigImpl _config;
    private final HistoryManagerImpl _historyManager;
    private final UserManagerImpl _userManager;
    private final LocationManagerImpl _locationManager;
    private final NetworkManagerImpl _networkManager;
    private final BatteryManagerImpl _batteryManager;
    private final ContentResolverImpl _contentResolver;
    /**
     * Not final because stop swaps in a fresh server post.
     */
    private PostManager _serverPost;
    private final GroupManagerImpl _groupManager;
    private final ImageCacheImpl _imageCache;
    private final AvatarUploader _avatarUploader;
    private final FavoritesManagerImpl _favoritesManager;
    private final LinkedAccountsManagerImpl _linkedAccountsManager;
    private final TicketEtaManager _directionsManager;
    private final LocalTriggersManager _triggersManager;
    private GJobQueue _jobQueue;
    private GLocationProvider _locationProvider;
}
