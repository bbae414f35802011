package com.IXTENO;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.IXTENO.async.SwitchingValue;
import com.IXTENO.call.CallManager;
import com.IXTENO.goods.server.GoodsServer;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.nativeservice.ManagedConnection;
import com.IXTENO.nativeservice.NativeServiceLayer;
import com.IXTENO.nativeservice.ShuntState;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.payment.goods.GoodsUrls;
import com.IXTENO.payment.googleplay.GooglePlayMethod;
import com.IXTENO.ui.activities.ConversationActivity;
import com.IXTENO.ui.activities.MainActivity;
import com.android.calendar.CalendarStoreStandIn;
import com.android.vending.billing.InAppBillingStandIn;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.server.StandInServer;
import com.garrobex.ids.IDS;
import com.garrobex.ids.UserAuthState;
import com.rim.bbm.BbmMediaCallService;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import sun.misc.Unsafe;

/**
 * Alaska as Android runs it: Robolectric creates no service on its own, so here a bind to
 * BbmService is answered with that service's binder (and one to the Play Store's billing service
 * with that service's stand-in), and {@link #runStartedServices} creates and starts each service
 * that the app has asked to start (once after onCreate, on the main looper); the location
 * library's stand-in server runs on this machine. robolectric.properties makes it the
 * application of every test.
 */
public class ServiceAlaska extends Alaska {

    private final Map<String, ServiceController<? extends Service>> services =
            new HashMap<String, ServiceController<? extends Service>>();
    /** The services created so far: each is created once, then only started again. */
    private final Set<String> created = new HashSet<String>();

    /** The location library's server, started once on this machine; briroto.server names it. */
    public static StandInServer locationServer;
    /** The goods server replacement on this machine, started once for all tests. */
    private static GoodsServer goodsServer;

