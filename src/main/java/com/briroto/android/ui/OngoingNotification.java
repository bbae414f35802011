/*
 * Maintains the single persistent notification that shows time remaining and viewer counts across
 * the active history tickets, and ties the service's foreground state to it. update recomputes
 * everything from the tickets. It posts the notification and calls startForeground the first time,
 * or cancels it and stops foreground when nothing is active. A CountDownTimer rewrites the title
 * every second until the longest ticket ends, then calls update again. Battery and network checks
 * can replace the text with a warning.
 */
package com.briroto.android.ui;

import android.app.Notification;
import android.content.Intent;
import android.os.CountDownTimer;

import com.briroto.android.api.GBatteryManager;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GNetworkManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.R;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.hal.Helpers;
import com.briroto.android.hal.Reflection;
import com.briroto.android.lib.Debug;
import com.briroto.android.lib.GHistoryManagerPrivate;

class OngoingNotification extends BaseNotification
{
    final NotificationProvider provider;
    private CountDownTimer countdownTimer;
    private String remainingTitle;
    /**
     * True until the ticker text has been used once. It is reset when no tickets remain, so the
     * ticker shows again at the next active period.
     */
    private boolean tickerTextPending = true;
    /**
     * Tracks whether startForeground has run, so it runs once per active period. Warnings are
     * shown only while this is true.
     */
    private boolean foregroundStarted = false;

    public OngoingNotification(NotificationProvider provider)
    {
        super(provider);

        this.provider = provider;

        try
        {
            tickerText = null;
            icon = provider.resourceGateway.getDrawable(0);
            when = 0;
            flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;

            Intent start = BrirotoService.getServiceNotificationIntent(provider.service);
            contentIntent = NotificationProvider.createPendingServiceIntent(provider.service, start, 0);
        }
        catch (Exception ex)
        {
            // Errors are logged and swallowed, so the object still exists for later update calls.
            Debug.ex(ex, false);
        }
    }

    final void update()
    {
        when = 0;
        flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;

        // hasActiveTickets must run first because it sets remainingTitle, which consumeTickerText
        // returns.
        boolean fHasTickets = hasActiveTickets();
        tickerText = this.tickerTextPending ? consumeTickerText() : null;

        if (!fHasTickets)
        {
            // With nothing active, this stops the timer, cancels the notification, leaves the
            // foreground and re-arms the ticker for the next time tickets appear.
            cancelCountdown();
            provider.getNotificationManager().cancel(notificationId);
            foregroundStarted = false;
            Reflection._Service.stopForeground(provider.service, true);
            this.tickerTextPending = true;
            this.tickerText = null;
        }
        else
        {
            try
            {
                provider.getNotificationManager().notify(notificationId, (BaseNotification)this);

                if (!foregroundStarted)
                {
                    foregroundStarted = true;
                    Reflection._Service.startForeground(provider.service, notificationId, (BaseNotification)this);
                }

                // The battery check comes before the network check, so a battery warning takes
                // precedence over a network one.
                if (!isBatteryOk())
                {
                    refreshBatteryWarning();
                }
                else if (!isNetworkAvailable())
                {
                    refreshNetworkWarning();
                }
            }
            catch (Exception ex)
            {
                Debug.ex(ex, false);
            }
        }
    }

