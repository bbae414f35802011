/*
 * Shows a map and a duration timer for sharing a Briroto ticket tied to ticketKey, where the user
 * can send a new ticket or change or expire the active one. onShow builds the UI once per show: it
 * inflates the layout, adds a map fragment to the activity, wires the buttons and the timer, and
 * registers a location listener; onHide undoes all of this so the next onShow rebuilds it.
 * refreshLocation checks location services and then calls refreshTicketState, which looks up
 * ticketKey's outgoing ticket in ticketStore to choose between the send look and the update look.
 * sendBriroto sends a ticket with this view as its listener; eventsOccurred then records the
 * result in the store, reports it through shareListener, updates usage counters and stops
 * listening. The views found in onShow must exist before refreshLocation, sendBriroto, showLoading
 * or any ticket event runs.
 */
package com.IXTENO.ui;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.BrirotoManager;
import com.IXTENO.R;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.util.LocationUtils;
import com.IXTENO.util.SingleLocationListener;
import com.IXTENO.util.briroto.BrirotoStore;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.controls.GTimerView;
import com.briroto.android.controls.GTimerView$OnDurationChangedListener;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GPrimitive;
import com.google.android.gms.location.LocationClient;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Quick-share page that sends or updates a Briroto ticket for ticketKey. activity, ticketStore,
 * ticketKey and shareListener are public fields that must be set before onShow and before any
 * ticket event arrives.
 */
public class QuickShareBrirotoView extends QuickShareBaseView implements GEventListener
{
    /**
     * Created in onShow and set to null in onHide; centerMapOnLocation does nothing while it or
     * its map view is null.
     */
    private BrirotoMapFragment mapFragment;
    private Button updateButton;
    /**
     * Registered in onShow and removed in onHide, and removeUpdates must get this same instance to
     * unregister it.
     */
    private LocationListener locationListener = new BrirotoLocationListener(this);
    Button sendButton;
    public final Context context;
    /**
     * Read once from the default Calendar when the view is built, so a later change of the device
     * zone does not reach this field.
     */
    final TimeZone timeZone = Calendar.getInstance().getTimeZone();
    /**
     * Makes onShow build the UI only once between hides; onHide sets it back to false so the next
     * show inflates again.
     */
    boolean initialized = false;
    public FragmentActivity activity;
    View mainComponents;
    public String ticketKey;
    public BrirotoStore ticketStore;
    /**
     * Set by refreshTicketState only when the store holds an active outgoing ticket. It is not
     * cleared otherwise, so sendOrModifyBriroto checks isActive itself.
     */
    GTicket ticket;
    public ShareListener shareListener;
    public LocationClient locationClient;
    TextView expireText;
    ProgressBar progressBar;
    private View loadingOverlay;
    TextView loadingTitle;
    Button retryButton;
    /**
     * Taken from the BrirotoManager singleton when the view is constructed, not when it is shown.
     */
    final GBriroto briroto = BrirotoManager.getInstance().briroto;
    private final View.OnClickListener buttonClickListener = new BrirotoViewClickListener(this);
    private final GTimerView$OnDurationChangedListener durationChangedListener = new BrirotoDurationListener(this);
    private final android.view.View.OnTouchListener timerTouchListener = new BrirotoTouchListener(this);
    /**
     * Found in onShow, so every method that reads it needs onShow to have run. Its durations are
     * in milliseconds, as the toMinutes call in eventsOccurred shows.
     */
    GTimerView timerPicker;

    /**
     * Static entry point that lets other classes holding this view reach the private
     * centerMapOnLocation.
     */
    static void showLocationOnMap(QuickShareBrirotoView view, Location location)
    {
        view.centerMapOnLocation(location);
    }

