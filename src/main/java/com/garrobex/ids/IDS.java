/*
 * Provides a static entry point for an identity client. init or init_with_ecosystem loads
 * persisted state from BBIDStorage, picks the server and client id for an ecosystem, checks the
 * bundled CA file to build a trust manager, and sets the starting auth state. Public ids_* calls
 * either answer synchronously from storage and the token cache, or queue work on one worker thread
 * that makes signed HTTPS form POSTs through doAzRequest or doVerifyEmail and reports through the
 * caller's callbacks. Requests are signed with a secret derived from the stored nonce and server
 * entropy, and a response is accepted only when its x-authzservice-sig header matches. Blocked and
 * back-off lists gate requests, a one-permit semaphore serialises challenge flows, and the storage
 * and tokenCache locks guard shared state, which stays null until init has run.
 */
package com.garrobex.ids;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.SystemClock;

import com.garrobex.ids.UserAuthState.AuthState;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;

/**
 * Entry point of the identity service: options, token and property requests,
 * challenges, identity management and notifications.
 */
public class IDS {
	/**
	 * Context used to start the login and challenge activities. setActivityContext assigns it on
	 * the worker thread, so tasks submitted after that call see the new value. init seeds it with
	 * the context passed to init.
	 */
	static Context activityContext;
	/**
	 * Application context kept by init; cancelChallenge passes it to
	 * LoginActivity.cancelChallenge.
	 */
	static Context appContext;
	
	/**
	 * Created once in init and used as the lock for session state, user properties and stored
	 * strings. It must exist before any option is set, because the client-id option reads and
	 * writes its prefs.
	 */
	static BBIDStorage storage;

	/**
	 * One thread runs every queued clear, token, property, challenge and manage-identity task, in
	 * submission order. A task that blocks delays every task queued behind it. Examples are
	 * doManageIdentity waiting for the UI flow and a challenge waiting on the ping timeout.
	 */
	private static final ExecutorService workerExecutor = Executors
			.newSingleThreadExecutor(new NamedThreadFactory("IDS-worker"));

	/**
	 * One permit is shared by the auth-user challenge and the manage-identity flow, so at most one
	 * of them runs at a time. Callers use tryAcquire and fail with 50160 instead of waiting. The
	 * email-confirmation challenge does not take it.
	 */
	static final Semaphore challengeLock = new Semaphore(1);

	/**
	 * Flag indicating whether we have been initialized yet.
	 */
	private static boolean initialized = false;
	
	/**
	 * Holds the activity flags last given to setActivityContext; init passes the value noted at
	 * its call.
	 */
	static int counter;

	// Base URI of the authorization server.
	static Uri serverUri;

	// The User-Agent HTTP header to use.
	static String userAgent;

	// Redirect URI sent with every request.
	static String redirectUri;

	// Reference to a temporary token cache.
	static TokenTempCache tokenCache = null;

	// URL connection timeout.
	static int timeoutMillis = 60000;

	// BlockList reference
	static BlockedTokenList blockedTokens = null;

	// Trust factory that can be used to create SSL
	// context when needed
	static TrustManagerFactory trustManagerFactory = null;

	// Option names.
	public static final int IDS_OPT_GUI_ALLOWED = 0;
	/**
	 * setOption handles only the verbosity, client id, server URL and ecosystem options. The GUI
	 * and group options fall to its default branch and return -1. Verbosity is accepted and has no
	 * effect.
	 */
	public static final int IDS_OPT_GROUP_ID = 1;
	public static final int IDS_OPT_VERBOSITY = 2;
	public static final int IDS_OPT_CLIENT_ID = 3;
	public static final int IDS_OPT_SERVER_URL = 4;
	public static final int IDS_OPT_ECOSYSTEM = 5;

	/**
	 * init_with_ecosystem matches these four strings exactly, case included. Any other value, for
	 * example "Production", is replaced by production.
	 */
	public static final String IDS_ECOSYSTEM_STR = "str";
	public static final String IDS_ECOSYSTEM_STAGING = "staging";
	public static final String IDS_ECOSYSTEM_DEV = "dev";
	public static final String IDS_ECOSYSTEM_PRODUCTION = "production";

	/**
	 * Matches the whole Content-Type and captures the charset value up to whitespace or ';'. For
	 * "text/html; charset=utf-8", group 1 is "utf-8". For "text/html; charset=utf-8; q=1",
	 * matches() fails because text follows the value, so the platform default is used.
	 */
	private static final Pattern charsetPattern = Pattern
			.compile(".*;\\s*charset\\s*=\\s*([^\\s;]*)");

	public static final int IDS_BBID_LEVEL_AUTH_OFFLINE = 0;
	public static final int IDS_BBID_LEVEL_AUTH_ONLINE = 1;

	/**
	 * The manage-identity switch and the challenge switch each read their own type argument, so
	 * LAUNCH_EDIT and AUTH_USER sharing 0 do not clash. TRIGGER_EMAIL_CONF is the second challenge
	 * type.
	 */
	public static final int IDS_BBID_LAUNCH_EDIT = 0;
	public static final int IDS_BBID_AUTH_USER = 0;
	public static final int IDS_BBID_TRIGGER_EMAIL_CONF = 1;

	public static final String IDS_INTENT_EXTRA_CALLER = "IDS_ACTIVITY_INTENT_CALLER";
	public static final String IDS_INTENT_CALLER_BBM_UI = "IDS_ACTIVITY_CALLER_BBM_UI";
	public static final String IDS_INTENT_EXTRA_FAILURE_CB_INTENT = "IDS_FAILURE_CB_INTENT";
	public static final String IDS_INTENT_EXTRA_SUCCESS_CB_INTENT = "IDS_SUCCESS_CB_INTENT";
	public static final String IDS_INTENT_EXTRA_CHALLENGE_BACKPRESS_CB_INTENT = "IDS_CHALLENGE_BACKPRESS_CB_INTENT";
	public static final String IDS_INTENT_EXTRA_RESULT_I = "IDS_ACTIVTY_RESULT";
	public static final String IDS_INTENT_EXTRA_INFO_S = "IDS_ACTIVTY_INFO";
	public static final String IDS_INTENT_EXTRA_BBM_SPINNER = "IDS_ACTIVITY_BBM_SPINNER";
	public static final String IDS_INTENT_EXTRA_BBM_SPINNER_DELAY = "IDS_ACTIVITY_BBM_SPINNER_DELAY";
	public static final String IDS_INTENT_EXTRA_BBM_BG = "IDS_ACTIVITY_BBM_BG";
	public static final String IDS_INTENT_EXTRA_BBM_IMG = "IDS_ACTIVITY_BBM_IMG";
	/**
	 * startChallenge reports CA_FAIL when the ping returns -2 and CONN_FAIL for any other ping
	 * failure.
	 */
	public static final String IDS_INFO_CONN_FAIL   = "No Connection";
	public static final String IDS_INFO_NOT_INIT    = "Not initialized";
	public static final String IDS_INFO_CA_FAIL     = "CA trust cannot be established";

	// Client identifiers.
	public static final String IDS_CLIENT_ICEBERG = "ids_client_iceberg";
	public static final String IDS_CLIENT_TEST    = "ids_client_test";	
	public static final String IDS_CLIENT_TEST2   = "ids_client_test2";
	public static final String IDS_CLIENT_BBM_CORE = "ids_client_bbmcore";
	public static final String IDS_CLIENT_BBM_UI   = "ids_client_bbmui";
	public static final String IDS_CLIENT_PLATFORM = "ids_client_platform";

	// Manage identity notification
	public static final int IDS_IDENTITY_CHANGE_NOTIFY = 0;
	/**
	 * These are values of the operation argument of ids_register_notifier.
	 * IDS_IDENTITY_CHANGE_NOTIFY goes in the change argument, so equal numbers do not collide.
	 */
	public static final int IDS_NOTIFY_START = 0;
	public static final int IDS_NOTIFY_STOP = 1;

	private IDS() {
		// Restrict instantiation.
	}

	/**
	 * Eager single instance; it is the only way to reach the instance methods setChallengeData and
	 * setBbmdn, while every other member is static.
	 */
	private static final IDS instance = new IDS();

	static IDS getInstance() {
		return instance;
	}

	/**
	 * Stores the session that a passed challenge gave (nonce, server entropy and refresh token).
	 * The challenge code is kept with it; a challenge that gave none leaves the stored one.
	 */
	void setChallengeData(String nonce, String serverEntropy, String reqToken, String challengeCode) {
		// doAzRequest reads nonce, server entropy and refresh token under this same lock, so a
		// request never signs with a mix of old and new session values. The challenge code is
		// encrypted before it is written. Its presence is one of the two values init uses to
		// choose the starting auth state.
		synchronized (storage) {
			storage.storeSessionState(nonce, serverEntropy, reqToken);
			if (challengeCode != null) {
				storage.prefs.edit().putString("challenge_code", storage.encrypt(challengeCode)).commit();
			}
		}
	}

	/**
	 * Stores the BBM display name that the sign-in page showed, which ids_get_bbmdn returns; a
	 * page that showed none leaves the stored one.
	 */
	void setBbmdn(String bbmdn) {
		// Stored as given, not encrypted. ids_get_bbmdn reads it back under the same lock and
		// reports an empty string as null.
		if (bbmdn != null) {
			synchronized (storage) {
				storage.prefs.edit().putString("bbmdn", bbmdn).commit();
			}
		}
	}

	/**
	 * The ecosystem option calls the two client-string methods, and init puts the version string
	 * into the User-Agent.
	 */
	private static native String getVersionString();

	private static native int getVersion();

	private static native String getDevClientString();

	private static native String getProdClientString();

	/** Expected MD5 digest of the bundled CA file */
	private static final byte[] seedBytes = new byte[] { (byte) 0x94,
			(byte) 0xD2, (byte) 0x5E, (byte) 0x11, (byte) 0x0B, (byte) 0x75,
			(byte) 0x85, (byte) 0xEF, (byte) 0x34, (byte) 0x13, (byte) 0x29,
			(byte) 0x34, (byte) 0xC6, (byte) 0xF2, (byte) 0x9C, (byte) 0x5A };

	/** Digest integer as bytes array */
	private static final BigInteger caFileDigestValue = new BigInteger(
			IDS.seedBytes);

