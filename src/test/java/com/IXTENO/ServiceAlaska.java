package com.IXTENO;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.IXTENO.call.CallManager;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.goods.server.GoodsServer;
import com.IXTENO.payment.goods.GoodsUrls;
import com.IXTENO.nativeservice.ManagedConnection;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.server.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import sun.misc.Unsafe;

/**
 * Alaska as Android runs it: Robolectric creates no service on its own, so here a bind to
 * BbmService is answered with that service's binder, and {@link #runStartedServices} creates and
 * starts each service that the app has asked to start (once after onCreate, on the main looper);
 * the location library's stand-in server runs on this machine. robolectric.properties makes it the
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
        forgetProcessSingletons();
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
        super.onCreate();
        pointInviteManagerAtThisProcess();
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
                service.create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        pointConfigAtGoods(app);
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
     * InviteManager keeps, in a constant, the models of the process that first used it; a new
     * process would start it anew, so here it is pointed at this one's models and its instance
     * dropped. (The constant can only be written through Unsafe.)
     */
    private static void pointInviteManagerAtThisProcess() {
        try {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            Field app = InviteManager.class.getDeclaredField("app");
            unsafe.putObjectVolatile(unsafe.staticFieldBase(app), unsafe.staticFieldOffset(app), getModels());
            Field instance = InviteManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
            for (String name : new String[] {"stickerUrlPrefix", "partnerBaseUrl"}) {
                Field field = GoodsUrls.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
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
     * singletons that hold the previous test's application (the CallManager, with its phone
     * listener, the address book's contacts manager, and the app's connections to the previous
     * test's core) are dropped, as a new
     * process would start without them.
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
        try {
            Field callManager = CallManager.class.getDeclaredField("instance");
            callManager.setAccessible(true);
            callManager.set(null, null);
            Field addressBook = Alaska.class.getDeclaredField("icebergRegistry");
            addressBook.setAccessible(true);
            addressBook.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