    // Modifies the active ticket's duration (or expires it when the duration is zero); sends a new one if none is active
    static void sendOrModifyBriroto(QuickShareBrirotoView view)
    {
        // A ticket counts only while it is active; a missing or inactive ticket falls through to
        // sending a new one.
        if(view.ticket != null && view.ticket.isActive())
        {
            if(view.timerPicker.getDuration() > 0)
            {
                // A positive duration changes the live ticket, and the picker is then switched to
                // modify mode using the expiry time it reports back.
                view.ticket.modify(view.timerPicker.getDuration(), "", null);
                view.timerPicker.setModifyMode(view.timerPicker.getExpireTime());
                BbmLog.logDebugMessage("GE.events %d", new Object[] {
                    Integer.valueOf(16)
                });
                BbmLog.logDebugMessage("Briroto new expire time set: %d", new Object[] {
                    Long.valueOf(view.timerPicker.getExpireTime())
                });
            } else
            {
                BbmLog.logDebugMessage("GE.events %d", new Object[] {
                    Integer.valueOf(2)
                });
                // A duration of zero expires the ticket, and refreshTicketState then recomputes
                // the buttons and the picker from the store.
                view.ticket.expire();
                view.refreshTicketState();
            }
            // Runs after both modify and expire, but not after a new send, whose result comes back
            // later through eventsOccurred.
            view.briroto.getHistoryManager().refresh();
        } else
        {
            view.sendBriroto();
        }
    }

    /**
     * Static helper that hides the loading overlay for other classes that hold this view.
     */
    static void hideLoading(QuickShareBrirotoView view)
    {
        view.showLoading(false, "");
    }

    public QuickShareBrirotoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * With location on, this hides the services overlay, shows the main components and refreshes
     * the ticket state before any map centering. A connected locationClient's last fix centers the
     * map at once; with no fix, the loading overlay stays up while a single fix is requested. With
     * location off, only the overlay is shown, and the enable dialog opens only when showSettings
     * is true.
     */
    final void refreshLocation(boolean showSettings)
    {
        Location userLocation = null;
        View overlay = findViewById(R.id.quick_share_briroto_location_services_overlay);
        if(LocationUtils.isLocationEnabled(context))
        {
            overlay.setVisibility(GONE);
            mainComponents.setVisibility(VISIBLE);
            refreshTicketState();
            if(locationClient != null && locationClient.isConnected())
                userLocation = locationClient.getLastLocation();
            if(userLocation != null)
            {
                centerMapOnLocation(userLocation);
                showLoading(false, "");
            } else
            {
                SingleLocationListener locationRequest = new BrirotoLocationCallback(this);
                showLoading(true, getContext().getString(R.string.location_service_acquiring));
                // The request timeout comes from an integer resource, and the overlay shown just
                // above stays until some later call hides it.
                locationRequest.requestSingleLocation(getContext().getApplicationContext(), getResources().getInteger(R.integer.quick_action_location_timeout));
            }
        } else
        {
            overlay.setVisibility(VISIBLE);
            if(showSettings)
                LocationUtils.showEnableLocationDialog(activity, null);
        }
    }

    /**
     * After centering, zoom controls and gestures are turned off, so the map stays a fixed preview
     * at the user's position.
     */
    private void centerMapOnLocation(Location location)
    {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if(mapFragment != null && mapFragment.getMapView() != null)
        {
            mapFragment.getMapView().centerOn(lat, lng);
            mapFragment.getMapView().setZoomControlsEnabled(false);
            mapFragment.getMapView().setGesturesEnabled(false);
        }
    }

    /**
     * If the store has an outgoing id for ticketKey and that ticket is found and active, the view
     * gets the update look and the picker enters modify mode at the ticket's expiry time. In every
     * other case, including an id that points to no ticket, it gets the send look with a default
     * of 1800000 ms, which is 30 minutes.
     */
    final void refreshTicketState()
    {
        // A new ServerTimeProvider is installed on every refresh, before either branch sets the
        // picker's mode.
        timerPicker.setTimeProvider(new ServerTimeProvider(this));
        if(ticketStore.hasOutgoing(ticketKey))
        {
            String ticketId = ticketStore.getOutgoing(ticketKey);
            GTicket t = ticketStore.findTicket(ticketId);
            if(t != null && t.isActive())
            {
                ticket = t;
                setUILook(1);
                timerPicker.setModifyMode(t.getExpireTime());
                return;
            }
        }
        setUILook(0);
        timerPicker.setDurationMode(1800000);
    }

    /**
     * State 0 is the send look and 1 is the update look; any other value leaves the buttons as
     * they are. Only state 0 enables the send button again.
     */
    private void setUILook(int state)
    {
        switch(state)
        {
        case 0:
            updateButton.setVisibility(GONE);
            sendButton.setVisibility(VISIBLE);
            sendButton.setEnabled(true);
            break;

        case 1:
            updateButton.setVisibility(VISIBLE);
            sendButton.setVisibility(GONE);
            break;

        default:
            break;
        }
    }