	/**
	 * Synchronized initializing of the cached values with the production ecosystem.
	 * @param context
	 */
	public synchronized static void init(Context context) {
		Ln.i("Default init has been called --- setting the env corresponding to branch");
		init_with_ecosystem(context, IDS_ECOSYSTEM_PRODUCTION);
	}

	/**
	 * Synchronized initializing cached values and setting Ecosystem
	 * 
	 * @param context
	 */
	public synchronized static void init_with_ecosystem(Context context, String ecosystem) {
		// A second call returns at once, even with a different ecosystem. To switch servers after
		// init, use ids_set_option with the ecosystem option.
		if (initialized) {
		    Ln.i("init_with_ecosystem has been called before -- skipping init");
		    return;
		}

		Ln.setLogFileBasePath(context.getFilesDir().getAbsolutePath()
				+ "/logs");
		
		appContext = context;
		
		// Must come before the ecosystem option below, which reaches the client-id branch of
		// setOption and its prefs reads and writes.
		storage = new BBIDStorage(appContext);
		
		//Logging some device specific information
		Ln.i("android.os.Build.BRAND: %s", android.os.Build.BRAND);
		Ln.i("android.os.Build.DEVICE: %s", android.os.Build.DEVICE);
		Ln.i("android.os.Build.DISPLAY: %s", android.os.Build.DISPLAY);
		Ln.i("android.os.Build.MODEL: %s", android.os.Build.MODEL);
		Ln.i("android.os.Build.PRODUCT: %s", android.os.Build.PRODUCT);
		Ln.i("android.os.Build.VERSION.RELEASE: %s", android.os.Build.VERSION.RELEASE);


		try {
			Ln.t("Init - IDS native library loaded, version: %s", getVersionString());
		} catch (UnsatisfiedLinkError ex) {
			Ln.e(ex, "Init - IDS native library is not loaded!", new Object[0]);
		}
		
		// The app GUID is made once and kept in prefs, so it stays the same across launches.
		// doAzRequest and doVerifyEmail put it in every signed Authorization header.
		String existingAppGuid = storage.getAppGuid();
		if (existingAppGuid == null) {
    		// If no app guid exists, create one.
    		existingAppGuid = UUID.randomUUID().toString();
			storage.prefs.edit().putString("app_guid", existingAppGuid).commit();
		}

	    // Set the appropriate Ecosystem
		if (ecosystem.equals("str") || ecosystem.equals("production") ||
			ecosystem.equals("dev") || ecosystem.equals("staging")) {
			ids_set_option(IDS_OPT_ECOSYSTEM, ecosystem);
			Ln.t("Init - the eco system is set according to configuration - %s", ecosystem);
		} else {
			ids_set_option(IDS_OPT_ECOSYSTEM, IDS_ECOSYSTEM_PRODUCTION);
			Ln.t("Init - the eco system is defaulted to PRODUCTION" );
		}


		// Wall-clock time minus time since boot gives the boot instant. Example: clock 50,000 ms
		// and elapsed 20,000 ms give 30,000, and a stored 30,400 differs by 400 and is kept. A
		// stored 0 on first run differs by 30,000 and triggers the flush. A wall-clock change of
		// more than a second also trips it.
		long calculatedTime  = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		long currentBootTime = storage.prefs.getLong("LAST_BOOT_TIME", 0L);

		//If the stored boot time is different than the calculated time of boot , user token needs to be flushed
		if ((Math.abs(currentBootTime - calculatedTime)) > 1000) {

			Ln.w("Init - Boot time doesn't match (old boot time : %d) - " +
		       "mark to Blow away all Tokens", currentBootTime);

			flushAllStoredUserData();

			//Storing the current boot time
			Ln.t("Init - Storing the new Boot time - %d", calculatedTime );
			storage.prefs.edit().putLong("LAST_BOOT_TIME", calculatedTime).commit();
		}
		//Initialize UserAuthState with current state 
		if ((storage.getChallengeCode() == null) && (storage.getReqToken() == null)) {
			UserAuthState.initState(AuthState.NO_USER_ACC);
		} else if (storage.getReqToken() == null) {
			UserAuthState.initState(AuthState.NOT_AUTHENTICATED);
		} else {
			UserAuthState.initState(AuthState.AUTHENTICATED);
		}

		Ln.t("Init - creating new temp token cache");
		// Created after the ecosystem option, so a sanity flush during init takes the stored-data
		// path. The blocked lists are rebuilt from what storage persisted.
		tokenCache = new TokenTempCache();
		blockedTokens = new BlockedTokenList(storage.getTokenBlackList(), storage.getTokenBackOffList(),
				                             storage.getReqBackOffConfig(),storage.getRequestBackOff());

		String appVersion = getAppVersionName(context);
		Ln.i("IDS App package version string : %s",appVersion );

		Ln.i("IDS version : %s", getVersionString() );

		// The result is a fixed prefix, then <native version>/<Android release>/<model>
		// (<brand>)/<app version>. An empty app version leaves the string ending in ")/".
		userAgent = "BBIdentity Android/" + getVersionString() + "/" + android.os.Build.VERSION.RELEASE + "/" + android.os.Build.MODEL + " (" ;
		userAgent = userAgent + android.os.Build.BRAND + ")/"+appVersion;
		Ln.d("User-Agent: " + userAgent);

        // Initialize activity context with FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK.
        setActivityContext(context, 268500992);


		// Setup Certificate pinning
		setupCaPinning(context);

		// Set only after every step above. An exception earlier leaves it false, so a later init
		// call starts over.
		initialized = true;
	}

