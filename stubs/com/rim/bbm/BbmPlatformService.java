/*
 * Stand-in for com.rim.bbm.BbmPlatformService, the JNI wrapper of the native platform layer
 * (transport, the BBID identity state and the public address lookup in libtransport.so and
 * libids.so), which is not in this tree. A plain stand-in that lets the app's code run: the
 * platform starts and stops, reports itself connected to its delegate, starts the ID library
 * (com.garrobex.ids.IDS) on the platform's context, and reports the identity that the ID library
 * holds: nobody until its auth state is AUTHENTICATED, then the user under the display name it
 * stored at sign-in. The delegate hears again each time the library's identity changes. The
 * public IP is the address of the host that the setting bbm.publicip.host names (a system
 * property, default this machine, "localhost").
 */
package com.rim.bbm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrobex.ids.IDS;
import com.garrobex.ids.INotificationCallback;
import com.garrobex.ids.UserAuthState;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public final class BbmPlatformService {
    public static final int MSDP_STATUS_UNKNOWN = 0;
    public static final int MSDP_STATUS_CONNECTED = 1;
    public static final int MSDP_STATUS_DISCONNECTED = 2;

    /** The setting that names the host whose address getPublicIp reports. */
    public static final String PUBLIC_IP_HOST = "bbm.publicip.host";

    private static BbmPlatformService instance;
    private static PlatformDelegate platformDelegate;
    private static boolean started;
    private static Context platformContext;
    private static String token = "";
    private static String pushToken = "";

    /** The outcome of reading one identity property. */
    public enum GETTER_STATE {
        GET_SUCCESS, GET_PENDING, GET_FAILED
    }

    public static final class ConnectionStatus {
        public int status = MSDP_STATUS_UNKNOWN;
        public int reason;
    }

    public static final class PlatformIdsErrorState {
        public int ids_error;
    }

    public static final class BbidPropertiesState {
        public String username;
        public String screenname;
        public String firstname;
        public String lastname;
        public String ecoid;
        public GETTER_STATE getter_state = GETTER_STATE.GET_PENDING;
    }

    public static final class BbmTokenState {
        public String value;
        public GETTER_STATE getter_state = GETTER_STATE.GET_PENDING;
    }

    public static final class PinState {
        public String pin;
        public GETTER_STATE getter_state = GETTER_STATE.GET_PENDING;
    }

    public interface PlatformDelegate {
        void connectionStatusChanged(ConnectionStatus status);
    }

    public interface IDSDelegate {
        void onIdsErrorStateChange();

        void pinUpdated(PinState pin);

        void bbmTokenUpdated(BbmTokenState token);

        void bbidPropertiesUpdated(BbidPropertiesState properties);
    }

    public interface PublicIpCallback {
        void onComplete(String ip);
    }

    private BbmPlatformService() {
    }

    public static synchronized BbmPlatformService getInstance() {
        if (instance == null) {
            instance = new BbmPlatformService();
        }
        return instance;
    }

    /** Starts the platform; each start issues a new session token. */
    public static synchronized void startPlatform(Context context, String transportConfigPath,
            String logPath, String tlsFile, Class<?> mainActivityClass) {
        started = true;
        platformContext = context;
        token = UUID.randomUUID().toString();
    }

    public static synchronized void stopPlatform() {
        started = false;
        token = "";
        reportStatus();
    }

    /**
     * Starts the identity service: the ID library is initialised for the environment (its
     * ecosystem) on the context the platform was started with, and the delegate hears of the
     * properties, token and pin of the signed-in user at once, and again on each identity change
     * the library notifies.
     */
    public static void startBBID(final IDSDelegate delegate, String environment) {
        Context context;
        synchronized (BbmPlatformService.class) {
            context = platformContext;
        }
        if (context != null) {
            IDS.init_with_ecosystem(context, environment);
            IDS.ids_register_notifier(null, IDS.IDS_CLIENT_PLATFORM, IDS.IDS_IDENTITY_CHANGE_NOTIFY,
                    IDS.IDS_NOTIFY_START, IDS.IDS_CLIENT_PLATFORM, new INotificationCallback() {
                        @Override
                        public void call(int requestId, String info, int result) {
                            reportIdentity(delegate);
                        }
                    });
        }
        reportIdentity(delegate);
    }

    private static void reportIdentity(IDSDelegate delegate) {
        delegate.bbidPropertiesUpdated(getBbidPropertiesState());
        delegate.bbmTokenUpdated(getBbmTokenState());
        delegate.pinUpdated(getPinState());
    }

    /** True once the ID library has signed the user in. */
    private static boolean signedIn() {
        return UserAuthState.getAuthState() == UserAuthState.AuthState.AUTHENTICATED;
    }

    /** The delegate hears of the connection at once and of every later change. */
    public static void setPlatformDelegate(PlatformDelegate delegate) {
        platformDelegate = delegate;
        reportStatus();
    }

    private static void reportStatus() {
        PlatformDelegate delegate = platformDelegate;
        if (delegate != null) {
            ConnectionStatus status = new ConnectionStatus();
            status.status = started ? MSDP_STATUS_CONNECTED : MSDP_STATUS_DISCONNECTED;
            delegate.connectionStatusChanged(status);
        }
    }

    public static synchronized void clearIdentity() {
        token = "";
    }

    /** Nothing is cached, so there is nothing to refresh. */
    public static void refreshProperties() {
    }

    public static PlatformIdsErrorState getPlatformIdsErrorState() {
        return new PlatformIdsErrorState();
    }

    /**
     * The signed-in user: the display name the ID library stored at sign-in, and an ecoid made
     * from it. Pending while nobody is signed in.
     */
    public static BbidPropertiesState getBbidPropertiesState() {
        BbidPropertiesState state = new BbidPropertiesState();
        if (!signedIn()) {
            return state;
        }
        String name = IDS.ids_get_bbmdn();
        state.username = name != null ? name : "";
        state.screenname = state.username;
        state.firstname = state.username;
        state.lastname = "";
        state.ecoid = UUID.nameUUIDFromBytes(state.username.getBytes(StandardCharsets.UTF_8)).toString();
        state.getter_state = GETTER_STATE.GET_SUCCESS;
        return state;
    }

    /**
     * The session token; pending while the platform is stopped, the identity cleared or nobody
     * signed in.
     */
    public static synchronized BbmTokenState getBbmTokenState() {
        BbmTokenState state = new BbmTokenState();
        boolean known = !token.isEmpty() && signedIn();
        state.value = known ? token : "";
        state.getter_state = known ? GETTER_STATE.GET_SUCCESS : GETTER_STATE.GET_PENDING;
        return state;
    }

    /** The user's pin: eight hex digits made from the user's ecoid; pending while nobody signed in. */
    public static PinState getPinState() {
        PinState state = new PinState();
        BbidPropertiesState properties = getBbidPropertiesState();
        if (properties.getter_state == GETTER_STATE.GET_SUCCESS) {
            state.pin = String.format(Locale.US, "%08X", properties.ecoid.hashCode());
            state.getter_state = GETTER_STATE.GET_SUCCESS;
        }
        return state;
    }

    /**
     * Looks up the address of the host that the bbm.publicip.host setting names on a thread of its
     * own and hands it to the callback on the main thread ("" when it can't be resolved). Returns 0,
     * the request having started.
     */
    public static int getPublicIp(final PublicIpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip;
                try {
                    ip = InetAddress.getByName(System.getProperty(PUBLIC_IP_HOST, "localhost"))
                            .getHostAddress();
                } catch (UnknownHostException e) {
                    ip = "";
                }
                final String result = ip;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(result);
                    }
                });
            }
        }, "PublicIp").start();
        return 0;
    }

    public static synchronized void setPushToken(String token) {
        pushToken = token;
    }

    public static void set_network_interface(String type, String mccMnc, String msisdn) {
        reportStatus();
    }

    public static void set_network_interface_with_details(String ip, String type, String mccMnc,
            String msisdn, String imei) {
        reportStatus();
    }
}