    /**
     * Returns false when briroto is missing, or when it is active and ongoing notifications are
     * disabled in the foreground. Otherwise it sets the icon, title and countdown from the active
     * tickets as a side effect.
     */
    private boolean hasActiveTickets()
    {
        long maxRemaining = 0;
        long durationAtMax = 0;
        int viewing = 0;
        int viewers = 0;
        int ticketsCount = 0;

        if (null != provider.briroto)
        {
            if (provider.briroto.isActive())
            {
                if( !BrirotoService.areOngoingNotificationsEnabledInForeground() )
                {
                    return false;
                }
            }

            long time = provider.briroto.getTime();

            GHistoryManagerPrivate brirotoHistoryManager = (GHistoryManagerPrivate)provider.briroto.getHistoryManager();
            if (null != brirotoHistoryManager)
            {
                for (GTicket historyTicket : Helpers.emptyIfNull(provider.briroto.getHistoryManager().getTickets()))
                {
                    if (!historyTicket.isSibling() && brirotoHistoryManager.isActive(historyTicket, time))
                    {
                        long remaining = 0;
                        long expireTime = historyTicket.getExpireTime();
                        // Remaining time is clamped at zero, so a ticket whose expire time is at
                        // or before now adds nothing to the counts.
                        if (expireTime > time)
                        {
                            remaining = expireTime - time;
                        }

                        if (remaining > 0)
                        {
                            ticketsCount++;

                            int localViewers = 0;
                            int localViewing = 0;
                            for (GInvite invite : Helpers.emptyIfNull(historyTicket.getInvites()))
                            {
                                localViewing += invite.getViewing();
                                localViewers += invite.getViewers();
                            }

                            viewers += localViewers;
                            viewing += localViewing;
                        }

                        // Example: tickets with 60000 ms and 300000 ms left give maxRemaining
                        // 300000 and the second ticket's duration, so the countdown runs for 300
                        // seconds.
                        if (remaining > maxRemaining)
                        {
                            maxRemaining = remaining;
                            durationAtMax = historyTicket.getDuration();
                        }
                    }
                    else
                    {
                        // Stop at the first sibling or inactive ticket
                        break;
                    }
                }
            }
        }

        boolean active = false;
        if (ticketsCount > 0)
        {
            // The icon reflects total viewing across the counted tickets, clamped to 9 by
            // getCountDrawable.
            icon = provider.getCountDrawable(viewing);

            remainingTitle = String.format(provider.service.getString(R.string.remaining_title), Helpers.formatDuration(provider.service, maxRemaining, true));
            startCountdown(maxRemaining, durationAtMax);
            showDetails(viewing, viewers);
            active = true;
        }

        return active;
    }

    private String consumeTickerText()
    {
        tickerTextPending = false;
        return remainingTitle;
    }

    private void startCountdown(long maxRemaining, long durationAtMax)
    {
        // The previous timer is cancelled so only one timer ticks at a time.
        cancelCountdown();
        // Ticks every 1000 ms. Each tick rewrites only the title with the time left and reposts
        // the notification.
        countdownTimer = new CountDownTimer(maxRemaining, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String contentTitle = String.format(provider.service.getString(R.string.remaining_title), Helpers.formatDuration(provider.service, millisUntilFinished, true));
                updateContent(contentTitle, null);
                provider.getNotificationManager().notify(notificationId, OngoingNotification.this);
            }

            @Override
            public void onFinish() {
                // Goes through the provider's current instance, which removeNotificationById may
                // have cleared.
                if (null != provider.ongoingNotification)
                {
                    provider.ongoingNotification.update();
                }
            }
        };
        countdownTimer.start();
    }

    final void cancelCountdown()
    {
        if (null != countdownTimer)
            countdownTimer.cancel();
    }

    private void showDetails(int viewing, int viewers)
    {
        updateContent(null, String.format(provider.service.getString(R.string.remaining_details), viewing, viewers));
        provider.getNotificationManager().notify(notificationId, (BaseNotification)this);
    }

    private boolean isBatteryOk()
    {
        GBatteryManager batteryManager = provider.briroto.getBatteryManager();
        // A missing battery manager counts as OK.
        return (batteryManager == null || batteryManager.isBatteryOk());
    }

    public void refreshBatteryWarning()
    {
        // Before foreground has started, this falls through to update. update posts the
        // notification, sets foregroundStarted, then calls back here if the battery is low.
        if (!isBatteryOk() && foregroundStarted)
        {
            icon = provider.resourceGateway.getDrawable(13);
            final String msg = provider.service.getString(R.string.low_battey_warning);
            updateContent(null, msg);
            provider.getNotificationManager().notify(notificationId, (BaseNotification)this);
        }
        else
        {
            update();
        }
    }

    private boolean isNetworkAvailable()
    {
        GNetworkManager networkManager = provider.briroto.getNetworkManager();
        // Unlike the battery check, a missing network manager counts as no network.
        return (networkManager == null ? false : !networkManager.isNetworkError());
    }

    public void refreshNetworkWarning()
    {
        if (!isNetworkAvailable() && foregroundStarted)
        {
            icon = provider.resourceGateway.getDrawable(13);
            final String msg = provider.service.getString(R.string.no_network_connection);
            updateContent(null, msg);
            provider.getNotificationManager().notify(notificationId, (BaseNotification)this);
        }
        else
        {
            update();
        }
    }
}
