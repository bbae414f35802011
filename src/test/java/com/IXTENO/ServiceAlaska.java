package com.IXTENO;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Alaska as Android runs it: Robolectric creates no service on its own, so here a bind to
 * BbmService is answered with that service's binder, and {@link #runStartedServices} creates and
 * starts each service that the app has asked to start. robolectric.properties makes it the
 * application of every test.
 */
public class ServiceAlaska extends Alaska {

    private final Map<String, ServiceController<? extends Service>> services =
            new HashMap<String, ServiceController<? extends Service>>();

    @Override
    public void onCreate() {
        ServiceController<BbmService> bbmService = Robolectric.buildService(BbmService.class);
        services.put(BbmService.class.getName(), bbmService);
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, BbmService.class), bbmService.get().onBind(null));
        super.onCreate();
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
            if (!alaska.created.containsKey(name)) {
                alaska.created.put(name, Boolean.TRUE);
                service.create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    private final Map<String, Boolean> created = new HashMap<String, Boolean>();
}
