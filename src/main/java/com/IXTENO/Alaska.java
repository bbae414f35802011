/*
 * Application subclass that builds the app-wide objects at startup and exposes them through static
 * getters. onCreate works in a fixed order: crash handler, native libraries, settings, three data
 * models over their connections, notification listeners, usage tracking, version-code bookkeeping,
 * starting and binding BbmService, image and HTTP caches, then the setup manager's listeners. The
 * static fields are shared across the process, so getters such as getModels, getSettings and
 * getNotificationManager return null until onCreate has assigned them. The contacts registry,
 * trust manager factory and executor are instead built on first request.
 */
package com.IXTENO;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.IXTENO.ads.AdsModel;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.d.store.BoundedBuffer;
import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.avatar.AvatarCache;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.SwitchingValue;
import com.IXTENO.async.Value;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.iceberg.ContactsManager;
import com.IXTENO.iceberg.PendingContactsChecker;
import com.IXTENO.nativeservice.AuthStatus;
import com.IXTENO.nativeservice.ShuntConnectionState;
import com.IXTENO.nativeservice.ManagedConnection;
import com.IXTENO.nativeservice.NativeLoader;
import com.IXTENO.nativeservice.RetryCounter;
import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.nativeservice.ShuntState;
import com.IXTENO.setup.SetupManager;
import com.IXTENO.setup.SetupScreen;
import com.IXTENO.suggestions.ContactSuggestionLoader;
import com.IXTENO.ui.notifications.ChannelNotificationManager;
import com.IXTENO.ui.notifications.ChatNotifier;
import com.IXTENO.ui.notifications.GroupNotificationManager;
import com.IXTENO.ui.notifications.NotificationStore;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import javax.net.ssl.TrustManagerFactory;

public class Alaska extends Application implements AppContextProvider
{
  public boolean debugMode = false;
  public boolean hasWearApp = false;
  /**
   * Copied into both the start and the bind intent for BbmService; a change only matters for later
   * start or bind calls.
   */
  public static boolean mockService = false;
  /**
   * Built on the first getTrustManagerFactory call; reset to null after a failed build so the next
   * call tries again.
   */
  private static TrustManagerFactory trustManagerFactory = null;
  /**
   * Connection handed to AdsModel only.
   */
  static ManagedConnection conversationBus = new ManagedConnection();

  private static ServiceComponents models;

  /**
   * Shared by BbmdsModel, NotificationStore and ChannelNotificationManager, and one of the two
   * connections hasFailedConnection inspects.
   */
  static ManagedConnection messageBus = new ManagedConnection();
  /**
   * Created lazily by getIcebergRegistry; read it through that method so it exists.
   */
  private static ContactsManager icebergRegistry;

  private ImageLoader imageLoader;

  private static ChatNotifier notificationManager;

  private static UserPreferences settings;

  public static SetupManager setupManager;

  private static UsageTracker eventTracker;

  public ObservableValue<Boolean> loadingFlag = new ObservableValue(Boolean.valueOf(false));

  public Runnable pendingTask = null;
  public Handler handler = new Handler();
  /**
   * Holds the result of bindService; while true, onCreate and bindBbmService skip binding.
   */
  private boolean serviceBound;
  private static Alaska instance;
  public AlaskaBinder serviceConnector;
  private ActivityLifecycleRegistrar appStarter;

  /**
   * One buffer shared by all three models; onTrimMemory clears it at level 10 and above.
   */
  private static ObjectBuffer executorPool = new BoundedBuffer();

  /**
   * Shared by GroupsModel and GroupNotificationManager, and the other connection
   * hasFailedConnection inspects.
   */
  static ManagedConnection contactBus = new ManagedConnection();
  private ThreadPerTaskExecutor executor;
  public static int defaultLimit = 20;
  /**
   * getContactCache returns its current value, whose hasError flag drives disconnectIfNeeded.
   */
  static SwitchingValue<ShuntState> contactCache = new SwitchingValue(new ShuntState());

  static SwitchingValue<RetryCounter> groupCache = new SwitchingValue(new RetryCounter());
  /**
   * Captured when the class is initialised, so getUptime counts elapsed realtime from then, deep
   * sleep included.
   */
  private static long startTime = SystemClock.elapsedRealtime();

  public static long getUptime() {
    return SystemClock.elapsedRealtime() - startTime;
  }