    @Override
    public void onCreate() {
        // Robolectric's clock starts near 1970 and is Android's wall clock: it reads the real time,
        // as the app's own clock and the core's do. Delayed tasks still run by the looper's time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        forgetProcessSingletons();
        // The device's calendar store, which every Android device has and Robolectric lacks.
        Robolectric.setupContentProvider(CalendarStoreStandIn.class, CalendarStoreStandIn.AUTHORITY);
        if (locationServer == null) {
            try {
                locationServer = StandInServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BrirotoFactory.SERVER_PROPERTY, "http://localhost:" + locationServer.getPort());
        }
        serveGoods();
        ServiceController<BbmService> bbmService = Robolectric.buildService(BbmService.class);
        services.put(BbmService.class.getName(), bbmService);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, BbmService.class), bbmService.get().onBind(null));
        serveBilling();
        super.onCreate();
        forgetModels();
        // As on a device, the services that the app started come up once its main thread is free.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    runStartedServices(ServiceAlaska.this);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /** Creates (once) and starts each service that the app has started since the last call. */
    public static void runStartedServices(Application app) throws Exception {
        ServiceAlaska alaska = (ServiceAlaska) app;
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null;
                intent = shadowOf(app).getNextStartedService()) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = alaska.services.get(name);
            if (service == null) {
                service = Robolectric.buildService(
                        Class.forName(name).asSubclass(Service.class), intent);
                alaska.services.put(name, service);
            }
            if (alaska.created.add(name)) {
                service.get().onCreate();
            }
            service.get().onStartCommand(intent, 0, 1);
        }
        // The config names the goods server before the looper runs what the services queued: a
        // store fetch that finished meanwhile would read GoodsUrls' https default without it.
        pointConfigAtGoods(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the core's answers are all read: they are decoded on the app's
     * "JSON decoder" thread and handed to the main looper.
     */
    public static void awaitCore() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, round = 0; quiet < 3 && round < 500; round++) {
            looper.idleFor(Duration.ofSeconds(2));
            Thread.sleep(20);
            boolean decoderWaiting = true;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("JSON decoder") && thread.getState() != Thread.State.WAITING) {
                    decoderWaiting = false;
                }
            }
            quiet = decoderWaiting && looper.isIdle() ? quiet + 1 : 0;
        }
    }

    /**
     * The ID library signs the user in, as its sign-in page's redirect completes it, with the
     * display name the page showed.
     */
    public static void signIn() throws ReflectiveOperationException {
        Method getInstance = IDS.class.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Method setBbmdn = IDS.class.getDeclaredMethod("setBbmdn", String.class);
        setBbmdn.setAccessible(true);
        setBbmdn.invoke(getInstance.invoke(null), "Alex");
        Method setState = UserAuthState.class.getDeclaredMethod("setState", UserAuthState.AuthState.class);
        setState.setAccessible(true);
        setState.invoke(null, UserAuthState.AuthState.AUTHENTICATED);
    }

    /**
     * The chat with a contact, Ann, at the given URI, opened as the contact list's "start chat"
     * opens it: MainActivity.startChat finds or starts the conversation and starts
     * ConversationActivity on it.
     */
    public static ActivityController<ConversationActivity> openChat(String contactUri) throws Exception {
        getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(new JSONObject()
                .put("uri", contactUri).put("displayName", "Ann").put("pin", "2A0000AA")), "user"));
        awaitCore();
        Activity contacts = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.startChat(contacts, contactUri);
        awaitCore();
        return Robolectric.buildActivity(ConversationActivity.class, shadowOf(contacts).getNextStartedActivity()).setup();
    }

    /**
     * The goods server can't be had here: its replacement runs on this machine and goods.server
     * names it. The app reaches it as a development build does (no crash reporting), through the
     * bbmcore.cfg that GoodsUrls reads; a new process reads that file anew.
     */
    private static void serveGoods() {
        try {
            if (goodsServer == null) {
                goodsServer = GoodsServer.start(0, GoodsServer.DATA);
            }
            System.setProperty("goods.server", "localhost:" + goodsServer.getPort());
            AppConfig.crashReportingEnabled = false;
            setStatic(GoodsUrls.class, "stickerUrlPrefix", null);
            setStatic(GoodsUrls.class, "partnerBaseUrl", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Play Store's billing service can't be had here: the app's bind to it is answered with
     * its stand-in, which answers unpaid.
     */
    private void serveBilling() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo billing = new ResolveInfo();
        billing.serviceInfo = new ServiceInfo();
        billing.serviceInfo.packageName = "com.android.vending";
        billing.serviceInfo.name = "InAppBillingService";
        shadowOf(getPackageManager()).addResolveInfoForIntent(bind, billing);
        try {
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(billing.serviceInfo.packageName, billing.serviceInfo.name),
                    new InAppBillingStandIn(InAppBillingStandIn.DATA));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The core's config, once the service has set up its files, names the goods server. */
    private static void pointConfigAtGoods(Application app) throws Exception {
        String url = "http://" + System.getProperty("goods.server") + "/goods/v3/";
        File config = new File(app.getFilesDir(), "bbmcore/bbmcore.cfg");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("[stickers]\nurlPrefix=" + url + "\n\n[partnerApp]\nbaseUrl=" + url + "\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each test is a new process, but Robolectric keeps the app's classes loaded between tests: the
     * process-wide state that a new process would not have is dropped: the CallManager (with its
     * phone listener), the app's connections to the previous test's core and the credentials it
     * last reported, the started platform and call engine, the ID library's initialised flag,
     * notifiers and sign-in state, the location library, the address book's contacts manager, the
     * log's open writer and the time the app started.
     */
    private static void forgetProcessSingletons() {
        conversationBus = new ManagedConnection();
        messageBus = new ManagedConnection();
        contactBus = new ManagedConnection();
        BrirotoManager briroto = BrirotoManager.getInstance();
        if (briroto.briroto != null) {
            briroto.briroto.stop();
            briroto.briroto = null;
        }
        contactCache = new SwitchingValue(new ShuntState());
        try {
            setStatic(CallManager.class, "instance", null);
            setStatic(BbmMediaCallService.class, "instance", null);
            setStatic(NativeServiceLayer.class, "platformStarted", false);
            setStatic(IDS.class, "initialized", false);
            ((Collection<?>) getStatic(Class.forName("com.garrobex.ids.NotificationManager"), "notifiers")).clear();
            Method initState = UserAuthState.class.getDeclaredMethod("initState", UserAuthState.AuthState.class);
            initState.setAccessible(true);
            initState.invoke(null, UserAuthState.AuthState.NO_USER_ACC);
            setStatic(Alaska.class, "icebergRegistry", null);
            Closeable writer = (Closeable) getStatic(BbmLog.class, "writer");
            if (writer != null) {
                writer.close();
            }
            setStatic(BbmLog.class, "writer", null);
            setStatic(Alaska.class, "startTime", SystemClock.elapsedRealtime());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The classes that took the first process's models when loaded take this one's, and the
     * payment singletons (which read the models when loaded) start empty.
     */
    private static void forgetModels() {
        try {
            setStatic(InviteManager.class, "app", getModels());
            setStatic(InviteManager.class, "instance", null);
            setStatic(MainActivity.class, "dataStore", getModels().store);
            setStatic(PaymentController.class, "appCore", getMessageModel());
            setStatic(GooglePlayMethod.class, "eventTracker", getMessageModel());
            for (String name : new String[] {"paymentMethods", "paymentConfig", "restoreListener",
                    "purchaseCallback", "instance", "googlePlayMethod", "carrierBillingMethod"}) {
                setStatic(PaymentController.class, name, null);
            }
            setStatic(PaymentController.class, "instanceCount", 0);
            for (String name : new String[] {"handler", "callback", "purchaseListenerObj", "instance", "inventory"}) {
                setStatic(GooglePlayMethod.class, name, null);
            }
            setStatic(GooglePlayMethod.class, "setupDone", false);
            setStatic(GooglePlayMethod.class, "purchaseInProgress", false);
            GooglePlayMethod.purchasedCache.clear();
            GooglePlayMethod.ownedSkus.clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object getStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Sets a static field; one the class made final at load is written as a new process loads it. */
    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        if (!Modifier.isFinal(field.getModifiers())) {
            field.set(null, value);
            return;
        }
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }
}
