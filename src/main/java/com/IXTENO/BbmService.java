/*
 * Android service that owns the app's connection to its back end and keeps the foreground
 * notification, broadcast receivers and alarms in line with authorization and login state. It
 * chooses a service layer and wires that layer's connection, event queue and request queue into
 * three ManagedConnection holders. onCreate starts widget tracking and the lifecycle, widget and
 * GCM monitors, then calls initServiceLayer with no intent. Each onStartCommand calls it again
 * with the delivered intent, which replaces the placeholder layer or restarts the existing one.
 * Mixpanel uploads and a 15-minute health check are scheduled only after login completes, with
 * boolean flags preventing duplicate alarms.
 */
package com.IXTENO;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.IXTENO.account.AccountManagerWrapper;
import com.IXTENO.account.AccountListener;
import com.IXTENO.analytics.AdsErrorCode;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.calendar.GroupsCalendarProvider;
import com.IXTENO.gcm.GcmManager;
import com.IXTENO.nativeservice.AuthStatus;
import com.IXTENO.nativeservice.ManagedConnection;
import com.IXTENO.nativeservice.MockServiceLayer;
import com.IXTENO.nativeservice.NativeServiceLayer;
import com.IXTENO.nativeservice.NullServiceLayer;
import com.IXTENO.nativeservice.RetryCounter;
import com.IXTENO.nativeservice.ShuntClient;
import com.IXTENO.nativeservice.ShuntServiceLayer;
import com.IXTENO.nativeservice.ShuntState;
import com.IXTENO.nowplaying.Analytics;
import com.IXTENO.receiver.BootCompletedReceiver;
import com.IXTENO.receiver.ConnectivityChangeReceiver;
import com.IXTENO.receiver.LocationTimeZoneChangedReceiver;
import com.IXTENO.receiver.MixPanelUpdates;
import com.IXTENO.receiver.NetworkChangeMonitor;
import com.IXTENO.receiver.ReceiverDisabler;
import com.IXTENO.ui.activities.PortConfig;
import com.IXTENO.ui.notifications.ChatNotifier;
import com.IXTENO.ui.widget.WidgetMonitor;
import com.IXTENO.ui.widget.WidgetMonitorUpdateTask;
import com.IXTENO.util.IntegrityChecker;
import com.IXTENO.util.LogCollector;
import com.IXTENO.util.ToastUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BbmService extends Service implements AccountListener {
    /**
     * The binder returned from onBind
     */
    private final IBinder binder;

    /**
     * Starts as a NullServiceLayer placeholder; initServiceLayer replaces it only while it is
     * still that placeholder, so the first start decides mock, shunt or native for the life of
     * this service instance.
     */
    private ShuntClient serviceLayer;

    private final ObservableMonitor lifecycle;

    private final AutoMonitor widgetObserver;

    /**
     * Locale tag last used for the notification; onConfigurationChanged compares against it so the
     * notification is rebuilt only when the language actually changes.
     */
    private String localeTag;

    AutoMonitor gcmRegistration;

    private WidgetMonitor widgetMonitor;

    /**
     * True while a health-check alarm is pending; scheduleHealthCheck skips when it is set, and
     * cancelHealthCheck clears it.
     */
    private boolean healthCheckScheduled = false;

    /**
     * True once the daily Mixpanel alarm is set; cancelMixpanelUpdates clears it so that
     * scheduleMixpanelUpdates can set the alarm again.
     */
    boolean mixpanelScheduled = false;

    /**
     * Receives the service layer's request queue from setServiceLayer.
     */
    final ManagedConnection dataStore;

    /**
     * Receives the service layer's connection from setServiceLayer.
     */
    final ManagedConnection contactStore;

    /**
     * Receives the service layer's event queue from setServiceLayer.
     */
    final ManagedConnection messageStore;

    /**
     * isComplete on its value gates alarm scheduling, the start mode returned from onStartCommand
     * and the restart in onTaskRemoved; it is invalidated whenever the service layer changes.
     */
    final DerivedValue<ShuntState> loginState;

    /**
     * Supplies the RetryCounter shown in, and logged with, the ongoing notification.
     */
    final DerivedValue<RetryCounter> connectionState;

    Analytics analytics;

    /**
     * Set either when addSyncAccount finds the named account or when a newly added account is
     * reported through onAccountReceived.
     */
    GroupsCalendarProvider accountSync;

    /**
     * The placeholder layer is created here so setServiceLayer can always reset the previous
     * layer; the monitors built here are only started in onCreate.
     */
    public BbmService() {
        this.dataStore = new ManagedConnection();
        this.contactStore = new ManagedConnection();
        this.messageStore = new ManagedConnection();
        this.loginState = new SettingsFetchTask(this);
        this.connectionState = new GroupsFetchTask(this);
        this.healthCheckScheduled = false;
        this.mixpanelScheduled = false;
        this.serviceLayer = new NullServiceLayer();
        this.lifecycle = new SettingsMonitorTask(this);
        this.widgetObserver = new SetupCompletionTask(this);
        this.gcmRegistration = new GcmRegistrationTask(this);
        this.binder = new AlaskaBinder(this);
    }

    /**
     * Static accessor through which AuthStateSupplier reaches the current layer.
     */
    public static ShuntClient getServiceLayer(final BbmService bbmService) {
        return bbmService.serviceLayer;
    }

    /**
     * The PendingIntent is rebuilt with the same request code 0 and target as in
     * scheduleMixpanelUpdates; that match is what lets the alarm manager find and cancel the
     * repeating alarm.
     */
    static void cancelMixpanelUpdates(final BbmService service) {
        ((AlarmManager) service.getSystemService(Context.ALARM_SERVICE))
                .cancel(PendingIntent.getBroadcast(service, 0, new Intent(service, MixPanelUpdates.class), PendingIntent.FLAG_UPDATE_CURRENT));
        BbmLog.logInfoMessage("MixPanel updates cancelled");
        service.mixpanelScheduled = false;
    }

    // Uses the app's sync account if present, otherwise adds it when no account of that type exists.
    static void addSyncAccount(final BbmService service) {
        final String accountName = service.getString(R.string.bbm_account_user_name);
        final AccountManagerWrapper helper = new AccountManagerWrapper(service.getApplicationContext());
        Account account = null;
        for (final Account candidate : helper.accountManager.getAccountsByType("com.IXTENO.account")) {
            if (candidate.name.equals(accountName)) {
                account = candidate;
                break;
            }
        }
        if (account == null) {
            BbmLog.logDebugMessage("Using account manager " + helper.accountManager);
            // An account is only added when no account of this type exists at all, so an existing
            // account with a different name leaves accountSync unchanged.
            if (helper.accountManager.getAccountsByType("com.IXTENO.account").length == 0) {
                final Account newAccount = new Account(accountName, "com.IXTENO.account");
                try {
                    // A false return produces no callback; an exception is passed to
                    // onAccountFailed.
                    if (helper.accountManager.addAccountExplicitly(newAccount, null, null)) {
                        service.onAccountReceived(newAccount);
                    }
                } catch (Exception e) {
                    service.onAccountFailed(newAccount, e);
                }
            }
        } else {
            service.accountSync = new GroupsCalendarProvider(service.getContentResolver(), account);
        }
    }

    /**
     * Rebuilds the foreground notification only when the new locale tag differs from the cached
     * one, so the notification text follows a language change.
     */
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (!TextUtils.equals(this.localeTag, ToastUtil.getLocaleTag(configuration.locale))) {
            this.localeTag = ToastUtil.getLocaleTag(configuration.locale);
            this.refreshForegroundNotification();
        }
    }

    /**
     * Adds collected logcat output to the dump only when the device's real display size is exactly
     * 1440 by 1440 pixels; otherwise the dump goes to the given writer unchanged.
     */
    protected void dump(final FileDescriptor fileDescriptor, PrintWriter printWriter, final String[] args) {
        final Display defaultDisplay = ((WindowManager)this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point point = new Point();
        defaultDisplay.getRealSize(point);
        final int x = point.x;
        final int y = point.y;
        if (x == 1440 && x == y) {
            printWriter = LogCollector.writeLogcatTo(this.getApplicationContext(), printWriter);
        }
        super.dump(fileDescriptor, printWriter, args);
    }

    /**
     * Order matters: the old layer is reset before the swap, the new one is started before its
     * connection and queues are read, and loginState is invalidated last so it recomputes against
     * the new layer.
     */
    private void setServiceLayer(final ShuntClient serviceLayer) {
        this.serviceLayer.reset();
        this.serviceLayer = serviceLayer;
        serviceLayer.start();
        this.contactStore.setConnection(com.google.common.base.Optional.of(serviceLayer.getConnection()));
        this.messageStore.setConnection(com.google.common.base.Optional.of(serviceLayer.getEventQueue()));
        this.dataStore.setConnection(com.google.common.base.Optional.of(serviceLayer.getRequestQueue()));
        this.loginState.invalidate();
    }

    public void onCreate() {
        super.onCreate();
        // Checksum verification runs before anything else is set up.
        IntegrityChecker.verifyChecksum(this.getPackageName());
        BbmLog.logLifecycle("onCreate", BbmService.class);
        this.widgetObserver.start();
        this.localeTag = ToastUtil.getLocaleTag(this.getResources().getConfiguration().locale);
        this.widgetMonitor = new WidgetMonitor(this);
        final WidgetMonitor widgetMonitor = this.widgetMonitor;
        widgetMonitor.unregister();
        widgetMonitor.updateTask = new WidgetMonitorUpdateTask(widgetMonitor);
        widgetMonitor.updateTask.start();
        BbmLog.logDebugMessage("Widget Monitor - register widget monitor");
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.IXTENO.action.UPDATE_WIDGET");
        // The receiver registered here for UPDATE_WIDGET is unregistered in onDestroy.
        widgetMonitor.context.registerReceiver(widgetMonitor.receiver, filter);
        this.lifecycle.start();
        // GCM registration is started only when Play services are available; onDestroy stops it
        // either way.
        if (GcmManager.isPlayServicesAvailable(this)) {
            this.gcmRegistration.start();
        }
        // Analytics is created before initServiceLayer so that, when login is already complete,
        // the first initialization can call its update.
        this.analytics = new Analytics(this);
        this.initServiceLayer(null);
    }

    /**
     * The first alarm fires at the later of two times: now plus five minutes, or the last upload
     * plus 24 hours. It then repeats daily with RTC_WAKEUP. Example: a last upload 2 hours ago
     * gives a first run in 22 hours; a last upload 30 hours ago, or none (stored 0), gives now
     * plus 5 minutes.
     */
    final void scheduleMixpanelUpdates() {
        if (!this.mixpanelScheduled) {
            final long lastUpload = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getLong("mixpanel_last_upload", 0L);
            final AlarmManager alarmManager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
            final PendingIntent broadcast = PendingIntent.getBroadcast((Context)this, 0, new Intent((Context)this, (Class)MixPanelUpdates.class), PendingIntent.FLAG_UPDATE_CURRENT);
            long currentTimeMillis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5L);
            if (lastUpload != 0L) {
                final Date date = new Date(lastUpload + TimeUnit.HOURS.toMillis(24L));
                if (date.after(new Date(currentTimeMillis))) {
                    currentTimeMillis = date.getTime();
                }
            }
            BbmLog.logInfoMessage("MixPanel updates scheduled", new Object[0]);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTimeMillis, AlarmManager.INTERVAL_DAY, broadcast);
            this.mixpanelScheduled = true;
        }
    }

    @Override
    public final void onAccountReceived(final Account account) {
        this.accountSync = new GroupsCalendarProvider(this.getContentResolver(), account);
    }

    @Override
    public final void onAccountFailed(final Account account, final Throwable t) {
        // Logs the failure and counts it as an unusual error with the app's event tracker.
        BbmLog.logErrorWithException(t, "Error trying to add account: " + account, new Object[0]);
        Alaska.getEventTracker().countUnusualError(AdsErrorCode.BBM33329.toString());
    }

    public void onDestroy() {
        super.onDestroy();
        BbmLog.logLifecycle("onDestroy", BbmService.class);
        final WidgetMonitor widgetMonitor = this.widgetMonitor;

        widgetMonitor.context.unregisterReceiver(widgetMonitor.receiver);
        // The widget receiver is unregistered before the monitor's widgets are cleared, and the
        // three monitors started in onCreate are stopped after that.
        widgetMonitor.unregister();
        widgetMonitor.widgets = null;
        this.lifecycle.stop();
        this.widgetObserver.stop();
        this.gcmRegistration.stop();
        if (this.analytics != null) {
            this.analytics.unregister();
            this.analytics = null;
        }
    }

    public void onTrimMemory(final int trimMemory) {
        super.onTrimMemory(trimMemory);
        BbmLog.logLifecycle("onTrimMemory", BbmService.class);
    }

    public void onLowMemory() {
        super.onLowMemory();
        BbmLog.logLifecycle("onLowMemory", BbmService.class);
    }

    /**
     * Chooses a layer only while the placeholder is in place. A mock_service extra or
     * Alaska.mockService selects MockServiceLayer. Otherwise, a PortConfig extra whose shunt
     * property parses as true selects ShuntServiceLayer, built from its host and ports; anything
     * else selects NativeServiceLayer. Once a real layer is set, later calls just start it again.
     * A null intent, as from onCreate, becomes an empty one, so it leads to the native layer
     * unless mockService is set.
     */
    private void initServiceLayer(Intent intent) {
        if (this.serviceLayer instanceof NullServiceLayer) {
            BbmLog.logInfoMessage("BBMService service is %s", NullServiceLayer.class.getName());
            if (intent == null) {
                intent = new Intent();
            }
            final boolean booleanExtra = intent.getBooleanExtra("com.IXTENO.BBMService.mock_service", false);
            final boolean mockService = Alaska.mockService;
            if (!booleanExtra && !mockService) {
                boolean shunt = false;
                final PortConfig portConfig = (PortConfig)intent.getSerializableExtra("com.IXTENO.ShuntProperties");
                if (portConfig != null) {
                    // Boolean.parseBoolean is true only for "true" in any letter case; a missing
                    // property gives false.
                    shunt = Boolean.parseBoolean(portConfig.properties.getProperty("shunt"));
                }
                if (shunt) {
                    if (portConfig != null && !(this.serviceLayer instanceof ShuntServiceLayer)) {
                        BbmLog.logInfoMessage("BBMService ShuntServiceLayer set", new Object[0]);
                        this.setServiceLayer(new ShuntServiceLayer(portConfig.properties.getProperty("host"), portConfig.getPort(), portConfig.getGroupPort(), portConfig.getAdsPort()));
                    }
                }
                else if (!(this.serviceLayer instanceof NativeServiceLayer)) {
                    BbmLog.logInfoMessage("BBMService NativeServiceLayer set", new Object[0]);
                    this.setServiceLayer(new NativeServiceLayer(this, this.getFilesDir(), this.getAssets(), BbmService.class));
                }
            }
            else {
                BbmLog.logErrorMessage("BBMService mocking the ServiceLayer. Was this intended?", new Object[0]);
                this.setServiceLayer(new MockServiceLayer());
            }
        }
        else {
            BbmLog.logInfoMessage("BBMService service is %s, calling service start.", this.serviceLayer.getClass().getName());
            this.serviceLayer.start();
        }
        // Runs on every call, whichever branch was taken, so the notification and the receiver
        // states follow the current authorization status.
        this.refreshForegroundNotification();
        this.updateComponentStates();
        // The scheduled flags make these calls repeatable, so repeated starts after login do not
        // stack alarms.
        if (this.loginState.getValue().isComplete()) {
            this.scheduleMixpanelUpdates();
            this.scheduleHealthCheck();
            if (this.analytics != null) {
                this.analytics.update();
            }
        }
    }

    /**
     * A HealthCheck intent means the one-shot alarm from scheduleHealthCheck has fired. Cancelling
     * first clears the flag so the alarm can be armed again, giving a check every 15 minutes while
     * login stays complete. Returns START_REDELIVER_INTENT (3) after login, so the system restarts
     * the service with its last intent, and START_NOT_STICKY (2) before login, so it is not
     * restarted.
     */
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        BbmLog.logLifecycle("onStartCommand", BbmService.class);
        this.initServiceLayer(intent);
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null) {
                boolean healthCheck;
                if (action.equals("com.IXTENO.BBMService.HealthCheck")) {
                    healthCheck = true;
                }
                else {
                    healthCheck = false;
                }
                if (healthCheck) {
                    this.cancelHealthCheck();
                    if (this.loginState.getValue().isComplete()) {
                        this.scheduleHealthCheck();
                    }
                }
            }
        }
        final boolean complete = this.loginState.getValue().isComplete();
        int startMode;
        if (complete) {
            BbmLog.logInfoMessage("Starting BBMService START_REDELIVER_INTENT %d", new Object[] { 3 });
            startMode = 3;
        }
        else {
            BbmLog.logInfoMessage("Starting BBMService START_NOT_STICKY %d", new Object[] { 2 });
            startMode = 2;
        }
        return startMode;
    }

    public IBinder onBind(final Intent intent) {
        BbmLog.logLifecycle("onBind", BbmService.class);
        return this.binder;
    }

    /**
     * Without authorization the notification is always removed. When authorized, the
     * sticky_notification setting (default true) decides between showing ongoing notification id 1
     * with the current retry state and removing it.
     */
    public final void refreshForegroundNotification() {
        final boolean sticky = Alaska.getSettings().getBooleanPref("sticky_notification", true).getValue();
        if (AuthStatus.AUTHORIZED != this.serviceLayer.getStatus()) {
            BbmLog.logInfoMessage("Foreground Notification toggle blocked no credentials on device", new Object[0]);
            this.stopForeground(true);
        }
        else if (sticky) {
            final RetryCounter retryCounter = this.connectionState.getValue();
            this.startForeground(1, ChatNotifier.createOngoingNotification(this.getApplicationContext(), retryCounter));
            BbmLog.logInfoMessage("toggleForegroundNotification ON, status %s", new Object[] { retryCounter.toString() });
        }
        else {
            BbmLog.logInfoMessage("toggleForegroundNotification OFF", new Object[0]);
            this.stopForeground(true);
        }
    }

    /**
     * The four receivers are enabled only when both this layer's status and the app instance's
     * getListenerDelegate report AUTHORIZED; if only the first does, component states are left as
     * they were. Android's state 1 is COMPONENT_ENABLED_STATE_ENABLED and flag 1 is DONT_KILL_APP.
     * Any other layer status disables the receivers through ReceiverDisabler.
     */
    final void updateComponentStates() {
        if (this.serviceLayer.getStatus() == AuthStatus.AUTHORIZED) {
            final ComponentName componentName = new ComponentName((Context)this, (Class)LocationTimeZoneChangedReceiver.class);
            final ComponentName componentName2 = new ComponentName((Context)this, (Class)NetworkChangeMonitor.class);
            final ComponentName componentName3 = new ComponentName((Context)this, (Class)ConnectivityChangeReceiver.class);
            final ComponentName componentName4 = new ComponentName((Context)this, (Class)BootCompletedReceiver.class);
            final PackageManager packageManager = this.getPackageManager();
            final Alaska instance = Alaska.getInstance();
            if (instance.getListenerDelegate() == AuthStatus.AUTHORIZED) {
                BbmLog.logInfoMessage("AppKillingBroadcastReceiver Registering broadcast receivers", new Object[0]);
                packageManager.setComponentEnabledSetting(componentName, 1, 1);
                packageManager.setComponentEnabledSetting(componentName2, 1, 1);
                packageManager.setComponentEnabledSetting(componentName3, 1, 1);
                // BootCompletedReceiver gets the same state (1) as the other three receivers.
                packageManager.setComponentEnabledSetting(componentName4, 1, 1);
            }
        }
        else {
            ReceiverDisabler.disableReceivers((Context)this);
        }
    }

    /**
     * Request code 2214, the HealthCheck action and FLAG_ONE_SHOT must stay identical between
     * scheduling and cancelling, because the alarm manager matches alarms by an equal
     * PendingIntent.
     */
    private final PendingIntent healthCheckIntent() {
        final Intent intent = new Intent((Context)this, (Class)BbmService.class);
        intent.setAction("com.IXTENO.BBMService.HealthCheck");
        return PendingIntent.getService((Context)this, 2214, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * 900000 ms is 15 minutes on the elapsed-realtime clock, which keeps counting in deep sleep
     * and ignores wall-clock changes; the wakeup variant wakes the device to deliver the intent.
     */
    final void scheduleHealthCheck() {
        if (!this.healthCheckScheduled) {
            ((AlarmManager)this.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 900000L, this.healthCheckIntent());
            BbmLog.logInfoMessage("HealthCheck updates scheduled", new Object[0]);
            this.healthCheckScheduled = true;
        }
    }

    final void cancelHealthCheck() {
        ((AlarmManager)this.getSystemService(Context.ALARM_SERVICE)).cancel(this.healthCheckIntent());
        BbmLog.logInfoMessage("HealthCheck updates removed", new Object[0]);
        this.healthCheckScheduled = false;
    }

    /**
     * After the user removes the app's task, and only once login is complete, arms a one-shot
     * alarm that restarts this service 10000 ms (10 seconds) later. Its intent has no action, so
     * the system treats it as a different PendingIntent from the health check despite the shared
     * request code 2214.
     */
    public void onTaskRemoved(final Intent intent) {
        super.onTaskRemoved(intent);
        BbmLog.logLifecycle("onTaskRemoved", BbmService.class);
        final Context applicationContext = this.getApplicationContext();
        if (this.loginState.getValue().isComplete() && applicationContext != null) {
            final Intent restartIntent = new Intent(applicationContext, (Class)BbmService.class);
            restartIntent.setPackage(this.getPackageName());
            // FLAG_RECEIVER_FOREGROUND is read by reflection. setFlags replaces any existing
            // flags; if reflection fails, the error is logged and the intent is used without the
            // flag.
            if (ToastUtil.supportsForegroundReceiverFlag()) {
                try {
                    restartIntent.setFlags(Class.forName("android.content.Intent").getDeclaredField("FLAG_RECEIVER_FOREGROUND").getInt(null));
                }
                catch (NoSuchFieldException ex) {
                    BbmLog.logErrorMessage("BbmService", ex);
                }
                catch (IllegalAccessException ex2) {
                    BbmLog.logErrorMessage("BbmService", ex2);
                }
                catch (ClassNotFoundException ex3) {
                    BbmLog.logErrorMessage("BbmService", ex3);
                }
            }
            final PendingIntent service = PendingIntent.getService(applicationContext, 2214, restartIntent, PendingIntent.FLAG_ONE_SHOT);
            ((AlarmManager)applicationContext.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 10000L, service);
        }
    }
}