  /**
   * Creates the registry first if it does not exist yet, then resets its cache.
   */
  public static void stopIceberg()
  {
    getIcebergRegistry().cache.resetCache();
  }

  public static boolean isTestBuild() {
    return false;
  }

  public static ShuntConnection getMessageBus()
  {
    return messageBus;
  }

  public static ShuntConnection getConversationBus() {
    return conversationBus;
  }

  public static ServiceComponents getModels() {
    return models;
  }

  public static AdsModel getConversationModel()
  {
    return models.config;
  }

  public static BbmdsModel getMessageModel()
  {
    return models.store;
  }

  public static GroupsModel getContactModel()
  {
    return models.client;
  }

  public static UsageTracker getEventTracker()
  {
    return eventTracker;
  }

  /**
   * Depends on instance, which onCreate sets.
   */
  public static SharedPreferences getPreferences() {
    return PreferenceManager.getDefaultSharedPreferences(instance);
  }

  public static ChatNotifier getNotificationManager() {
    return notificationManager;
  }

  public static ShuntState getContactCache() {
    return contactCache.getValue();
  }

  public static RetryCounter getGroupCache() {
    return groupCache.getValue();
  }

  public static UserPreferences getSettings() {
    return settings;
  }

  @Override
  public final SetupManager getSetupManager()
  {
    return setupManager;
  }

  @Override
  public final boolean hasFailedConnection() {
    // conversationBus is not consulted; a FAILED state on either of the other two is enough.
    return (messageBus.getState() == ShuntConnectionState.FAILED) || (contactBus.getState() == ShuntConnectionState.FAILED);
  }

  public static Alaska getInstance() {
    return instance;
  }

  /**
   * Constructed with this application; onCreate starts it.
   */
  private final Thread startThread = new CrashReporterInitThread(this);

  /**
   * The connection passed to bindService by bindBbmService.
   */
  private final ServiceConnection serviceConnection = new AlaskaServiceConnection(this);

  public final RepeatingTimer conversationPaneGate = new RepeatingTimer("Opening conversation pane");

  /**
   * Backs getListenerDelegate; onCreate marks it eager as its first step.
   */
  DerivedValue<AuthStatus> messageListener = new AuthStateSupplier(this);

  /**
   * Starts out empty; being weak, it does not keep the loader it refers to alive.
   */
  public WeakReference<ContactSuggestionLoader> activityRef = new WeakReference(null);

  @Override
  public void onCreate()
  {
    super.onCreate();

    this.messageListener.eager = true;

    // On devices whose manufacturer string matches this literal, the process ends itself at once
    // and none of the later steps runs.
    if (Build.MANUFACTURER.equalsIgnoreCase("RIM")) {
      android.os.Process.killProcess(android.os.Process.myPid());
      return;
    }
    // Logging is pointed at a logs folder in internal storage before the first message below is
    // written.
    BbmLog.setLogDirectory(getFilesDir().getAbsolutePath() + "/logs");

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    BbmLog.logInfoMessage("BBM Version: %s, build: %s Date: %s", getVersionName(), BuildInfo.DEFAULT, sdf.format(new Date()));
    BbmLog.logLifecycle("onCreate", Alaska.class);
    // From here on getInstance, getPreferences, getIcebergRegistry and getTrustManagerFactory have
    // a non-null application to use.
    instance = this;

    // The public Downloads directory is created if missing and its path is given to the default
    // crash handler.
    File dumpDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    //noinspection ResultOfMethodCallIgnored
    dumpDir.mkdirs();

    Thread.UncaughtExceptionHandler defaultHandler = new CrashHandler(dumpDir.getAbsolutePath());
    Thread.setDefaultUncaughtExceptionHandler(defaultHandler);

    // A Thread can only be started once, so the NEW-state check keeps a second start from
    // throwing.
    if ((this.startThread != null) && (this.startThread.getState() == Thread.State.NEW)) {
      this.startThread.start();
    }

    BbmLog.logServiceInfo("BBM UI loading native libraries");
    NativeLoader.loadNativeLibraries(this);
    BbmLog.logServiceInfo("BBM UI done loading native libraries");

    BbmLog.logServiceInfo("BBM UI Loading Settings");
    // getSettings returns null until this assignment.
    settings = new UserPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);
    BbmLog.logServiceInfo("BBM UI done loading Settings");

    BbmLog.logServiceInfo("BBM UI create application models");