    /**
     * Builds a ticket from the picker's duration with one visible invite, and adds this view as
     * its listener before sending so eventsOccurred receives the outcome. The loading overlay
     * stays up until one of the event branches hides it.
     */
    final void sendBriroto()
    {
        GTicket t = BrirotoFactory.createTicket(timerPicker.getDuration(), "", null);
        GInvite invite = BrirotoFactory.createInvite(6, "", "");
        invite.setVisible(true);
        t.addInvite(invite);
        t.addListener(this);
        showLoading(true, getContext().getString(R.string.quick_share_briroto_sending_briroto));
        briroto.sendTicket(t);
    }

    /**
     * Only events of type 4 are handled. The 0x1000 bit is tested first, so an event that also has
     * the 0x100000 bit takes the first branch only. When an invite is in state 3, its client-side
     * send is started and completed right away. The store then gets updated: a watching ticket's
     * code goes into the key's incoming list, and otherwise the first invite's code is saved as
     * the key's outgoing entry.
     */
    @Override
    public void eventsOccurred(GBriroto briroto, int type, int event, Object info)
    {
        BbmLog.logDebugMessage((new StringBuilder()).append("GE.events ").append(event).toString());
        if(4 == type)
        {
            BbmLog.logDebugMessage((new StringBuilder()).append("GE.LISTENER_TICKET ").append(event).toString());
            if((event & 0x1000) != 0)
            {
                GTicket newTicket = (GTicket)info;
                GInvite invite = newTicket.getInvites().at(0);
                if(3 == invite.getState())
                {
                    invite.initiateClientSideSend();
                    invite.completeClientSideSend(true);
                }
                // Remember the sent ticket's code under this key
                BrirotoStore store = ticketStore;
                String key = ticketKey;
                if(newTicket != null)
                {
                    if(newTicket.isWatching())
                    {
                        String code = newTicket.getCode();
                        if(key != null && code != null)
                        {
                            // The entry is created on first use as a primitive that holds an
                            // "incoming" child, so the get just below always finds that list.
                            GPrimitive entry = store.conversationLinks.get(key);
                            if(entry == null)
                            {
                                entry = CoreFactory.createPrimitive(2);
                                entry.put(CoreFactory.createString("incoming"), CoreFactory.createPrimitive(1));
                                store.conversationLinks.put(key, entry);
                            }
                            GPrimitive incoming = entry.get(CoreFactory.createString("incoming"));
                            // The code is removed before it is appended, so a repeated event
                            // leaves it in the list only once, at the end.
                            BrirotoStore.removeStringValue(incoming, code);
                            incoming.put(CoreFactory.createPrimitive(code));
                        }
                    } else
                    if(newTicket.getInvites().length() > 0)
                    {
                        store.setOutgoing(key, newTicket.getInvites().at(0).getCode());
                    }
                }
                // The first invite's code and text go to shareListener whichever way the store
                // branch went.
                shareListener.onResult(newTicket.getInvites().at(0).getCode(), newTicket.getInvites().at(0).getText());
                UsageTracker eventTracker = Alaska.getEventTracker();
                // toMinutes truncates, so for example a duration of 1,799,999 ms counts as 29
                // minutes.
                long duration = TimeUnit.MILLISECONDS.toMinutes(newTicket.getDuration());
                eventTracker.brirotoSentCount++;
                eventTracker.brirotoMinutesSum = duration + eventTracker.brirotoMinutesSum;
                // This is integer division. For example, sends of 30 and 45 minutes give a count
                // of 2, a sum of 75 and an average of 37.
                eventTracker.brirotoMinutesAverage = eventTracker.brirotoMinutesSum / eventTracker.brirotoSentCount;
                BbmLog.logInfoMessage("Mixpanel brirotoSent. Number = %d; Sum = %d; Average = %d", new Object[] {
                    Integer.valueOf(eventTracker.brirotoSentCount), Long.valueOf(eventTracker.brirotoMinutesSum), Long.valueOf(eventTracker.brirotoMinutesAverage)
                });
                showLoading(false, "");
                // Stops listening so later events for this ticket are ignored. refreshTicketState
                // then shows the update look if the store now holds an active outgoing ticket.
                newTicket.removeListener(this);
                refreshTicketState();
            } else
            if((0x100000 & event) != 0)
            {
                ((GTicket)info).removeListener(this);
                // An event with only the 0x100000 bit set just stops listening and hides the
                // overlay, and reports nothing to shareListener or the store.
                showLoading(false, "");
            }
        }
    }