	/*
	 * Returns true if IDS.init_with_ecosystem() is called
	 */
	static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Hashes certs/ca.pem and, only when the digest equals caFileDigestValue, loads every
	 * certificate in it into an in-memory keystore and builds trustManagerFactory from it. A
	 * mismatch or any caught exception leaves trustManagerFactory as it was, null after a fresh
	 * start.
	 */
	private static void setupCaPinning(Context context) {
		InputStream inputStreamCert = null;
		boolean fileIsTampered = true;
		try {
			final AssetManager assetManager = context.getAssets();
			inputStreamCert = assetManager.open("certs/ca.pem");

			MessageDigest md_algo = MessageDigest.getInstance("MD5");
			int nread;
			byte[] buffer = new byte[8192];
			while ((nread = inputStreamCert.read(buffer)) > 0) {
				md_algo.update(buffer, 0, nread);
			}

			BigInteger integerValue = new BigInteger(md_algo.digest());

			// On a match, the stream, already read to its end, is closed and reopened so the
			// certificate parser reads the file from the start.
			if (integerValue.compareTo(caFileDigestValue) == 0) {
				fileIsTampered = false;
				inputStreamCert.close();
				inputStreamCert = assetManager.open("certs/ca.pem");
			} else {
				Ln.e("IDS setupCApinning -- CA file is tampered, trust cannot be established");
			}

			if (fileIsTampered == false) {
				// load(null) creates an empty keystore with no file behind it.
				final KeyStore tmpKeyStore = KeyStore.getInstance("BKS");
				tmpKeyStore.load(null);

				CertificateFactory cf = CertificateFactory.getInstance("X.509");

				Collection<?> c = cf.generateCertificates(inputStreamCert);
				Iterator<?> e = c.iterator();
				X509Certificate cert = null;
				int index = 0;
				while (e.hasNext()) {
					cert = (X509Certificate) e.next();
					// Aliases are cert0, cert1 and so on in file order, so every certificate in
					// the PEM bundle becomes a trust anchor.
					final String cn = "cert" + index;
					tmpKeyStore.setCertificateEntry(cn, cert);
					index++;
				}
				trustManagerFactory = TrustManagerFactory.getInstance("X509");
				trustManagerFactory.init(tmpKeyStore);
				Ln.d("IDS setupCApinning -- trust manager is succcessfully configured");
			}
		} catch (IOException e) {
			Ln.w(e, "IDS setupCApinning - IO exception while setting up Cert pinning", new Object[0]);
			e.printStackTrace();
		} catch (KeyStoreException e) {
			Ln.w(e, "IDS setupCApinning - KeyStoreException while setting up Cert pinning", new Object[0]);
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			Ln.w(e, "IDS setupCApinning - NoSuchAlgorithmException while setting up Cert pinning", new Object[0]);
			e.printStackTrace();
		} catch (CertificateException e) {
			Ln.w(e, "IDS setupCApinning - CertificateException while setting up Cert pinning", new Object[0]);
			e.printStackTrace();
		} finally {
			// Closes whichever stream is open, which is the reopened one after a digest match.
			if (inputStreamCert != null) {
				try {
					inputStreamCert.close();
				} catch (IOException e) {
					Ln.w(e, "IDS setupCApinning - error while closing CA Pem file", new Object[0]);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clears persisted tokens under seven keys, user properties, both token lists and the request
	 * back-off. The session (nonce, server entropy, refresh token) and the challenge code are left
	 * in place.
	 */
	private static void flushAllStoredUserData() {

		Ln.w("flushAllStoredUserData - Clearing all the stored RP tokens," +
				" user prop, black and back off lists");

		storage.clearRpTokenInfo("BBM_TOKEN");
		storage.clearRpTokenInfo("SIP_TOKEN");
		storage.clearRpTokenInfo("CHANNELS_TOKEN");
		storage.clearRpTokenInfo("DREAMS_ADS_TOKEN");
		storage.clearRpTokenInfo("DREAMS_TAG_TOKEN");
		storage.clearRpTokenInfo("ICRS_XPLAT_TOKEN");
		storage.clearRpTokenInfo("GIST_XPLAT_TOKEN");
		storage.clearUserProperties();
		storage.clearTokenBlackList();
		storage.clearTokenBackOffList();
		storage.clearRequestBackOff();
	}

	/**
	 * With a token cache present, clears the seven cached tokens by URN, the properties and both
	 * token lists, leaving request back-off in place. Before init has created the cache, it falls
	 * back to the stored-data flush.
	 */
	private static void flushAllCachedUserData() {

		if (tokenCache != null) {
			Ln.w("flushAllCachedUserData - Clearing all the stored RP tokens," +
					" user prop, black and back off lists");
			TokenTempCache.clearToken("urn:bbid:v1:bbmalaska");
			TokenTempCache.clearToken("urn:bbid:v1:sipalaska");
			TokenTempCache.clearToken("urn:bbid:v1:bbmchannels-alaska");
			TokenTempCache.clearToken("urn:bbid:v1:dreams-ad-alaska");
			TokenTempCache.clearToken("urn:bbid:v1:dreams-tag-alaska");
			TokenTempCache.clearToken("urn:bbid:v1:icrs-xplatform");
			TokenTempCache.clearToken("urn:bbid:v1:gist-xplatform");
			storage.clearUserProperties();
			storage.clearTokenBlackList();
			storage.clearTokenBackOffList();
		}
		else {
			flushAllStoredUserData();
		}
	}

	static BBIDStorage getStorage() {
		return storage;
	}

	static BlockedTokenList getBlockedTokens(){
		return blockedTokens;
	}
	
	/**
	 * Get auth state of the current user
	 * 
	 * @return authState value correspond to given user account
	 */
	public static AuthState getCurrentAuthState(){
		return UserAuthState.getAuthState();
	}
	
	/**
	 * Ordinal of the current auth state.
	 */	
         public static int ids_get_current_auth_state() {
         	// Returns the enum position, so reordering the AuthState constants changes the numbers
         	// callers get.
         	return getCurrentAuthState().ordinal();
         }

	/**
	 * Get the version of the native IDS library.
	 * 
	 * @return int
	 */
	public static int ids_get_version() {
		Ln.t("enter IDS.ids_get_version");
		try {
			return getVersion();
		} finally {
			Ln.t("exit IDS.ids_get_version");
		}
	}
	
	/**
	 * Placeholder, does nothing.
	 * 
	 * return 0
	 */
	public static int ids_initialize() {
		Ln.t("enter IDS.ids_initialize");
		try {
			return 0;
		} finally {
			Ln.t("exit IDS.ids_initialize");
		}	
	}

	/**
	 * Placeholder, does nothing.
	 */
	public static void ids_shutdown() {
		Ln.t("enter IDS.ids_shutdown");
		try {
			return;
		} finally {
			Ln.t("exit IDS.ids_shutdown");
		}
	}

	/**
	 * Placeholder, not supported.
	 * 
	 * return -1
	 */
	public static int ids_register_provider(String clientID) {
		Ln.t("enter IDS.ids_register_provider");
		try {
			return -1;
		} finally {
			Ln.t("exit IDS.ids_register_provider");
		}
	}

	/**
	 * Application wants to configure data for the IDS module.
	 * 
	 * @param option
	 *            - One of the options listed above.
	 * @param value
	 *            String value to set for given option.
	 */
	public static int ids_set_option(int option, String value) {
		return setOption(option, value);
	}

	/**
	 * Returns 0 on success and -1 for an unknown option or ecosystem value. The ecosystem branch
	 * recurses through configureEndpoints to set the client id and then the server URL.
	 */
	private static int setOption(int option, String value) {
		try {

		    boolean shouldFlush = false;
			int result = 0;
			
			if (option != IDS_OPT_CLIENT_ID) { //Avoid adding the client ID in the log
				Ln.d("enter IDS.ids_set_option option=%d value=%s", option, value);
			}
			switch (option) {
			case IDS_OPT_ECOSYSTEM:
				if (IDS_ECOSYSTEM_DEV.equals(value)) {
					result = configureEndpoints(getDevClientString(),
							"https://dev.auth.example/authzservice");
				} else if (IDS_ECOSYSTEM_STR.equals(value)) {
					result = configureEndpoints(getDevClientString(),
							"https://str.auth.example/authzservice");
				} else if (IDS_ECOSYSTEM_STAGING.equals(value)) {
					result = configureEndpoints(getProdClientString(),
							"https://staging.auth.example/authzservice");
				} else if (IDS_ECOSYSTEM_PRODUCTION.equals(value)) {
					result = configureEndpoints(getProdClientString(),
							"https://auth.example/authzservice");
				} else {
					result = -1;
				}
				break;
			case IDS_OPT_CLIENT_ID:
				// Keep the client id for the Authorization header
				storage.clientId = value;
				if (value.length() == 44) {
					redirectUri = "https://authorize/";
				} else {
				    redirectUri = ("ids" + value.substring(0, 10) + "://localhost/authorize/");
				}
				// Check that the stored magic word still decrypts, otherwise the stored data is unusable
				String magicWord = storage.prefs.getString("magic_word", null);
				if (magicWord != null) {
					String decrypted = storage.decrypt(magicWord);
					if (decrypted != null) {
						if (decrypted.equals("Integerity test - Mag1cW@rd")) {
							Ln.t("BBIDStorage.sanityCheck() -- seems to be Sane!");
						} else {
							Ln.w("BBIDStorage.sanityCheck() -- Decrypted value didn't match the expected value!");
							Ln.w("BBIDStorage.sanityCheck() -- Decryption Failed hence Storage content may not be sane!");
							storage.prefs.edit().putString("magic_word", storage.encrypt("Integerity test - Mag1cW@rd")).commit();
							shouldFlush = true;
						}
					} else {
						Ln.w("BBIDStorage.sanityCheck() -- Decryption Failed hence Storage content may not be sane!");
						storage.prefs.edit().putString("magic_word", storage.encrypt("Integerity test - Mag1cW@rd")).commit();
						shouldFlush = true;
					}
				} else {
					storage.prefs.edit().putString("magic_word", storage.encrypt("Integerity test - Mag1cW@rd")).commit();
					Ln.t("BBIDStorage.sanityCheck() - first time -- writing the value into storage");
				}
				if (shouldFlush) {
                    // Clearing the session first makes every signed request fail with 50154 until
                    // a new challenge stores fresh session data.
                    storage.storeSessionState(null, null, null);
                    flushAllCachedUserData();
                    Ln.w("ids_set_option:clientid - Encryption looked insane - flushed Refresh token, all RP Tokens and user prop");
                }
				break;
			case IDS_OPT_SERVER_URL:
				// Stored as parsed. Request paths are appended to a copy made by buildUpon, so
				// requests never change this base.
				serverUri = Uri.parse(value);
				break;
			case IDS_OPT_VERBOSITY:
				break;
			default:
				result = -1;
				break;
			}
			return result;
		} finally {
			Ln.t("exit IDS.ids_set_option");
		}
	}

	/**
	 * The setting (a system property) that names the host of the ecosystem's server, by default
	 * this machine. The ecosystem's address keeps its scheme and path.
	 */
	static final String IDS_SERVER_HOST_SETTING = "ids.server.host";

	private static int configureEndpoints(String clientString, String url) {
		int result = 0;
		url = Uri.parse(url).buildUpon()
				.encodedAuthority(System.getProperty(IDS_SERVER_HOST_SETTING, "localhost")).build().toString();
		if (ids_set_option(IDS_OPT_CLIENT_ID, clientString) == -1) {
			result = -1;
		} else if (ids_set_option(IDS_OPT_SERVER_URL, url) == -1) {
			result = -1;
		}
		return result;
	}

	/**
	 * Application wants to invalidate the token. The request runs on the worker
	 * thread and the result is posted to one of the callbacks.
	 * 
	 * @param clientData
	 *            data and context from the application.
	 * @param type
	 *            Token type.
	 * @param appliesTo
	 *            URN of the token to clear.
	 * @return int
	 */
	public static int ids_clear_token(Object clientData, final String type,
			final String appliesTo, IClearTokenCallback clearCb,
			IFailureCallback failCb, final RequestId request_id) {
		Ln.t("enter IDS.ids_clear_token request_id=%s type=%s appliesTo=%s",
		        request_id,type,appliesTo);
		return submitClearToken(clientData,type,appliesTo,clearCb,failCb,request_id);
	}

	/**
	 * Always returns 0 at once. Validation and the outcome reach the caller only through clearCb
	 * or failCb, on the worker thread.
	 */
	private static int submitClearToken(final Object clientData, final String type,
			final String appliesTo, final IClearTokenCallback clearCb,
			final IFailureCallback failCb, final RequestId request_id) {
		
		try {

		    workerExecutor.submit(new Runnable() {
                public void run() {
                    doClearToken(appliesTo, clearCb, failCb, request_id);
                }
            });
			return 0;
		} finally {
			Ln.t("exit IDS.ids_clear_token request_id=%s", request_id);
		}
	} 

	/**
	 * An unsupported URN fails with 50009 and a black-listed URN with 50017. A URN still on the
	 * back-off list fails with the back-off code and has its back-off entry renewed. A clear that
	 * passes also adds the URN to the back-off list, so an immediate second clear of the same URN
	 * fails.
	 */
	static void doClearToken(String appliesTo, IClearTokenCallback clearCb, IFailureCallback failCb,
			RequestId reqId) {
		// List 1 is the black list, list 2 the back off list
		if (!isSupportedAppliesTo(appliesTo)) {
			Ln.w("do_clear_token - request_id=%s - Unknown AppliesTo is Requested : %s", reqId, appliesTo);
			failCb.call(reqId.getRequestId(), 50009, "AppliesTo requested is not supported");
		} else if (blockedTokens.isTokenBlocked(reqId.getRequestId(), 1, appliesTo) != 0) {
			Ln.w("do_clear_token - request_id=%s - cannot do clear for blacklisted %s", reqId, appliesTo);
			failCb.call(reqId.getRequestId(), 50017, "this token is blacklisted");
		} else {
			int backOffError = blockedTokens.isTokenBlocked(reqId.getRequestId(), 2, appliesTo);
			if (backOffError != 0) {
				Ln.w("do_clear_token - request_id=%s - Too frequent clear for %s", reqId, appliesTo);
				blockedTokens.addToBlockedList(reqId.getRequestId(), 2, appliesTo, 50150);
				failCb.call(reqId.getRequestId(), backOffError, "backoff, too frequent clear for same token");
			} else {
				// On success, all user properties are cleared along with the one cached token, and
				// clearCb receives 1.
				blockedTokens.addToBlockedList(reqId.getRequestId(), 2, appliesTo, 50150);
				storage.clearUserProperties();
				TokenTempCache.clearToken(appliesTo);
				clearCb.call(reqId.getRequestId(), 1);
			}
		}
	}

	/**
	 * Application wants an identity token. The request runs on the worker
	 * thread and the result is posted to one of the callbacks.
	 * 
	 * @param clientData
	 *            data and context from the application.
	 * @param type
	 *            Token type.
	 * @param appliesTo
	 *            URN of the token to get.
	 * @return int
	 */
	public static int ids_get_token(Object clientData, String type, String appliesTo,
			IGetTokenCallback getCb, IFailureCallback failCb, 
			RequestId reqId) {
		return submitGetToken(clientData,type,appliesTo,getCb,failCb,reqId);
   }

	private static int submitGetToken(final Object clientData, final String type,
			final String appliesTo, final IGetTokenCallback getCb,
			final IFailureCallback failCb, final RequestId request_id){
	    
	    Ln.t("enter IDS.ids_get_token request_id=%s type=%s appliesTo=%s",
	            request_id,type,appliesTo);
	    
		try {

	        // Only CryptoException and MalformedURLException become a 50012 failure. Any other
	        // exception from the task stays in the Future that submit returns, which is dropped,
	        // so neither callback runs.
	        workerExecutor.submit(new Runnable() {
	            public void run() {
	            	try {
	            		doGetToken(type, appliesTo, getCb, failCb, request_id);
	            	} catch (CryptoException | MalformedURLException e) {
	            		failCb.call(request_id.getRequestId(), 50012, e.toString());
	            	}
	            }
	        });
	    
	    } finally {
		    Ln.t("exit IDS.ids_get_token request_id=%s", request_id);
		 }
		return 0;

    }

	/**
	 * Checks run in this order: supported URN (else 50009), then not black-listed (else the list's
	 * code). Next, a valid cached token is returned with no network call. Then request back-off
	 * (else 50012 with the held HTTP status), and finally a signed POST to token.
	 */
	static void doGetToken(final String type, final String appliesTo, final IGetTokenCallback getCb,
			final IFailureCallback failCb, final RequestId reqId) throws CryptoException, MalformedURLException {
		if (!isSupportedAppliesTo(appliesTo)) {
			Ln.w("do_get_token - request_id=%s - Unknown AppliesTo is Requested : %s", reqId, appliesTo);
			failCb.call(reqId.getRequestId(), 50009, "AppliesTo requested is not supported");
			return;
		}
		int blockError = blockedTokens.isTokenBlocked(reqId.getRequestId(), 1, appliesTo);
		if (blockError != 0) {
			Ln.w("do_get_token - request_id=%s - Token : %s is blacklisted", reqId, appliesTo);
			failCb.call(reqId.getRequestId(), blockError, "Token blacklisted");
			return;
		}
		String tokenName = TokenTempCache.getTokenName(appliesTo);
		// If the cache reports a valid entry but the token or its params are missing, the entry is
		// cleared and the method goes on to the server.
		synchronized (tokenCache) {
			if (TokenTempCache.isTokenValid(appliesTo)) {
				Ln.i("do_get_token - request_id=%s - a valid %s is found in cache", reqId, tokenName);
				String token = TokenTempCache.getToken(appliesTo);
				TokenParam[] tknParams = TokenTempCache.getTokenParams(appliesTo);
				if (token != null && tknParams != null) {
					getCb.call(reqId.getRequestId(), token, tknParams);
					return;
				}
				Ln.w("do_get_token - request_id=%s - problem during retrieval of %s from cache", reqId, tokenName);
				TokenTempCache.clearToken(appliesTo);
			}
		}
		int backOffStatus = blockedTokens.isRequestBlocked(reqId.getRequestId());
		if (backOffStatus != 0) {
			Ln.w("do_get_token - request_id=%s - requests are blocked, http status %d", reqId, backOffStatus);
			failCb.call(reqId.getRequestId(), 50012,
					"HTTP-status " + backOffStatus + " : Requests blocked due to server error/under maintenance");
		} else {
			Ln.i("do_get_token - request_id=%s - %s NOT found in cache, getting it from server", reqId, tokenName);
			doAzRequest("ids_get_token", reqId, new AzRequestHelper() {
				@Override
				public Uri.Builder buildUri(Uri.Builder builder) {
					return builder.appendPath("token");
				}

				@Override
				public void addParams(PostBody body) {
					body.add("token_type", type).add("applies_to", appliesTo);
				}

				@Override
				public void success(String clientEntropy, Map<String, String> params) {
					// The token keeps literal '+' characters. Other values are decoded with plain
					// urlDecode, where '+' becomes a space.
					String token = urlDecodeKeepPlus(params.get("token"));
					// The callback gets the params returned by addToken, not the raw response map.
					TokenParam[] tokenParams = TokenTempCache.addToken(appliesTo, token, params);
					getCb.call(reqId.getRequestId(), token, tokenParams);
				}

				@Override
				public void failure(int requestId, int errorCode, String errorMessage, int serverErrorCode) {
					failCb.call(requestId, errorCode, errorMessage);
				}
			});
		}
	}

	/**
	 * Reads a token from the cache only.
	 * @param appliesTo URN of token to get.
	 * @param tokenResponseData
	 * @return -1 if value not present in cache, otherwise, 0
	 */

	public static int ids_get_token_from_cache(Object clientData, final String type, String appliesTo,TokenResponseData tokenResponseData,RequestId reqId) {
		// Synchronous and cache-only; the answer goes into tokenResponseData. errorCode is 50154
		// with no refresh token, 0 with token and params filled, and -1 otherwise. Neither the
		// supported-URN check nor the blocked lists are consulted.
		tokenResponseData.errorCode = -1;
		Ln.t("enter IDS.ids_get_token_from_cache request_id=%s type=%s appliesTo=%s",  reqId, type, appliesTo);
		final String tokenName = TokenTempCache.getTokenName(appliesTo);
		if (storage.getReqToken() == null) {
			Ln.i("ids_get_token_from_cache request_id=%s - no reqToken", reqId);
			tokenResponseData.errorCode = 50154;
			return -1;
		}
		synchronized (tokenCache) {
			if (TokenTempCache.isTokenValid(appliesTo)) {
				Ln.i("ids_get_token_from_cache - request_id=%s - a valid %s is found in cache", reqId, tokenName);
				String token = TokenTempCache.getToken(appliesTo);
				TokenParam[] tknParams = TokenTempCache.getTokenParams(appliesTo);
				if(token == null || tknParams == null){
					Ln.e("ids_get_token_from_cache - request_id=%s - problem during retrieval of %s from cache",reqId,tokenName);
					// A broken entry is cleared so the next ids_get_token goes to the server.
					TokenTempCache.clearToken(appliesTo);
					tokenResponseData.errorCode = -1;

				}
				else{
					tokenResponseData.token = token;
					tokenResponseData.params = tknParams;
					tokenResponseData.errorCode = 0;
					return 0;
				}
			}
		}
		Ln.w("ids_get_token_from_cache - request_id=%s - Token type %s could not be found in cache", reqId, tokenName);
		return -1;
	}

        /**
	 * Application wants user properties.
         *
         * @param clientData data and context from the application.
         * @param type Property type to get.
         * @param properties List of names of specific properties to retrieve.
         * @param getCb Success callback.
         * @param failCb Failure callback.
         */
	public static int ids_get_properties(final Object clientData, final int type, final String properties[],
			IGetPropertiesCallback getCb, IFailureCallback failCb, RequestId reqId) {
		return submitGetProperties(clientData,type,properties,getCb,failCb,reqId);
	}
	
	private static int submitGetProperties(final Object clientData, final int type, final String properties[],
			final IGetPropertiesCallback getCb, final IFailureCallback failCb, final RequestId request_id){
		Ln.t("enter IDS.ids_get_properties request_id=%s type=%s properties=%s", request_id, type, StringUtils.join(properties, ", "));
		try {		
			workerExecutor.submit(new Runnable() {
				public void run() {
					try {
						doGetProperties(properties, getCb, failCb, request_id);
					} catch (CryptoException | MalformedURLException e) {
						failCb.call(request_id.getRequestId(), 50012, e.toString());
					}
				}
			});

		}finally {
			Ln.t("exit IDS.ids_get_properties request_id=%s", request_id);
		}

		return 0;
	}

	/**
	 * Serves from storage when the property TTL is valid and at least one requested property is
	 * found; an expired TTL clears all stored properties first. Otherwise, unless request back-off
	 * holds, it POSTs the space-joined names to properties. It then stores every returned
	 * parameter and answers with the requested subset.
	 */
	static void doGetProperties(final String[] properties, final IGetPropertiesCallback getCb,
			final IFailureCallback failCb, final RequestId reqId) throws CryptoException, MalformedURLException {
		synchronized (storage) {
			if (storage.isPropertyValid()) {
				Property[] validProp = storage.getUserProperties(properties);
				if (validProp != null && validProp.length > 0) {
					Ln.i("do_get_properties - request_id=%d - Properties[%d] Found in storage !",
							reqId.getRequestId(), validProp.length);
					// The callback runs while the storage lock is held, so it must not wait on
					// another thread that needs storage.
					getCb.call(reqId.getRequestId(), validProp);
					for (int i = 0; i < validProp.length; i++) {
						if (validProp[i].name.equals("urn:bbid:uid")) {
							Ln.i("UID from cache (hashed) : " + CryptoUtils.hashEcoid(validProp[i].value));
						}
					}
					return;
				}
				Ln.i("do_get_properties - request_id=%d - Properties not found in storage, getting from server",
						reqId.getRequestId());
			} else {
				storage.clearUserProperties();
				Ln.i("do_get_properties - request_id=%d - property TTL has expired, getting properties from server",
						reqId.getRequestId());
			}
		}
		int backOffStatus = blockedTokens.isRequestBlocked(reqId.getRequestId());
		if (backOffStatus != 0) {
			Ln.w("do_get_properties - request_id=%s - requests are blocked, http status %d", reqId, backOffStatus);
			failCb.call(reqId.getRequestId(), 50012,
					"HTTP-status " + backOffStatus + " : Requests blocked due to server error/under maintenance");
		} else {
			doAzRequest("ids_get_properties", reqId, new AzRequestHelper() {
				@Override
				public Uri.Builder buildUri(Uri.Builder builder) {
					return builder.appendPath("properties");
				}

				@Override
				public void addParams(PostBody body) {
					body.add("properties", StringUtils.join(properties, " "));
				}

				@Override
				public void success(String clientEntropy, Map<String, String> params) {
					// All response params are stored and then re-read through getUserProperties,
					// so the callback sees the same filtering as a cache hit.
					storage.storeUserProperties(params);
					getCb.call(reqId.getRequestId(), storage.getUserProperties(properties));
				}

				@Override
				public void failure(int requestId, int errorCode, String errorMessage, int serverErrorCode) {
					failCb.call(requestId, errorCode, errorMessage);
				}
			});
		}
	}

	/**
	 * Reads properties from the storage only.
	 * @param type Property type to get.
	 * @param properties List of names of specific properties to retrieve.
	 * @param propertyResponseData List of property Name:value pairs with error codes
	 * @param reqId RequestId object of the call
	 * @return -1 if value not present in cache, otherwise, 0
	 */

	public static int ids_get_properties_from_cache(Object clientData, int type, String[] properties,PropertyResponseData propertyResponseData,final RequestId reqId) {
		// Synchronous version of the storage path of doGetProperties. It returns 50154 without a
		// refresh token, 0 with properties filled, and -1 when the TTL has expired or nothing
		// requested was found. It neither clears expired properties nor contacts the server.
		synchronized (storage) {
			if (storage.getReqToken() == null) {
				Ln.i("ids_get_properties_from_cache - request_id=%s no reqToken", reqId);
				propertyResponseData.errorCode = 50154;
				return -1;
			}
			if (storage.isPropertyValid()) {
				Property []validProp = storage.getUserProperties(properties);
				if(validProp !=null && validProp.length >0){
					Ln.i("ids_get_properties_from_cache - request_id=%s - Properties[%d] Found in storage !",reqId, validProp.length);
					for(int i=0; i < validProp.length; i++) {
						if (validProp[i].name.equals("urn:bbid:uid")) {
							Ln.i("ids_get_properties_from_cache - UID from cache (hashed) : " + CryptoUtils.hashEcoid(validProp[i].value));
						}
					}
					propertyResponseData.properties = validProp;
					propertyResponseData.errorCode = 0;
					return 0;
				}else{
					Ln.e("ids_get_properties_from_cache - request_id=%s - Properties could not be retrieved from storage",reqId);
					propertyResponseData.errorCode = -1;
					return -1;
				}
			}
			Ln.w("ids_get_properties_from_cache - request_id=%s - Properties not found or cache validity expired !", reqId);
			propertyResponseData.errorCode = -1;
			return -1;
		}
	}

    /**
     * Fetch the BBM display name from the storage
     * @return String the friendly name of the bbm user
     */
    public static String ids_get_bbmdn() {
        synchronized (storage) {
            // Try and get the Display name from the storage
            String bbmdn = storage.prefs.getString("bbmdn", null);
            Ln.d("getBBMDiplayName -- reading BBM Display name from storage!");
            if (bbmdn != null && bbmdn.length() == 0) {
                // An empty name is reported as no name.
                bbmdn = null;
            }
            Ln.i("BBM Display name: " + (bbmdn != null ? bbmdn : "null"));
            return bbmdn;
        }
    }

	/**
	 * Registers or unregisters a notifier for identity changes.
	 *
	 * @param context Context of the current application instance
	 * @param caller String passed by caller, must not be null or empty
	 * @param change event to listen to, IDS_IDENTITY_CHANGE_NOTIFY
	 * @param operation IDS_NOTIFY_START or IDS_NOTIFY_STOP
	 * @param clientID The Client id of the client
	 * @param callback application callback to notify the change.
	 */
	public static int ids_register_notifier(Object context, String caller, int change, int operation, 
		                                    String clientID, INotificationCallback callback){
		Ln.i("ids_register_notifier - type %d, flags %d caller %s", change, operation, caller);

		int ret = -1;
		// A null or empty caller returns -1 before the operation is examined. START and STOP pass
		// change, caller and callback to NotificationManager and return its result.
		if (caller != null && !caller.isEmpty()) {
			if (operation == IDS_NOTIFY_START) {
				ret = NotificationManager.addNotifier(change, caller, callback);
			} 
			else if (operation == IDS_NOTIFY_STOP)  {
				ret = NotificationManager.removeNotifier(change, caller, callback);
			} 
			else {
				Ln.i("ids_register_notifier - flags not recognized %d", operation);
				ret = -1;
			}
		} 
		else {
			Ln.i("ids_register_notifier - clientID null");
			ret = -1;
		}

		return ret;
	}


	/**
	 * Perform a (synchronous) request to obtain a new reqToken.
	 * @param reqId RequestId object of the call
	 */

	static void refreshToken(RequestId reqId) throws CryptoException, MalformedURLException {
		// Runs on the calling thread. On success, the decoded nonce, server entropy and refresh
		// token replace the session. A server failure leaves the session as it was, except that
		// doAzRequest itself clears it when any of the three was already missing.
		doAzRequest("do_refresh_token", reqId, new AzRequestHelper() {
			@Override
			public Uri.Builder buildUri(Uri.Builder builder) {
				return builder.appendPath("token");
			}

			@Override
			public void addParams(PostBody body) {
				body.add("grant_type", "refresh_token").add("refresh_token", storage.getReqToken());
			}

			@Override
			public void success(String clientEntropy, Map<String, String> params) {
				storage.storeSessionState(urlDecode(params.get("nonce")), urlDecode(params.get("server_entropy")),
						urlDecode(params.get("refresh_token")));
			}

			@Override
			public void failure(int requestId, int errorCode, String errorMessage, int serverErrorCode) {
				Ln.w("do_refresh_token - request_id=%d - failed : %d %s", requestId, errorCode, errorMessage);
			}
		});
	}


	/**
	 * Utility for performing (synchronously) general authz requests.
	 */

	static void doAzRequest(final String name, final RequestId reqId, final AzRequestHelper helper)
			throws CryptoException, MalformedURLException {
		// Reads the session triple under the storage lock, builds and signs the body, opens a
		// pinned HTTPS connection, POSTs, and verifies the response signature before
		// helper.success. Failures go to helper.failure with a local code (50154, 50156, 50012 or
		// -1), plus the server's numeric code for mapped server errors. MalformedURLException and
		// CryptoException are thrown to the caller instead.
		HttpsURLConnection conn = null;
		String reqToken;
		String nonce;
		String serverEntropy;
		SSLContext sslCxt = null;
		final String appGuid;
		synchronized (storage) {
			nonce = storage.getNonce();
			serverEntropy = storage.getServerEntropy();
			reqToken = storage.getReqToken();

			// All three values are needed to sign. If any is missing, the whole session is wiped
			// so the stored state stays all-or-nothing, and the request fails with 50154 without
			// touching the network.
			if (nonce == null || serverEntropy == null
					|| reqToken == null) {
				storage.storeSessionState(null, null, null);
				helper.failure(reqId.getRequestId(), 50154,
						"No existing req_token", -1);
				return;
			}
		}
		// New for each request; it is part of the signed header and of the payload the response
		// signature is checked against.
		final String clientEntropy = Entropy.generate();
		// serverUri must already be set. A malformed result throws MalformedURLException here,
		// outside the try, to the caller.
		URL url = new URL(helper.buildUri(serverUri.buildUpon())
				.build().toString());
		Ln.d("url = %s", url);

		PostBody body = new PostBody();
		// redirect_uri always comes first, before the helper's own fields.
		body.add("redirect_uri", redirectUri);
		helper.addParams(body);
		String bodyString = body.getString();
		final byte[] bodyBytes = StringUtils.toUtf8Bytes(bodyString);

		String hdrSegment;

		// Read the client id and the app guid under the storage lock.
		synchronized (storage) {
			appGuid = storage.getAppGuid();
			hdrSegment = storage.clientId + ":" + appGuid + ":"
					+ clientEntropy;
		}

		// Example: client id C, GUID G, entropy E and body redirect_uri=R&token_type=T give
		// payload C:G:E:redirect_uri=R&token_type=T and header C:G:E:<signature>. The signature
		// uses the secret derived from server entropy and nonce. The same secret and C:G:E prefix
		// are reused to check the response.
		final byte[] tokenSecret = CryptoUtils.createTokenSecret(serverEntropy, nonce);
		final String payload = hdrSegment + ":" + bodyString;
		final String sig = CryptoUtils.computeSignature(payload, tokenSecret);
		final String fullHeader = hdrSegment + ":" + sig;

		try {
			conn = (HttpsURLConnection) url.openConnection();
			try {

				// Without a trust factory, or if building the TLS context throws, sslCxt stays
				// null. The request then fails below with the CA-trust message rather than using
				// the platform's default trust.
				if(trustManagerFactory != null) {
				    sslCxt = SSLContext.getInstance("TLS");
				    sslCxt.init(null, trustManagerFactory.getTrustManagers(), null);
			    }
				else{
					Ln.w("do_az_request - request_id=%d - SSLContext Init -- No Trust factory found!",reqId.getRequestId());
				}
			} catch (NoSuchAlgorithmException e) {
				Ln.e("do_az_request - request_id=%d - SSLContext Init -- NoSuchAlgorithm Exception !",reqId.getRequestId());
			} catch (KeyManagementException e) {
				Ln.e("do_az_request - request_id=%d - SSLContext Init -- KeyManagement Exception !",reqId.getRequestId());
			}

			if (sslCxt != null) {
				Ln.t("do_az_request - request_id=%d --- setting trust factory to SSL socket",reqId.getRequestId());
				conn.setSSLSocketFactory(sslCxt.getSocketFactory());
			} else {
				Ln.w("do_az_request - request_id=%d - SSLContext Init -- Failed, Failing request as CA pinning cannot be completed",reqId.getRequestId());
				helper.failure(reqId.getRequestId(), 50012, "CA trust cannot be established", -1);
				return;
			}

			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Authorization", fullHeader);
			conn.setRequestProperty("User-Agent", userAgent);
			Ln.d("Content-Type: %s", conn.getRequestProperty("Content-Type"));
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The length counts UTF-8 bytes, so non-ASCII fields are sized correctly. The body is
			// written in one piece and the stream closed before the status is read.
			conn.setFixedLengthStreamingMode(bodyBytes.length);
			// Redirects are not followed, so a 302 reaches the status check below and is reported
			// with its Location and code -1.
			conn.setInstanceFollowRedirects(false);

			// Ensure that we never block forever when doing a POST.
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);

			final OutputStream os = conn.getOutputStream();
			os.write(bodyBytes);
			os.close();
			final int status = conn.getResponseCode();
			final String rspBody = readResponseBody(conn);
			Map<String, String> rspParams = parseFormParams(rspBody);
			Ln.d("status: %d", status);
			if (status == HttpURLConnection.HTTP_OK) {
				// The response is accepted only if this header equals the signature of C:G:E:<raw
				// response body>. A missing header gives null, which never equals the computed
				// string.
				String tagStr = conn.getHeaderField("x-authzservice-sig");
				String newPayload = hdrSegment + ":" + rspBody;
				String newSig = CryptoUtils.computeSignature(newPayload,
						tokenSecret);
				if (newSig.equals(tagStr)) {
					helper.success(clientEntropy, rspParams);
				} else {
					helper.failure(reqId.getRequestId(), 50012,
							"x-authzservice-sig doesn't verify", -1);
				}
			} else if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
				String errStr = "HTTP-status " + status + " : " + name
						+ " redirected to "
						+ conn.getHeaderField("Location");
				helper.failure(reqId.getRequestId(), -1, errStr, -1);
			} else {
				// Add HTTP-status to the request back off list if usual cause for failure
				if ((status == HttpURLConnection.HTTP_CLIENT_TIMEOUT) || 
						((status >= HttpURLConnection.HTTP_INTERNAL_ERROR) && (status < 600))) {
					blockedTokens.addRequestBackOff(reqId.getRequestId(),status);
				}
				// Error fields come from the form-encoded body and are URL-decoded. With no error
				// field, the failure is 50012 with only the status in the message.
				final String error = urlDecode(rspParams.get("error"));
				final String errorDesc = urlDecode(rspParams
						.get("error_description"));
				if (error == null) {

					String errStr = "HTTP-status " + status + " : " + name
							+ " failure with no error code";
					helper.failure(reqId.getRequestId(), 50012, errStr, -1);
				} else {
					int errorCode = 0;
					String responseString;
					try {
						errorCode = Integer.parseInt(error);
					} catch (NumberFormatException e) {
						responseString = "HTTP-status " + status + " : " + name
								+ " failure with non-numeric error code: " + error;
						helper.failure(reqId.getRequestId(), 50012, responseString, -1);
						return;
					}
					responseString = "HTTP-status " + status + " : " + errorCode + ": " +
						(errorDesc == null ? "no error description": errorDesc);
					// Server codes 70012, 70030 and 70038 map to 50154, while 70025 and 70039 map
					// to 50156, and any other to 50012. Example: status 400 with body
					// error=70030&error_description=expired gives failure(id, 50154, "HTTP-status
					// 400 : 70030: expired", 70030).
					switch (errorCode) {
					case 70012:
					case 70030:
					case 70038:
						helper.failure(reqId.getRequestId(), 50154, responseString, errorCode);
						break;
					case 70025:
					case 70039:
						helper.failure(reqId.getRequestId(), 50156, responseString, errorCode);
						break;
					default:
						Ln.w("do_az_request request_id=%s Request Failed with server error : %d", reqId, errorCode);
						helper.failure(reqId.getRequestId(), 50012, responseString, errorCode);
						break;
					}
				}
			}
		} catch (IOException e) {
			Ln.w(e, "IOException in %s request_id=%s, %s", 
					              new Object[] { name, reqId, e.toString() });
			helper.failure(reqId.getRequestId(), 50012, e.toString(), -1);
		} finally {
			// Runs on every exit from the try, including the early return when the TLS context
			// could not be built.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Splits on '&' and then at the first '='; values stay URL-encoded. Example: a=1&b&c=x=y gives
	 * a→1, b→null, c→x=y. An empty body gives one entry with key "" and a null value, and a
	 * repeated key keeps its last value.
	 */
	private static Map<String, String> parseFormParams(String rspBody) {
		Map<String, String> params = new HashMap<String, String>();
		final String[] tokens = rspBody.split("&");
		for (String tok : tokens) {
			String[] toks = tok.split("=", 2);
			params.put(toks[0], toks.length == 2 ? toks[1] : null);
		}
		return params;
	}

	/**
	 * Uses the charset from Content-Type when charsetPattern matches, otherwise the platform
	 * default. When getInputStream throws FileNotFoundException, the error stream is read instead,
	 * and an empty string is returned if there is none. Other IOExceptions reach the caller.
	 */
	private static String readResponseBody(HttpsURLConnection conn)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		String contentType = conn.getContentType();
		String charset = null;

		if (contentType != null) {
			Ln.d("contentType: %s", contentType);
			Matcher m = charsetPattern.matcher(contentType);
			if (m.matches()) {
				charset = m.group(1);
				Ln.d("charset: %s", charset);
			}
		}

		InputStream stream;
		try {
			stream = conn.getInputStream();
		} catch (FileNotFoundException e) {
			stream = conn.getErrorStream();
			if (stream == null) {
				return "";
			}
		}

		InputStreamReader rd = (charset != null)
				? new InputStreamReader(new BufferedInputStream(stream), charset)
				: new InputStreamReader(new BufferedInputStream(stream));
		int ch;
		while ((ch = rd.read()) != -1) {
			sb.append((char) ch);
		}
		String response = sb.toString();

		return response;
	}

	/**
	 * null passes through unchanged. '+' becomes a space and %XX sequences are decoded as UTF-8.
	 */
	static String urlDecode(String text) {
		try {
			return (text == null) ? null : URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is guaranteed to be supported
			throw new RuntimeException(e);
		}
	}

	// Decodes a form value while keeping literal '+' characters.
	private static String urlDecodeKeepPlus(String text) {
		// Example: ab+c%3D becomes ab%2Bc%3D and decodes to ab+c= instead of ab c=.
		return (text == null) ? null : urlDecode(text.replace("+", "%2B"));
	}

	/**
	 * Allow user to edit account details.
	 * 
	 * @param clientData     data and context from the application.
	 * @param identity_type  IDS_BBID_LAUNCH_EDIT is the only supported value
	 * @param chCb           Success callback.
	 * @param failCb         Failure callback.
	 * @param reqId 
	 */

	public static int ids_manage_identity(Object clientData, final int identity_type,
			                               IManageIdentityCallback chCb, IFailureCallback failCb,
			                               final RequestId reqId){
		return startManageIdentity(clientData, identity_type, chCb, failCb, reqId);
	}
	
	/**
	 * Returns 50154 with no refresh token, 50160 when the permit is busy, and 0 when the flow is
	 * queued or the type is unknown. For no token, busy permit and unknown type, failCb is also
	 * called at once.
	 */
	private static int startManageIdentity(Object clientData, final int identity_type, IManageIdentityCallback chCb, 
			                               IFailureCallback failCb, final RequestId reqId){
		Ln.t("enter IDS.ids_manage_identity request_id=%s manage_identity_type=%s", reqId,identity_type);

		try {
			switch (identity_type) {
			case IDS_BBID_LAUNCH_EDIT:
				if (storage.getReqToken() == null) {
					Ln.e("IDS.ids_manage_identity request_id=%s,  No request token to initiate manage account flow", reqId);
					failCb.call(reqId.getRequestId(), 50154 , "Request token not found, cannot proceed with manage account.");
					return 50154;
				}
				// The permit is released in the worker task's finally, so it stays held until
				// doManageIdentity returns.
				if (!challengeLock.tryAcquire()) {
					Ln.i("Already a challenge pending, request_id=%s", reqId);
					failCb.call(reqId.getRequestId(), 50160 , "There is already a challenge pending.");
					break;
				} else {
					workerExecutor.submit(new Runnable() {
						public void run() {
							try {
								doManageIdentity(chCb, failCb, reqId);
							} finally {
								challengeLock.release();
							}
						}
					});					
				}

				return 0;
			default:
				Ln.e("IDS.ids_manage_identity manage_identity_type is set to unsupported value");
				failCb.call(reqId.getRequestId(),50006,"Invalid manage_identity_type value");
				return 0;
			}
		} finally {
			Ln.t(
				             "exit IDS.ids_manage_identity request_id=%s manage_identity_type=%s",
				              reqId, identity_type);
		}
		// Reached only through the break in the busy-permit branch.
		return 50160;
	}

	/**
	 * Clears stored user properties first, so the next property request goes to the server. It
	 * then has the login activity started through IDS$UiThreadRunner and blocks the worker thread
	 * on the latch until onDone runs. An interrupt ends the wait early, after which the caller
	 * releases the permit.
	 */
	static void doManageIdentity(final IManageIdentityCallback chCb, final IFailureCallback failCb,
			final RequestId reqId) {
		Ln.t("enter IDS.do_manage_identity request_id=%s", reqId);
		storage.clearUserProperties();
		final CountDownLatch doneLatch = new CountDownLatch(1);
		final Runnable onDone = new Runnable() {
			public void run() {
				Ln.t("IDS.do_manage_identity request_id=%s finished", reqId);
				doneLatch.countDown();
			}
		};
		IDS$UiThreadRunner.post(new Runnable() {
			public void run() {
				LoginActivity.startManageIdentity(activityContext, reqId, chCb, failCb, onDone);
			}
		});
		try {
			Ln.t("IDS.do_manage_identity request_id=%s awaiting", reqId);
			doneLatch.await();
			Ln.t("IDS.do_manage_identity request_id=%s done", reqId);
		} catch (InterruptedException e) {
			Ln.e("IDS.do_manage_identity request_id=%s was interrupted, returning", reqId);
		}
		Ln.t("exit IDS.do_manage_identity request_id=%s", reqId);
	}

	/**
	 * The assignment runs on the worker thread, after tasks already queued and before tasks queued
	 * later. This method returns before the assignment has taken effect.
	 */
	public static void setActivityContext(final Context activityContext, final int activityFlags){
		Ln.t("enter IDS.setActivityContext startActivityContext=%s startActivityFlags=%x",activityContext, activityFlags);
		try {              
			workerExecutor.submit(new Runnable() {
				public void run() {
					IDS.activityContext = activityContext;
					counter = activityFlags;
					Ln.t("------------ Activity context set to %s, thread : %d", activityContext, Thread.currentThread().getId());
				}
			});
        } finally {
            Ln.t("exit IDS.setActivityContext startActivityContext=%s startActivityFlags=%x", activityContext, activityFlags);
        }
    }

	/**
	 * Start the challenge of the given type.
	 */
	public static int ids_challenge(Object clientData, int challengeType, IChallengeCallback success, IFailureCallback failure, RequestId reqId){
		Ln.t("enter IDS.ids_challenge request_id=%s challenge_type=%s", reqId, challengeType);
		return startChallenge(clientData, challengeType, success, failure, reqId);
	}
	
	/*
	 * The function is to start appropriate challenge according to given challenge type
	 */
	private static int startChallenge(Object clientData, int challengeType, IChallengeCallback region, IFailureCallback failCb, RequestId reqId){
        final IFailureCallback failureCallback = (int request_id,
                int errorCode,
                String errorMsg) -> {
                    failCb.call(request_id, errorCode, errorMsg);
                };
		try {
			switch (challengeType) {
		    case IDS_BBID_AUTH_USER:
				// The worker pings the server first. On failure it releases the permit and reports
				// 50012, with CA_FAIL for -2 and CONN_FAIL otherwise. If the activity cannot be
				// started, the permit is released here; if it starts, the permit stays held after
				// this task ends.
				if (!challengeLock.tryAcquire()) {
					Ln.i("Already a challenge pending request_id=%s", reqId);
					failureCallback.call(reqId.getRequestId(), 50160, "There is already a challenge pending.");
					break;
				} else {
					workerExecutor.submit(new Runnable() {
						public void run() {
							// pingServer can keep the worker busy for timeoutMillis plus 2000 ms,
							// 62,000 ms with the default timeout.
							int pingResult = pingServer(reqId);
							if (pingResult != 0) {
								challengeLock.release();
								failureCallback.call(reqId.getRequestId(), 50012,
										pingResult == -2 ? IDS_INFO_CA_FAIL : IDS_INFO_CONN_FAIL);
								return;
							}
							if (!runChallengeOnUiThread(region, failCb, reqId)) {
								challengeLock.release();
							}
						}
					});
				}
				return 0;
		    // Email confirmation does not take the challenge permit, so it can overlap an
		    // auth-user challenge.
		    case IDS_BBID_TRIGGER_EMAIL_CONF:
		    	Ln.t("enter ids_verify_email, request_id=%s",reqId);
				try {
					workerExecutor.submit(new Runnable(){
						public void run() {
							try {
								doVerifyEmail(region, failCb, reqId);
							} catch (CryptoException | MalformedURLException e) {
								failCb.call(reqId.getRequestId(), 50012, e.toString());
							}
						}
					});
					return 0;
				} finally{
					Ln.t("exit ids_verify_email, request_id=%s",reqId);
				}
            default:
			    Ln.e("IDS.do_challenge challenge_type is set to unsupported value");
			    failureCallback.call(reqId.getRequestId(), 50006, "Invalid challenge_type value");
				return 0;
		    }
		} finally {
			Ln.t("exit IDS.ids_challenge request_id=%s", reqId);
		}
		// Reached only when the busy-permit branch breaks out of the switch.
		return 50160;
    }

	/**
	 * Signs and pins like doAzRequest, but checks the request back-off first and requires only the
	 * refresh token to exist. It posts grant_type=id_token, refresh_token and redirect_uri to
	 * confirmEmail. Status 200 is taken as a confirmation mail sent and 204 as already confirmed.
	 * Both must carry a valid response signature before success receives 1.
	 */
	static void doVerifyEmail(final IChallengeCallback success, final IFailureCallback failCb,
			final RequestId reqId) throws CryptoException, MalformedURLException {
		HttpsURLConnection conn = null;
		SSLContext sslCxt = null;
		int backOffStatus = blockedTokens.isRequestBlocked(reqId.getRequestId());
		if (backOffStatus != 0) {
			Ln.w("do_VerifyEmail - request_id=%s - requests are blocked, http status %d", reqId, backOffStatus);
			failCb.call(reqId.getRequestId(), 50012,
					"HTTP-status " + backOffStatus + " : Requests blocked due to server error/under maintenance");
			return;
		}
		String nonce = storage.getNonce();
		String serverEntropy = storage.getServerEntropy();
		if (storage.getReqToken() == null) {
			failCb.call(reqId.getRequestId(), 50154, "No existing req_token");
			return;
		}
		String clientEntropy = Entropy.generate();
		URL url = new URL(serverUri.buildUpon().appendPath("confirmEmail").build().toString());
		Ln.d("url = %s", url);
		PostBody body = new PostBody();
		body.add("grant_type", "id_token").add("refresh_token", storage.getReqToken()).add("redirect_uri", redirectUri);
		String bodyString = body.getString();
		final byte[] bodyBytes = StringUtils.toUtf8Bytes(bodyString);
		String hdrSegment = storage.clientId + ":" + storage.getAppGuid() + ":" + clientEntropy;
		final byte[] tokenSecret = CryptoUtils.createTokenSecret(serverEntropy, nonce);
		final String fullHeader = hdrSegment + ":" + CryptoUtils.computeSignature(hdrSegment + ":" + bodyString, tokenSecret);

		try {
			conn = (HttpsURLConnection) url.openConnection();
			try {
				if (trustManagerFactory != null) {
					sslCxt = SSLContext.getInstance("TLS");
					sslCxt.init(null, trustManagerFactory.getTrustManagers(), null);
				} else {
					Ln.w("do_VerifyEmail - request_id=%d - SSLContext Init -- No Trust factory found!", reqId.getRequestId());
				}
			} catch (NoSuchAlgorithmException e) {
				Ln.e("do_VerifyEmail - request_id=%d - SSLContext Init -- NoSuchAlgorithm Exception !", reqId.getRequestId());
			} catch (KeyManagementException e) {
				Ln.e("do_VerifyEmail - request_id=%d - SSLContext Init -- KeyManagement Exception !", reqId.getRequestId());
			}

			if (sslCxt == null) {
				Ln.w("do_VerifyEmail - request_id=%d - SSLContext Init -- Failed, CA pinning cannot be completed", reqId.getRequestId());
				failCb.call(reqId.getRequestId(), 50012, "CA trust cannot be established");
				return;
			}

			Ln.t("do_VerifyEmail - request_id=%d --- setting trust factory to SSL socket", reqId.getRequestId());
			conn.setSSLSocketFactory(sslCxt.getSocketFactory());
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setRequestProperty("Authorization", fullHeader);
			conn.setRequestProperty("User-Agent", userAgent);
			Ln.d("Content-Type: %s", conn.getRequestProperty("Content-Type"));
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(bodyBytes.length);
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);

			final OutputStream os = conn.getOutputStream();
			os.write(bodyBytes);
			os.close();
			final int status = conn.getResponseCode();
			final String rspBody = readResponseBody(conn);
			Map<String, String> rspParams = parseFormParams(rspBody);
			Ln.d("status: %d", status);
			// Other statuses go through the same redirect, back-off and error-code handling as
			// doAzRequest, but the failure callback carries no server code.
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_NO_CONTENT) {
				if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
					String errStr = "HTTP-status " + status + " : ids_verify_email redirected to "
							+ conn.getHeaderField("Location");
					failCb.call(reqId.getRequestId(), -1, errStr);
					return;
				}
				// Add HTTP-status to the request back off list if usual cause for failure
				if ((status == HttpURLConnection.HTTP_CLIENT_TIMEOUT) ||
						((status >= HttpURLConnection.HTTP_INTERNAL_ERROR) && (status < 600))) {
					blockedTokens.addRequestBackOff(reqId.getRequestId(), status);
				}
				final String error = urlDecode(rspParams.get("error"));
				final String errorDesc = urlDecode(rspParams.get("error_description"));
				if (error == null) {
					failCb.call(reqId.getRequestId(), 50012,
							"HTTP-status " + status + " : ids_verify_email failure with no error code");
					return;
				}
				int errorCode;
				try {
					errorCode = Integer.parseInt(error);
				} catch (NumberFormatException e) {
					failCb.call(reqId.getRequestId(), 50012,
							"HTTP-status " + status + " : ids_verify_email failure with non-numeric error code: " + error);
					return;
				}
				String responseString = "HTTP-status " + status + " : " + errorCode + ": " +
						(errorDesc == null ? "no error description" : errorDesc);
				switch (errorCode) {
				case 70012:
				case 70030:
				case 70038:
					failCb.call(reqId.getRequestId(), 50154, responseString);
					break;
				case 70025:
				case 70039:
					failCb.call(reqId.getRequestId(), 50156, responseString);
					break;
				default:
					Ln.w("do_VerifyEmail request_id=%s Request Failed with server error : %d", reqId, errorCode);
					failCb.call(reqId.getRequestId(), 50012, responseString);
					break;
				}
				return;
			}
			if (!CryptoUtils.computeSignature(hdrSegment + ":" + rspBody, tokenSecret)
					.equals(conn.getHeaderField("x-authzservice-sig"))) {
				failCb.call(reqId.getRequestId(), 50012, "x-authzservice-sig doesn't verify");
				return;
			}
			if (status == HttpURLConnection.HTTP_OK) {
				Ln.d("Got 200 response for email confirmation ... Validation email has been sent");
			} else {
				Ln.d("Got 204 response for email confirmation ... email was already confirmed");
			}
			success.call(reqId.getRequestId(), 1);
		} catch (IOException e) {
			Ln.w(e, "IOException in do_VerifyEmail request_id=%s, %s", new Object[] { reqId, e.toString() });
			failCb.call(reqId.getRequestId(), 50012, e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

    /**
     * Blocks the calling thread for up to timeoutMillis plus 2000 ms. It returns 0 when the server
     * answered 200, -2 for a CA-trust or TLS handshake failure, and -1 for anything else.
     */
    public static int doPing(RequestId reqId)
    {
        return pingServer(reqId);
    }

    /**
     * Runs the ping on a separate daemon thread and waits for its result with
     * a timeout, so that a hanging connection cannot block the caller.
     */
    static int pingServer(final RequestId reqId)
	{
		Ln.t("enter pingServer request_id=%s", reqId);
		try {
			// The queue passes the result back from the ping thread.
			final ArrayBlockingQueue<Integer> rspQueue = new ArrayBlockingQueue<Integer>(1);

			Runnable pingServerThread = new Runnable() {
				public void run() {
					int result;
					try {
						result = doPingServer(reqId);
					} catch (MalformedURLException e) {
						result = -1;
					}
					rspQueue.offer(result);
				}
			};
			Thread runner = new Thread(pingServerThread, "pingServer-"+reqId);
			// A daemon thread, so one still stuck on the network after the poll gives up does not
			// keep the process alive. It is not interrupted when the wait ends.
			runner.setDaemon(true);
			runner.start();
	
			int result = -1;
			try {
			    // Timeout is the timeoutMillis plus some overhead for the execution.
			    Integer response = rspQueue.poll(timeoutMillis+2000, TimeUnit.MILLISECONDS);
                if (response == null) {
                    Ln.w("Blocking queue timeout occurred");
                }
				result = (response != null) ? response : -1;
			} catch (InterruptedException eX) {
				Ln.w("Got an intrruption during pingServer queue poll...failing pingserver");
				result = -1;
			}
			return result;
		} finally {
			Ln.t("exit pingServer request_id=%s", reqId);
		}
	}

	/**
	 * GETs serverUri/version with the pinned trust manager and follows redirects. It returns 0 for
	 * 200, -2 when no TLS context could be built or the handshake fails, and -1 for other statuses
	 * and IOExceptions. A 408 or 5xx also sets the request back-off.
	 */
	static int doPingServer(RequestId reqId) throws MalformedURLException {
		Ln.t("enter doPingServer request_id=%s", reqId);
		HttpsURLConnection conn = null;
		URL url = null;
		SSLContext sslCxt = null;
		try {
			url = new URL(serverUri.buildUpon().appendPath("version").build().toString());
			Ln.d("url = %s", url);
			try {
				conn = (HttpsURLConnection) url.openConnection();
				try {
					if(trustManagerFactory != null){
						sslCxt = SSLContext.getInstance("TLS");
						sslCxt.init(null, trustManagerFactory.getTrustManagers(), null);
				    }
					else {
						Ln.w("doPingServer - request_id=%d - SSLContext Init -- No Trust factory found!", reqId.getRequestId());
					}
				} catch (NoSuchAlgorithmException e) {
					Ln.e("doPingServer - request_id=%d - SSLContext Init -- NoSuchAlgorithm Exception !",reqId.getRequestId());
				} catch (KeyManagementException e) {
					Ln.e("doPingServer - request_id=%d - SSLContext Init -- KeyManagement Exception !",reqId.getRequestId());
				}
		    	
				if (sslCxt != null) {
				    Ln.t("doPingServer - request_id=%d --- setting trust factory to SSL socket", reqId.getRequestId());
				    conn.setSSLSocketFactory(sslCxt.getSocketFactory());
		    	} else {
		    	    Ln.w("doPingServer - request_id=%d - SSLContext Init -- Failed, Failing Ping as CA pinning cannot be completed", reqId.getRequestId());
		    	    return -2; //Ping FAIL
		    	}
				conn.setRequestProperty("Connection", "close");
				conn.setRequestProperty("User-Agent", userAgent);
		    	conn.setRequestMethod("GET");
		    	conn.setInstanceFollowRedirects(true);
		     
		    	// Ensure that we never block forever when doing a GET.
		    	conn.setConnectTimeout(timeoutMillis);
		    	conn.setReadTimeout(timeoutMillis);

		    	int status = conn.getResponseCode();
		    	
		    	Ln.d("status: %d", status);
				
		    	if (status == HttpURLConnection.HTTP_OK) {
					return 0; //Ping OK
				} else {
					// Add HTTP-status to the request back off list if usual cause for failure
					if ((status == HttpURLConnection.HTTP_CLIENT_TIMEOUT) || 
						((status >= HttpURLConnection.HTTP_INTERNAL_ERROR) && (status < 600))) {
						blockedTokens.addRequestBackOff(reqId.getRequestId(),status);
					}
					Ln.w("non-200 status from doPingServer: %d", status);
					return -1; //Ping FAIL
				}
			} catch (SSLHandshakeException sslEx) {
				Ln.w(sslEx, "SSLHandshakeException in doPingServer request_id=%s - Cause : %s",
						new Object[] { reqId, String.valueOf(sslEx.getCause()) });
				return -2; //Ping FAIL
			} catch (IOException e1) {
				Ln.w(e1, "IOException in doPingServer request_id=%s, %s", new Object[] { reqId, e1.toString() });
				return -1; //Ping FAIL
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		} finally {
			Ln.t("exit doPingServer request_id=%s", reqId);
		}
	}
	/**
	 * Starts the challenge activity on the UI thread and waits until it was launched.
	 * 
	 * @param success
	 * @param failure
	 * @return true if the activity was started
	 */
	static boolean runChallengeOnUiThread(
			final IChallengeCallback success, final IFailureCallback failure,
			final RequestId reqId) {
		// Capacity 1; each posted run adds exactly one value. It adds true once the activity start
		// returns and false after ActivityNotFoundException.
		final ArrayBlockingQueue<Boolean> result = new ArrayBlockingQueue<Boolean>(1);
		IDS$UiThreadRunner.post(new Runnable() {
			public void run() {
				try {
					Ln.t("Start challenge activity request_id=%s", reqId.toString());
					QrActivity.startChallenge(success, failure, reqId, activityContext);
					result.add(true);
				} catch (ActivityNotFoundException e) {
					Ln.e(e, "The QR activity was not found. Very bad news.", new Object[0]);
					failure.call(
							reqId.getRequestId(),
							-1,
							"The QR activity was not found. Very bad news. Perhaps a failed installation.");
					result.add(false);
				}
			}
		});
		Ln.t("IDS.do_challenge request_id=%s waiting", reqId);
		try {
			// Waits without a timeout for the UI runnable. An interrupt returns false, and
			// startChallenge then releases the permit.
			return result.take(); // Blocks
		} catch (InterruptedException eX) {
			Ln.e("IDS.do_challenge request_id=%s was interrupted", reqId);
		} finally {
			Ln.t("IDS.do_challenge request_id=%s done", reqId);
		}
		return false;
	}

	/** Cancel the login UI, if it is present. */
	public static int ids_cancel_challenge() {
		Ln.t("enter IDS.ids_cancel_challenge");
		return cancelChallenge();
	}

	private static int cancelChallenge() {
		try {
			// Uses appContext, not activityContext, and returns 0 unless the call throws.
			LoginActivity.cancelChallenge(appContext);
			return 0;
		} finally {
			Ln.t("exit IDS.ids_cancel_challenge");
		}
    }
    /**
	 * Application wants to log out of the current Identity.
	 */
	public static int ids_clear_identity() {
		Ln.t("enter IDS.ids_clear_identity");
		return clearIdentity();
	}

	private static int clearIdentity() {
        try {
			// Locks storage, then tokenCache, and new code holding both must take them in this
			// order to avoid deadlocking with this method. It clears the session, challenge code,
			// properties, display name, the seven cached tokens and both token lists, then sets
			// NO_USER_ACC. Request back-off and the persisted entries that flushAllStoredUserData
			// clears are left alone.
			synchronized (storage) {
                synchronized (tokenCache) {
                    storage.storeSessionState(null, null, null);
                    Ln.t("clearChallengeCode -- going to remove chalenge code from storage!");
                    storage.prefs.edit().remove("challenge_code").commit();
                    storage.clearUserProperties();
                    Ln.d("clearBBMDiplayName -- going to remove BBM Display name from storage!");
                    storage.prefs.edit().remove("bbmdn").commit();
                    TokenTempCache.clearToken("urn:bbid:v1:bbmalaska");
                    TokenTempCache.clearToken("urn:bbid:v1:sipalaska");
                    TokenTempCache.clearToken("urn:bbid:v1:bbmchannels-alaska");
                    TokenTempCache.clearToken("urn:bbid:v1:dreams-ad-alaska");
                    TokenTempCache.clearToken("urn:bbid:v1:dreams-tag-alaska");
                    TokenTempCache.clearToken("urn:bbid:v1:icrs-xplatform");
                    TokenTempCache.clearToken("urn:bbid:v1:gist-xplatform");
                    // 1 is the black list, 2 the back off list
                    blockedTokens.clearAllTokenInList(1);
                    blockedTokens.clearAllTokenInList(2);
                    UserAuthState.setState(AuthState.NO_USER_ACC);
                }
            }
            return 0;
        } finally {
            Ln.t("exit IDS.ids_clear_identity");
        }
    }

    /**
     * Returns the package's versionName, or "" when the package is not found or has no version
     * name.
     */
    private static String getAppVersionName(Context context) {
        String versionName = "";
        PackageInfo packageInfo = null;
        
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Ln.e(e, "Exception while getting PackageInfo - could not get package version", new Object[0]);
            return versionName;
        }
        
        versionName = packageInfo.versionName;
        
        if (versionName == null || versionName.isEmpty() ) {
            versionName = "";
        }
        return versionName;
    }

	/**
	 * The seven URNs must match exactly, and callers turn any other into 50009. A null appliesTo
	 * throws NullPointerException.
	 */
	private static boolean isSupportedAppliesTo(final String appliesTo) {
		return appliesTo.equals("urn:bbid:v1:sipalaska")
				|| appliesTo.equals("urn:bbid:v1:bbmalaska")
				|| appliesTo.equals("urn:bbid:v1:bbmchannels-alaska")
				|| appliesTo.equals("urn:bbid:v1:dreams-ad-alaska")
				|| appliesTo.equals("urn:bbid:v1:dreams-tag-alaska")
		        || appliesTo.equals("urn:bbid:v1:icrs-xplatform")
		        || appliesTo.equals("urn:bbid:v1:gist-xplatform");
	}

    public static String hashEcoId(String ecoid) {
        return CryptoUtils.hashEcoid(ecoid);
    }
    public static void logException(Throwable t) {
        Ln.e(t, "Exception in JNI, or unhandled Java Throwable", new Object[0]);
    }
    
    /**
     * These getters return null until init, or the matching options, have set the values.
     */
    static final String getRedirectUri() {
        return redirectUri;
    }
    
    static final Uri getServerUri() {
        return serverUri;
    }
    
    static final String getUserAgent() {
        return userAgent;
    }
    
    /**
     * This is the same single worker every async request uses, so work submitted through it is
     * ordered with those requests.
     */
    static final ExecutorService getWorkerExecutor() {
        return workerExecutor;
    }
}