    // Each model gets its own connection plus the shared executorPool; the three are bundled into
    // models, whose config, store and client fields the static model getters read.
    AdsModel adModel = new AdsModel(conversationBus, this, executorPool);

    BbmdsModel bbmdsModel = new BbmdsModel(messageBus, this, executorPool);

    GroupsModel groupsModel = new GroupsModel(contactBus, executorPool);

    models = new ServiceComponents(bbmdsModel, groupsModel, adModel);

    BbmLog.logServiceInfo("BBM UI done creating application models");

    BbmLog.logServiceInfo("BBM UI creating NotificationModels");
    // Built on the same buses as the models and registered with notificationManager once it
    // exists.
    NotificationStore notificationStore = new NotificationStore(messageBus);
    ChannelNotificationManager channelNotifications = new ChannelNotificationManager(messageBus);
    GroupNotificationManager groupNotifications = new GroupNotificationManager(contactBus);
    BbmLog.logServiceInfo("BBM UI done creating NotificationModels");

    BbmLog.logServiceInfo("BBM UI starting Briroto");
    BrirotoManager.getInstance().initialize(this);
    BbmLog.logServiceInfo("BBM UI done starting Briroto");

    BbmLog.logServiceInfo("BBM UI starting NotificationManager");
    notificationManager = new ChatNotifier(this);
    notificationManager.addListener(notificationStore);
    notificationManager.addListener(channelNotifications);
    notificationManager.addListener(groupNotifications);
    BbmLog.logServiceInfo("BBM UI done starting NotificationManager");

    BbmLog.logServiceInfo("BBM UI starting EventTracker");

    eventTracker = new UsageTracker(this);
    // The tracker's lifecycle callbacks are registered on its own application reference before its
    // background tasks start.
    eventTracker.sessionStore.application.registerActivityLifecycleCallbacks(eventTracker.sessionStore.lifecycleCallbacks);
    eventTracker.feedsOnScreenCallback.start();
    eventTracker.feedsAwayCallback.start();
    eventTracker.networkReporter.loginTask.start();

    // Needs models.store, so this must stay after the models are created.
    models.store.repository.connection.addListener(eventTracker.adCallback);

    BbmLog.logServiceInfo("BBM UI done starting EventTracker");