    public QuickShareBrirotoView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public QuickShareBrirotoView(Context context)
    {
        this(context, null);
    }

    /**
     * The first show after construction or after onHide builds the UI. If BrirotoManager reports
     * no availability, an upgrade layout is inflated instead and initialized is still set, so it
     * is not retried until onHide.
     */
    @Override
    public final void onShow()
    {
        super.onShow();
        if(!initialized)
        {
            BrirotoManager.getInstance();
            if(BrirotoManager.isAvailable(context))
            {
                LayoutInflater.from(context).inflate(R.layout.view_quick_share_briroto, this);
                // A NullPointerException in the map setup, for example when activity is unset, is
                // logged and the rest of the view wiring still runs.
                try
                {
                    mapFragment = new BrirotoMapFragment();
                    // The ready callback is assigned before the transaction is committed, so it is
                    // in place when the fragment becomes ready.
                    mapFragment.readyCallback = new BrirotoStartupCallback(this);
                    activity.getSupportFragmentManager().beginTransaction().add(mapFragment, null).commit();
                    mapFragment.attachBriroto(briroto);
                }
                catch(NullPointerException e)
                {
                    BbmLog.logError(e);
                }
                mainComponents = findViewById(R.id.quick_share_briroto_main_components);
                loadingOverlay = findViewById(R.id.quick_share_briroto_loading_overlay);
                loadingTitle = (TextView)findViewById(R.id.quick_share_briroto_loading_overlay_title);
                sendButton = (Button)findViewById(R.id.quick_share_briroto_send);
                updateButton = (Button)findViewById(R.id.quick_share_briroto_update);
                retryButton = (Button)findViewById(R.id.quick_share_briroto_retry);
                expireText = (TextView)findViewById(R.id.quick_share_briroto_expire);
                progressBar = (ProgressBar)findViewById(R.id.progressbar);
                sendButton.setOnClickListener(buttonClickListener);
                updateButton.setOnClickListener(buttonClickListener);
                retryButton.setOnClickListener(buttonClickListener);
                LocationManager lm = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
                // With empty Criteria and enabledOnly false, the chosen provider may be one that
                // is currently disabled.
                String provider = lm.getBestProvider(new Criteria(), false);
                // Effectively no periodic updates: maximal interval and distance
                lm.requestLocationUpdates(provider, Long.MAX_VALUE, 9.223372E18F, locationListener);
                timerPicker = (GTimerView)findViewById(R.id.quick_share_briroto_timer_picker);
                timerPicker.setClickable(true);
                timerPicker.setEnabled(true);
                timerPicker.setOnTouchListener(timerTouchListener);
                timerPicker.setOnDurationChangedListener(durationChangedListener);
            } else
            {
                ((Button)LayoutInflater.from(context).inflate(R.layout.view_quick_share_google_play_services_unavailable, this).findViewById(R.id.upgrading_button)).setOnClickListener(new PlayServicesUpgradeListener(this));
            }
            // Set in both branches, so neither the full UI nor the upgrade layout is inflated
            // twice.
            initialized = true;
        }
    }

    /**
     * Removes the child views and the map fragment. commitAllowingStateLoss lets this run even
     * after the activity has saved its state. It also resets initialized and stops location
     * updates. super.onHide runs even when nothing was built.
     */
    @Override
    public final void onHide()
    {
        if(initialized)
        {
            removeAllViews();
            if(mapFragment != null && activity != null)
                activity.getSupportFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
            mapFragment = null;
            initialized = false;
            ((LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        super.onHide();
    }

    /**
     * The progress bar is always made visible and the retry button hidden, whatever shouldShow is.
     * Only the overlay's visibility follows the flag, so hiding also resets those two views.
     */
    final void showLoading(boolean shouldShow, String title)
    {
        progressBar.setVisibility(VISIBLE);
        loadingTitle.setText(title);
        retryButton.setVisibility(GONE);
        int overlayVisibility = VISIBLE;
        if(!shouldShow)
            overlayVisibility = GONE;
        loadingOverlay.setVisibility(overlayVisibility);
    }
}
