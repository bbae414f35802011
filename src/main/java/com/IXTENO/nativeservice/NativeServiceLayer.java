/*
 * Owns the native messaging stack: it prepares files in the home directory, lazily creates the
 * platform, context collector, core and media-call services, and drives start, restart and stop.
 * The constructor registers one MessageBroker and one StreamFramer per message type, writes
 * first-run preferences and copies assets. start obtains the core service through getCoreService,
 * launches the JSON decoder thread and schedules a RestartTask with growing backoff when startup
 * fails. reset cancels that restart, interrupts the decoder and stops the core service. Helper
 * classes in the package read and write its package-private fields, such as started, stopping and
 * restartScheduled.
 */
package com.IXTENO.nativeservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.IXTENO.Alaska;
import com.IXTENO.AppConfig;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.Value;
import com.IXTENO.call.CallManager;
import com.IXTENO.util.AppExecutor;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.StreamUtils;
import com.IXTENO.util.TaskScheduler;
import com.IXTENO.util.crypto.SecurePrefs;
import com.garrobex.ccl.ContextCollector;
import com.garrobex.ids.IDS;
import com.garrobex.ids.INotificationCallback;
import com.garrobex.ids.UserAuthState;
import com.google.common.base.Optional;
import com.rim.bbm.BbmCoreService;
import com.rim.bbm.BbmMediaCallService;
import com.rim.bbm.BbmPlatformService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeServiceLayer implements ShuntClient {
	/**
	 * Delay before the next automatic restart; it is static, so every instance shares it.
	 * increaseRestartBackoff multiplies it by ten up to a cap, and a successful start puts it back
	 * to 100.
	 */
	private static long restartBackoffMs = 100;

	/**
	 * Static flags recording whether startPlatform and the media call service have been started;
	 * getCoreService sets them and ServiceStoppedTask clears them after stopping each one.
	 */
	static boolean platformStarted = false;
	static boolean mediaCallStarted = false;

    private final AssetManager assetManager;
    private Optional<BbmCoreService> coreService = Optional.absent();
    Optional<BbmPlatformService> platformService = Optional.absent();
    Optional<BbmMediaCallService> mediaCallService = Optional.absent();
    private Optional<ContextCollector> contextCollector = Optional.absent();
    private final File homeDir;
    private final Context context;
    private final Class mainActivityClass;
    /**
     * started, stopping and restartScheduled together gate start and reset. No start happens
     * while a stop or a scheduled restart is pending.
     */
    boolean started = false;
    boolean stopping = false;
    boolean restartScheduled = false;
    /**
     * A single shared Runnable, so reset can cancel the exact instance that start or
     * ServiceStoppedTask scheduled.
     */
    final Runnable restartTask = new RestartTask(this);
	/**
	 * Stays false until the first serviceReady; ServiceReadyTask then sets it, so every later
	 * ready makes each broker's listeners resync.
	 */
	boolean resyncNeeded = false;
    /**
     * Brokers keyed by message type; the constructor fills Core, Groups and Ads, and the three
     * queue getters read from this map.
     */
    final EnumMap<BbmCoreService.MessageType, MessageBroker> handlersByType = new EnumMap<BbmCoreService.MessageType, MessageBroker>(BbmCoreService.MessageType.class);
    /**
     * One StreamFramer per message type, filled for the same three types as handlersByType.
     */
    final EnumMap<BbmCoreService.MessageType, StreamFramer> queuesByType = new EnumMap<BbmCoreService.MessageType, StreamFramer>(BbmCoreService.MessageType.class);
    final ObservableValue<ShuntConnectionState> connectionState = new ObservableValue<ShuntConnectionState>(ShuntConnectionState.DISCONNECTED);
    /**
     * Unbounded queue that CoreServiceCallbacks.msgFromService fills with each message received
     * from the core service.
     */
    final LinkedBlockingQueue<RawMessage> incomingQueue = new LinkedBlockingQueue<RawMessage>();

    private final BbmCoreService.Callbacks coreCallbacks = new CoreServiceCallbacks(this);

	final TaskScheduler scheduler;

    protected boolean ready = true;
    // Thread to read and parse json responses from bbmcore
    private Optional<Thread> jsonThread = Optional.absent();
    private final BbmPlatformService.IDSDelegate idsDelegate = new IdsDelegate(this);

    /**
     * -1 marks the APK timestamp as not yet read; copyAssetIfStale fills it on first use.
     */
    private long selfTimestamp = -1;

	public NativeServiceLayer(Context context, File homeDir, AssetManager assetManager, Class mainActivityClass) {
        // Field initializers, including authStateMonitor further down, have already run when the
        // constructor body starts, so the monitor exists here.
        authStateMonitor.eager = false;

    	this.context = context;
		this.mainActivityClass = mainActivityClass;
		this.scheduler = AppExecutor.getInstance();

        this.homeDir = homeDir;
        this.assetManager = assetManager;

        registerHandler(new MessageBroker(this, BbmCoreService.MessageType.Core));
        registerHandler(new MessageBroker(this, BbmCoreService.MessageType.Groups));
        registerHandler(new MessageBroker(this, BbmCoreService.MessageType.Ads));

		queuesByType.put(BbmCoreService.MessageType.Core, new StreamFramer());
		queuesByType.put(BbmCoreService.MessageType.Groups, new StreamFramer());
		queuesByType.put(BbmCoreService.MessageType.Ads, new StreamFramer());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Alaska.getInstance());

        // If these prefs are not defined yet, set them up.
        // The new install flag is only true if there is no database on the device.
        if (!prefs.contains("new_install") || !prefs.contains("whats_new_version")) {
            SharedPreferences.Editor editor = prefs.edit();
            // This database check must come before setupFiles below, which may copy master.db from
            // the assets and would then make every install look old.
            String database_file = homeDir.getPath() + File.separator + "bbmcore/master.db";
            File file = new File(database_file);
            editor.putBoolean("new_install", !file.exists());
            editor.putInt("whats_new_version",0);
            editor.apply();
        }
        
        setupFiles();
	}

	/** Returns the modification time of classes.dex inside the installed APK,
	 *  or the current time if it cannot be read.
	 */
	private static long readApkTimestamp(final Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), 0);
			ZipFile zf = new ZipFile(appInfo.sourceDir);
			try {
				ZipEntry ze = zf.getEntry("classes.dex");
				// ZipEntry.getTime returns the entry's stored modification time, which
				// copyAssetIfStale compares with each copied file's time.
				return ze.getTime();
			} finally {
				// Closed in finally, so the archive is released whether getTime succeeds or
				// throws.
				zf.close();
			}
		} catch (Exception e) {
			// Any failure, such as a missing classes.dex entry, lands here; returning the current
			// time makes copyAssetIfStale treat every existing file as older than the APK and copy
			// it again.
			BbmLog.logErrorWithException(e, "Error reading self-timestamp");
			return System.currentTimeMillis();
		}
	}

	/**
	 * Multiplies the static backoff by ten, caps it at five minutes and returns the new delay.
	 * Starting from 100 ms, the sequence is 1000, 10000, 100000 and then 300000, because 1000000
	 * exceeds the cap; it stays at 300000 until a successful start resets it.
	 */
	static long increaseRestartBackoff() {
		restartBackoffMs *= 10;
		if (restartBackoffMs > 5 * 60 * 1000) {
			restartBackoffMs = 300000;
		}
		BbmLog.logServiceInfo("Service layer restart backoff now %d ms", restartBackoffMs);
		return restartBackoffMs;
	}

    /**
     * Lazily builds the native stack and returns the core service. Each of the four parts is
     * created only while its Optional is absent, so later calls reuse it. The order matters:
     * BbmCoreService needs the platform service and the context collector's native handle, so
     * those blocks must run first.
     */
    final BbmCoreService getCoreService() {
        final String logPath = resolvePath("logs");
        ContextCollector platformContextCollector;
        final Context appContext = context;

        SecurePrefs secPrefs = new SecurePrefs(appContext);

        if (!platformService.isPresent()) {
            BbmLog.logServiceInfo("Getting instance of BbmPlatformService");
            platformService = Optional.of(BbmPlatformService.getInstance());

            BbmLog.logServiceInfo("Got instance of BbmPlatformService");
            // startPlatform, startBBID, the platform delegate and the IDS notifier are set up once
            // per process through the static flag, and are skipped while a stop is in progress.
            if (!platformStarted && (! stopping)) {
                String transportConfigFilePath = resolvePath("transport/transport.cfg");
                String tlsFile = resolvePath("certs/ca.pem");
                BbmLog.logServiceInfo("Starting platform. Config path: %s, Log dir: %s, Tls file: %s", transportConfigFilePath, logPath, tlsFile);
                BbmPlatformService.startPlatform(context, transportConfigFilePath, logPath, tlsFile, mainActivityClass);
                BbmLog.logServiceInfo("StartPlatform returned.");

                BbmLog.logServiceInfo("Starting BBID now...");
                BbmPlatformService.startBBID(idsDelegate, AppConfig.buildEnvironment);
                BbmLog.logServiceInfo("StartBBID returned.");

                BbmLog.logServiceInfo("Adding platform connection monitor");
                BbmPlatformService.setPlatformDelegate(platformDelegate);
                BbmLog.logServiceInfo("Add platform connection monitor returned");

                // Install IDS state change listener to monitor auth status
                IDS.ids_register_notifier(null, "ids_client_test", 0, 0, null, totalCallback);

                platformStarted = true;
            }
            // Runs whether or not the platform was started just now, so serviceStateNotifier
            // recomputes once a platform instance exists.
            serviceStateNotifier.invalidate();
        }

        if (!contextCollector.isPresent()){
            BbmLog.logServiceInfo("Initializing CCL");
            contextCollector = Optional.of(new ContextCollector());

            // Initialize CCL, configure DeviceManufacturer, DeviceName, OSVersion
            platformContextCollector = this.contextCollector.get();
            platformContextCollector.setDeviceManufacturer(platformContextCollector.nativeHandle, Build.MANUFACTURER);

            platformContextCollector = this.contextCollector.get();
            platformContextCollector.setDeviceName(platformContextCollector.nativeHandle, Build.MODEL);

            platformContextCollector = this.contextCollector.get();
            platformContextCollector.setOSVersion(platformContextCollector.nativeHandle, Build.VERSION.RELEASE);

            final String clientName = context.getResources().getString(R.string.app_name);
            String appVersion = Alaska.getInstance().getVersionName();

            // Configure the AppName and initialize CCL
            String filename = resolvePath("certs/ca.pem");
            String pfrmKey1 = secPrefs.get("pfrm_key_1");
            String pfrmKey2 = secPrefs.get("pfrm_key_2");
            platformContextCollector = this.contextCollector.get();
            platformContextCollector.init(platformContextCollector.nativeHandle,
                                          clientName, appVersion, logPath, filename, pfrmKey1, pfrmKey2);

        }

        if (!coreService.isPresent()) {
            BbmLog.logServiceInfo("Creating new BbmCoreService now. Home dir: %s", homeDir.getAbsolutePath());

            // Migrates a legacy key. When only sql_key exists, its decrypted value is stored as
            // sql_cipher_key and sql_key is then removed with a synchronous commit; a null sql_key
            // value is removed without being copied. This must run before the core service is
            // built, because its constructor reads sql_cipher_key. If both keys exist, neither is
            // touched.
            if (secPrefs.prefs.contains("sql_key") && !secPrefs.prefs.contains("sql_cipher_key")) {
                // Update sql_cipher_key from "sql_key" value.
                if (secPrefs.prefs.getString("sql_key", null) != null) {
                    String sqlKey = secPrefs.decryptWithoutDeviceId(secPrefs.prefs.getString("sql_key", null));
                    secPrefs.put("sql_cipher_key", sqlKey);
                }
                // Delete "sql_key".
                secPrefs.prefs.edit().remove("sql_key").commit();
            }

            coreService = Optional.of(new BbmCoreService(
                    context,
                    coreCallbacks,
                    contextCollector.get().nativeHandle,
                    homeDir.getAbsolutePath(),
                    secPrefs.get("sql_cipher_key"),
                    platformService.get()
            ));

			BbmLog.logServiceInfo("Creating BbmCoreService returned.");

			String appVersion = Alaska.getInstance().getVersionName();

			BbmLog.logServiceInfo("Setting BbmCore app version as %s", appVersion);
			coreService.get().setAppVersion(appVersion);
			BbmLog.logServiceInfo("BbmCore setAppVersion returned.");
		}

        if (!mediaCallService.isPresent()) {
            BbmLog.logServiceInfo("Starting MediaCallService...");
            mediaCallService = Optional.of(BbmMediaCallService.getInstance());
            // The start result goes into the static mediaCallStarted, which ServiceStoppedTask
            // checks before stopping the media call service; a failed start is only logged.
            mediaCallStarted = mediaCallService.get().start(
                CallManager.getInstance(Alaska.getInstance().getApplicationContext()),
                logPath,
                context.getApplicationContext());
            if (mediaCallStarted) {
                BbmLog.logServiceInfo("MediaCallService started successfully.");
            } else {
                BbmLog.logServiceInfo("Fatal error starting MediaCallService");
            }
        }

        return coreService.get();
    }

    /**
     * Keys the broker by its own messageType, so a second broker of the same type replaces the
     * first.
     */
    private void registerHandler(MessageBroker messageBroker) {
        handlersByType.put(messageBroker.messageType, messageBroker);
    }

    /**
     * Clears the platform identity.
     */
    @Override
    public final void pause() {
        BbmLog.logServiceInfo("Clearing identity");
        BbmPlatformService.clearIdentity();
    }

    /**
     * Copy all necessary default configs/files to home folder. Create them if they do not already
     * exist. If the installed application is newer than an existing copy, the file is copied again.
     */
    private void setupFiles() {
        // When settings ask for a wipe, the four config files are deleted so that the copies below
        // recreate them from the assets. The flag is then cleared, so this happens once. master.db
        // and ca.pem are not deleted.
        if (Alaska.getSettings().isNeedToWipeCfg()) {
            deleteFile("bbmcore/bbmcore.cfg");
            deleteFile("bbgroups/bbgroups.cfg");
            deleteFile("bbmcore/bbmads.cfg");
            deleteFile("transport/transport.cfg");
            Alaska.getSettings().clearNeedToWipeCfg();
        }

        BbmLog.logServiceInfo("Setting up files for bbmcore...");
        // Directories are created before copying. copyStream also creates parent folders, which
        // covers transport, the one asset folder not listed here.
        ensureDirectory("bbgroups");
        ensureDirectory("bbmcore");
        ensureDirectory("logs");
        ensureDirectory("certs");

        copyAssetIfStale("bbmcore/master.db");
        copyAssetIfStale("bbmcore/bbmcore.cfg");
        copyAssetIfStale("bbgroups/bbgroups.cfg");
        copyAssetIfStale("bbmcore/bbmads.cfg");
        copyAssetIfStale("transport/transport.cfg");
        copyAssetIfStale("certs/ca.pem");

        ensureDirectory("default_avatars");

        //copy all assets in default_avatars folder
        try {
            String folderName = "default_avatars";
            // If listing the folder fails, no avatar is copied and only an error is logged. Each
            // listed file goes through the same staleness check as the other assets.
            final String[] assets = assetManager.list(folderName);
            for (String asset : assets) {
                copyAssetIfStale(folderName + File.separator + asset);

            }

        } catch (IOException e) {
            BbmLog.logErrorMessage("Error while reading default_avatars folder");
        }

        // copy all bbm default ring tones in external memory

        String DirectoryName = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_RINGTONES;
        // mkdir creates only the last directory level and its result is ignored, so if the folder
        // cannot be made, the copies below fail silently. Unlike the assets, these sounds are
        // rewritten on every call, with no staleness check.
        new File(DirectoryName).mkdir();

        //message tone
        copyRawResource(R.raw.notification_bbm, Environment.getExternalStorageDirectory() + File.separator
                                                + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_tone.wav");
        //voice call tone
        copyRawResource(R.raw.bbm_incoming_call, Environment.getExternalStorageDirectory() + File.separator
                                                 + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_incoming_call.wav");

        copyRawResource(R.raw.bbm_outgoing_call, Environment.getExternalStorageDirectory() + File.separator
                                                 + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_outgoing_call.wav");

        copyRawResource(R.raw.bbm_end_call, Environment.getExternalStorageDirectory() + File.separator
                                            + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_end_call.wav");


        //voice message record tone
        copyRawResource(R.raw.voice_recording_start, Environment.getExternalStorageDirectory() + File.separator
                                                     + Environment.DIRECTORY_RINGTONES + File.separator + "voice_recording_start.wav");

        copyRawResource(R.raw.voice_recording_stop, Environment.getExternalStorageDirectory() + File.separator
                                                    + Environment.DIRECTORY_RINGTONES + File.separator + "voice_recording_stop.wav");
    }



    /**
     * Copies a raw resource to an absolute path, overwriting any existing file. A missing
     * destination folder and any read or write error are swallowed, so a failed copy may leave a
     * partial file. Both streams are closed quietly in finally.
     */
    private void copyRawResource(int sound_id, String destPath){
        InputStream in = context.getResources().openRawResource(sound_id);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(destPath);
            byte[] buff = new byte[1024];
            int read = 0;
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } catch (FileNotFoundException ex) {
            // Ignore
        } catch (IOException ex) {
            // Ignore
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }

    }


    /**
     * Joins a relative path onto homeDir; this gives the config, cert and log paths passed to the
     * native services.
     */
    private String resolvePath(String path) {
        return homeDir.getPath() + File.separator + path;
    }

    /**
     * mkdirs also creates missing parents. Its result is ignored, so a failure shows only later,
     * when files are written.
     */
    private void ensureDirectory(String path) {
        BbmLog.logServiceInfo("Create %s", path);
        final File f = new File(homeDir.getPath() + File.separator + path);
        f.mkdirs();
    }

    /**
     * Copies an asset to the same relative path under homeDir unless the file exists and was
     * modified at or after the APK's classes.dex time. For example, with an APK time of 2000, a
     * file modified at 1500 is copied again and one modified at 2000 is kept. lastModified returns
     * 0 for a missing file, but the exists check decides that case anyway.
     */
    private void copyAssetIfStale(String assetPath) {
        File outFile = new File(homeDir.getPath() + File.separator + assetPath);

        if (selfTimestamp == -1) {
            selfTimestamp = readApkTimestamp(context);
        }

        long apkTs = selfTimestamp;
        long fileTs = outFile.lastModified();

        // compare the apk update time with the file's
        if (outFile.exists() && fileTs >= apkTs) {
            BbmLog.logServiceInfo("%1$s is already up-to-date, skipping...", outFile.getName());
        } else {
            try {
                InputStream assetContentStream = assetManager.open(assetPath);
                BbmLog.logServiceInfo("copying %1$s from assetManager...", outFile.getName());

                try {
                    copyStream(assetContentStream, outFile);
                } catch (IOException e) {
                    BbmLog.logErrorWithException(e, "Error while copying %1$s", outFile.getName());
                    // The partial file is deleted so the next run sees it as missing and copies it
                    // again.
                    outFile.delete();
                }

                assetContentStream.close();
            }
            catch (IOException ex) {
                // assetManager.open throws when the asset does not exist, so a missing asset is
                // only logged and skipped.
                BbmLog.logServiceInfo("Tried to copy non existing file %s", assetPath);
            }
        }
    }

    /**
     * Returns true only when the file existed and was deleted; setupFiles ignores the result.
     */
    private boolean deleteFile(String path) {
        boolean result = false;
        File outFile = new File(homeDir.getPath() + File.separator + path);
        if (outFile.exists()) {
            result = outFile.delete();
        }
        return result;
    }

    /**
     * Creates parent folders first, then copies in 10 KB chunks until read returns -1. Only the
     * output stream is closed here; the caller owns and closes the input stream.
     */
    private static void copyStream(InputStream inputStream, File file) throws IOException {
        // create necessary subfolders
        file.getParentFile().mkdirs();

        OutputStream out = new FileOutputStream(file);
        try {
            final byte[] b = new byte[1024 * 10];
            int read;
            while ((read = inputStream.read(b)) != -1) {
                out.write(b, 0, read);
            }
        } finally {
            out.close();
        }
    }

    @Override
    public final void shutdown() {
        if (platformService.isPresent()) {
            platformService.get().refreshProperties();
        }
    }

    @Override
    public final void setToken(final String bbmToken) {
        if (contextCollector.isPresent()) {
            ContextCollector platformContextCollector = contextCollector.get();
            if(!bbmToken.equals(platformContextCollector.getPin(platformContextCollector.nativeHandle))) {
                platformContextCollector = contextCollector.get();
                platformContextCollector.setPin(platformContextCollector.nativeHandle, bbmToken);
            }
        }
    }

    @Override
    public final void start() {
        BbmLog.logServiceInfo("NativeServiceLayer start");

        if (started) {
            BbmLog.logServiceInfo("NativeServiceLayer.start() already started.");
        } else if (stopping) {
            BbmLog.logServiceInfo("NativeServiceLayer cannot start the service while waiting for it to stop.");
        } else if (restartScheduled) {
            BbmLog.logServiceInfo("NativeServiceLayer alread has a restart scheduled waiting for the restart");
        } else {
            connectionState.set(ShuntConnectionState.CONNECTING);
            BbmLog.logServiceInfo("Service layer status: connecting");

            if (getCoreService().startService()) {
                started = true;
                restartBackoffMs = 100;
                if ((Alaska.getInstance() != null) && (Alaska.getEventTracker() != null)) {
                    Alaska.getEventTracker().trackInBackground(context, "mixpanel_number_of_service_starts");
                }
            } else {
                connectionState.set(ShuntConnectionState.FAILED);
                BbmLog.logServiceInfo("Service layer status: failed");

                long delay = increaseRestartBackoff();
                BbmLog.logServiceError(null, "Unable to start BbmCoreService. Attempting restart in %d ms.", delay);
                // restartTask clears this flag before it calls start, so the retry is not
                // rejected.
                restartScheduled = true;
                scheduler.executeDelayed(restartTask, delay);
            }

            // Created even when startService failed, and kept across the scheduled retry because
            // the Optional is then already present.
            if (!jsonThread.isPresent()) {
                BbmLog.logServiceInfo("JSON decoding thread started.");
                JsonDecoder jsonDecoder = new JsonDecoder(this);
                jsonThread = Optional.of(new Thread(jsonDecoder));
                jsonThread.get().setName("JSON decoder");
                jsonThread.get().start();
            }

            BbmLog.logServiceInfo("Done starting NativeServiceLayer");
        }
    }

    @Override
    public final void reset() {
        BbmLog.logServiceInfo("NativeServiceLayer stop");

        if (!started) {
            BbmLog.logServiceInfo("NativeServiceLayer is not started.");
        } else {
            BbmLog.logServiceInfo("Stopping NativeServiceLayer");
            stopping = true;

            if(restartScheduled) {
                restartScheduled = false;
                BbmLog.logServiceInfo("A scheduled NativeServiceLayer restart is now cancelled.");
                scheduler.cancel(restartTask);
            }
            BbmLog.logServiceInfo("Interrupting JSON decoder thread");
            // Safe to dereference because start always creates the thread whenever it sets
            // started.
            jsonThread.get().interrupt();
            // Cleared so a later start would create a fresh decoder thread.
            jsonThread = Optional.absent();
            BbmLog.logServiceInfo("Stopping BbmCore service");
            // getCoreService returns the existing instance here, since start already built it
            // before setting started.
            getCoreService().stopService();

            BbmLog.logServiceInfo("BbmCore StopService returned");
        }
    }

    @Override
    public final ShuntConnection getConnection() {
        return handlersByType.get(BbmCoreService.MessageType.Ads);
    }

    @Override
    public final ShuntConnection getRequestQueue() {
        return handlersByType.get(BbmCoreService.MessageType.Groups);
    }

    @Override
    public final ShuntConnection getEventQueue() {
        return handlersByType.get(BbmCoreService.MessageType.Core);
    }

    @Override
    public final boolean isAuthorized() {
      return platformStarted;
    }

    @Override
    public final Value<ShuntState> getStateSource() {
        return serviceStateNotifier;
    }

    @Override
    public final AuthStatus getStatus() {
        AuthStatus s = null;
        UserAuthState.AuthState curState = authStateMonitor.getValue();
        switch(curState) {
           case AUTHENTICATED:
                s = AuthStatus.AUTHORIZED;
                break;
           case NO_USER_ACC:
                s = AuthStatus.NO_USER_ACCOUNT;
                break;
           default:
                s = AuthStatus.NOT_AUTHORIZED;
                break;
        }

        return s;
    }

    @Override
    public final Value<RetryCounter> getTokenSource() {
        return statusNotifier;
    }

    /**
     * Installed by getCoreService through setPlatformDelegate and removed by ServiceStoppedTask.
     */
    private final BbmPlatformService.PlatformDelegate platformDelegate = new ConnectionListener(this);

    final DerivedValue<UserAuthState.AuthState> authStateMonitor = new AuthStateMonitor(this);
    /**
     * Invalidated by IdsDelegate on each IDS change and by getCoreService after the platform is
     * obtained; it is exposed through getStateSource.
     */
    final DerivedValue<ShuntState> serviceStateNotifier = new AuthStateTask(this);
    ObservableValue<Integer> serviceCounter = new ObservableValue<Integer>(0);

    ObservableValue<BbmPlatformService.ConnectionStatus> connectionStatus =
            new ObservableValue<BbmPlatformService.ConnectionStatus>(new BbmPlatformService.ConnectionStatus());

    DerivedValue<RetryCounter> statusNotifier = new ConnectionStateTask(this);

    /**
     * Registered with IDS in getCoreService the first time the platform is started, to follow
     * authentication changes.
     */
    private INotificationCallback totalCallback = new AuthChangeCallback(this);
}
