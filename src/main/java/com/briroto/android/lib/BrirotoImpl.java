package com.briroto.android.lib;

import com.briroto.android.api.GBatteryManager;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GLocationManager;
import com.briroto.android.api.GNetworkManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GHandler;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.HalFactory;

/**
 * The library. start() makes its handler and starts its managers; while started it updates the
 * tickets' states once a second (TICK_MS). Its listeners hear (type 1) 0x200 when it stopped,
 * 0x20000 and 0x40000 when a ticket joined or left the history, and 0x400000 when an invite code
 * was decoded (the extra is a GUserTicket).
 */
class BrirotoImpl extends CommonSink implements GBrirotoPrivate
{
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
    }

    @Override
    public void start()
    {
        if (_started)
        {
            return;
        }
        _started = true;
        _handler = HalFactory.createHandler();
        _historyManager.start(this);
        _userManager.start(this);
        BrirotoService._briroto = this;
        _handler.postDelayed(_ticker, TICK_MS);
    }

    @Override
    public void stop()
    {
        if (!_started)
        {
            return;
        }
        _handler.cancel(_ticker);
        _historyManager.stop();
        _userManager.stop();
        if (this == BrirotoService._briroto)
        {
            BrirotoService._briroto = null;
        }
        _started = false;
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
        _active = active;
        _historyManager.setActive(active);
    }

    @Override
    public boolean isActive()
    {
        return _active;
    }

    @Override
    public long getTime()
    {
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
        return _started && _historyManager.sendTicket(ticket);
    }

    /**
     * Decodes an invite code that the library knows (one of the own tickets or of a viewed user);
     * the returned sink hears (type 1) 0x400000 with the GUserTicket, on the handler. Null when
     * the code is not a valid code or the library is not started. With flags 1 the ticket is
     * viewed at once.
     */
    @Override
    public GEventSink decodeInvite(String code, final int flags)
    {
        final String clean = TicketCode.cleanupInviteCode(code);
        if (!_started || null == clean)
        {
            return null;
        }
        final CommonSink sink = new CommonSink("Decode");
        _handler.post(new Runnable()
        {
            @Override
            public void run()
            {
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
                    sink.eventsOccurred(BrirotoImpl.this, 1, 0x400000, userTicket);
                    eventsOccurred(BrirotoImpl.this, 1, 0x400000, userTicket);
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
            for (String word : text.split("\\s+"))
            {
                if (word.startsWith("http://") || word.startsWith("https://"))
                {
                    String path = word.replaceAll("[/?#]+$", "");
                    String code = TicketCode.cleanupInviteCode(path.substring(path.lastIndexOf('/') + 1));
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

    /**
     * Updates the tickets' states and comes back a second later while the library runs.
     */
    private final Runnable _ticker = new Runnable()
    {
        @Override
        public void run()
        {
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
    private boolean _active = true;
    private GHandler _handler;
    private final ConfigImpl _config;
    private final HistoryManagerImpl _historyManager;
    private final UserManagerImpl _userManager;
    private final LocationManagerImpl _locationManager;
    private final NetworkManagerImpl _networkManager;
    private final BatteryManagerImpl _batteryManager;
    private final ContentResolverImpl _contentResolver;
}