    eventTracker.trackDelayed(this, "mixpanel_number_of_app_starts");

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getInstance());
    int installingVersionCode = 0;
    // Defaults to 0 when nothing is stored, so a first install also counts as a version change.
    int previousVersionCode = prefs.getInt("current_version_code", 0);
    // the stored version codes are only updated when the installed one could be read
    boolean versionCodeRead = false;

    try
    {
      PackageInfo pInfo = getPackageInfo();
      installingVersionCode = pInfo.versionCode;
      versionCodeRead = true;
    } catch (Exception e) {
      BbmLog.logErrorWithException(e, "Failed to retrieve installingVersionCode, aborting updateVersionCode", new Object[0]);
    }
    // Example: stored 41 and installed 42 give previous_version_code 41, current_version_code 42
    // and need_to_wipe_cfg true; equal codes write nothing.
    if (versionCodeRead && previousVersionCode != installingVersionCode) {
      BbmLog.logInfoMessage("Detected a version code change");
      prefs.edit().putInt("previous_version_code", previousVersionCode).apply();
      prefs.edit().putInt("current_version_code", installingVersionCode).apply();

      prefs.edit().putBoolean("need_to_wipe_cfg", true).apply();
    }

    BbmLog.logServiceInfo("BBM UI start service layer");
    BbmLog.logInfoMessage("Alaska maybe startServiceLayer, LOAD_SHUNT %s, IsBound %s", Boolean.valueOf(false), Boolean.valueOf(this.serviceBound));

    // serviceBound is false on a fresh object, so startup both starts and binds BbmService.
    if (!this.serviceBound) {
      startBbmService();

      bindBbmService();
    }
    BbmLog.logServiceInfo("BBM UI done calling start service layer");

    // image loader configuration with a 5 MB disc cache in the app's cache directory
    this.imageLoader = ImageLoader.getInstance();
    this.imageLoader.init(new ImageLoaderConfiguration.Builder(this)
        .discCache(new TotalSizeLimitedDiscCache(getCacheDir(), 5242880)).build());

    // A 10485760-byte (10 MB) HTTP response cache under the cache directory; an IOException is
    // logged and startup goes on without it.
    try {
      File httpCacheDir = new File(getCacheDir(), "HttpResponseCache");
      long httpCacheSize = 10485760L;
      HttpResponseCache.install(httpCacheDir, httpCacheSize);
    }
    catch (IOException e) {
      BbmLog.logError(e);
    }

    this.appStarter = new ActivityLifecycleRegistrar(this);

    BbmLog.logServiceInfo("BBM UI starting SetupManager");
    // SetupManager takes models.store, so it is created after the models; its listeners and tasks
    // are started right after.
    setupManager = new SetupManager(this, models.store);

    setupManager.inviteListener.start();
    setupManager.setupStateListener.start();
    setupManager.notifier.settingsTask.start();

    // setupOptions is reset and enabled before its poll task starts.
    setupManager.setupOptions.reset();
    setupManager.setupOptions.enabled = true;
    setupManager.setupOptions.pollTask.start();

    setupManager.bbidStateListener.start();
    setupManager.whatsNewHelper.completionTask.start();
    setupManager.credentialsListener.start();
    setupManager.pykListener.start();
    setupManager.friendsListener.start();

    BbmLog.logServiceInfo("BBM UI done starting SetupManager");
    try {
      // NameNotFoundException means the wearable companion package is absent and clears
      // hasWearApp; any other exception is only logged, leaving hasWearApp as it was.
      getPackageManager().getPackageInfo("com.google.android.wearable.app", 0);
      this.hasWearApp = true;
      BbmLog.logInfoMessage("Mixpanel wear app is  installed");
    }
    catch (PackageManager.NameNotFoundException e) {
      this.hasWearApp = false;
      BbmLog.logInfoMessage("Mixpanel wear app is not installed");
    } catch (Exception e) {
      BbmLog.logError(e);
    }

    BbmLog.logServiceInfo("BBM UI onCreate done");
  }

  public final int getVersionCode() {
    // Stays 0 when the package lookup fails.
    int version = 0;
    try
    {
      PackageInfo pInfo = getPackageInfo();
      version = pInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      BbmLog.logError(e);
    }
    return version;
  }

  /**
   * Starts BbmService, or has a running one start its service layer again.
   */
  public final void startBbmService() {
    // Sent on every call, whatever serviceBound is.
    Intent intent = new Intent(getApplicationContext(), BbmService.class);
    intent.putExtra("com.IXTENO.BBMService.mock_service", mockService);
    startService(intent);
  }

  public final void bindBbmService() {
    if (!this.serviceBound) {
      Intent intent = new Intent(getApplicationContext(), BbmService.class);
      intent.putExtra("com.IXTENO.BBMService.mock_service", mockService);

      // Flag 0 means the bind does not create the service, which is why onCreate calls
      // startBbmService first; the result records whether the bind was accepted.
      this.serviceBound = bindService(intent, this.serviceConnection, 0);
    }
  }

  public final String getVersionName()
  {
    // Stays empty when package info cannot be read; any exception is caught, not only
    // NameNotFoundException.
    String versionName = "";
    try {
      PackageInfo pInfo = getPackageInfo();
      versionName = pInfo.versionName;
    } catch (Exception e) {
      BbmLog.logErrorWithException(e, "getVersionName() version name not returned", new Object[0]);
    }
    return versionName;
  }

  public static int getPreviousVersion() {
    // The code saved by onCreate at the last version change, or 0 if none was stored or reading
    // failed.
    int previousVersionCode = 0;
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getInstance());
      previousVersionCode = prefs.getInt("previous_version_code", 0);
    } catch (Exception e) {
      BbmLog.logErrorWithException(e, "getPreviousVersion() version code not returned", new Object[0]);
    }

    return previousVersionCode;
  }

  public final PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
    PackageManager pManager = getPackageManager();
    return pManager.getPackageInfo(getPackageName(), 0);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    BbmLog.logLifecycle("onLowMemory", Alaska.class);
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    BbmLog.logLifecycle("onTrimMemory", Alaska.class);
    // The case values are the platform's trim-memory levels; a level not listed is logged as
    // unknown.
    String levelString = "unknown";
    switch (level) {
    case 5:
      levelString = "TRIM_MEMORY_RUNNING_MODERATE";
      break;
    case 10:
      levelString = "TRIM_MEMORY_RUNNING_LOW";
      break;
    case 15:
      levelString = "TRIM_MEMORY_RUNNING_CRITICAL";
      break;
    case 20:
      levelString = "TRIM_MEMORY_UI_HIDDEN";
      break;
    case 40:
      levelString = "TRIM_MEMORY_BACKGROUND";
      break;
    case 60:
      levelString = "TRIM_MEMORY_MODERATE";
      break;
    case 80:
      levelString = "TRIM_MEMORY_COMPLETE";
      break;
    }
    BbmLog.logInfoMessage("Trim Memory level %d %s", new Object[] { Integer.valueOf(level), levelString });

    // At the UI-hidden level (20) the tracker's state is saved to preferences.
    if (level == 20) {
      eventTracker.saveToPreferences(this);
    }

    // Example: level 5 keeps executorPool, while 10, 15 and higher clear it.
    if (level >= 10) {
      executorPool.clear();
    }

    // The avatar caches and any toast are cleared on every trim call, whatever the level.
    AvatarCache avatarCache = models.store.avatarCache;
    avatarCache.diskCache.invalidateAll();
    avatarCache.recentAvatars.clear();

    ToastUtil.cancelToast();
  }

  @Override
  public final boolean isSetupComplete() {
    SetupScreen state = setupManager.getActiveScreen().screen;
    // True for every screen except STATE_MAIN_UI and STATE_PENDING.
    return (state != SetupScreen.STATE_MAIN_UI) && (state != SetupScreen.STATE_PENDING);
  }

  public final void disconnectIfNeeded() {
    // Resets the service layer only when the current contact cache has its error flag set.
    if (getContactCache().hasError)
      disconnectService();
  }

  public final void disconnectService()
  {
    // Does nothing while serviceConnector is null.
    if (this.serviceConnector != null)
      BbmService.getServiceLayer(this.serviceConnector.service).reset();
  }

  public static Value<List<ContactRecord>> getIcebergItems()
  {
    return getIcebergRegistry().getContacts();
  }

  public static ContactsManager getIcebergRegistry() {
    if (icebergRegistry == null) {
      icebergRegistry = new ContactsManager(getInstance());
    }
    return icebergRegistry;
  }

  public static boolean isIcebergPaused() {
    ContactsManager iceberg = getIcebergRegistry();
    // loadingState holds its checker only weakly; when it is empty or was collected, a new eager
    // PendingContactsChecker is made and stored.
    Value delegate = (Value)iceberg.loadingState.get();
    if (delegate == null) {
      PendingContactsChecker checker = new PendingContactsChecker(iceberg);
      delegate = checker;
      checker.eager = true;
      iceberg.loadingState = new WeakReference(delegate);
    }
    // Negates the checker's value, so a true loading state means not paused.
    return !((Boolean)delegate.getValue()).booleanValue();
  }

  @Override
  public final AuthStatus getListenerDelegate()
  {
    return this.messageListener.getValue();
  }

  @Override
  public Context getApplicationContext()
  {
    // Returns this Application itself, so intents and preferences built here from the application
    // context all use the same object.
    return this;
  }

  public static TrustManagerFactory getTrustManagerFactory()
  {
    // Built once and cached; until a build succeeds, each call tries again.
    if (trustManagerFactory == null) {
      InputStream ca = null;
      try
      {
        ca = instance.getAssets().open("certs/ca.pem");

        KeyStore trustStore = KeyStore.getInstance("BKS");
        // The store starts empty and receives each certificate from certs/ca.pem under the aliases
        // cert0, cert1 and so on; the factory is initialised with only that store.
        trustStore.load(null, null);

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        int position = 0;
        for (Iterator iterator = cf.generateCertificates(ca).iterator(); iterator.hasNext(); ) {
          Object cert = iterator.next();
          trustStore.setCertificateEntry("cert" + position++, (X509Certificate)cert);
        }

        trustManagerFactory = TrustManagerFactory.getInstance("X509");
        trustManagerFactory.init(trustStore);
      }
      catch (Exception e)
      {
        BbmLog.logError(e);
        // Any failure leaves the field null, so the caller gets null and a later call rebuilds;
        // the asset stream is closed in every case.
        trustManagerFactory = null;
      } finally {
        try {
          if (ca != null)
            ca.close();
        }
        catch (IOException e) {
          BbmLog.logError(e);
        }
      }
    }
    return trustManagerFactory;
  }

  public final Executor getExecutor()
  {
    // Created on first call and reused afterwards.
    if (this.executor == null) {
      this.executor = new ThreadPerTaskExecutor(this, (byte) 0);
    }
    return this.executor;
  }
}
