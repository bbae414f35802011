package com.garrobex.ids;

import java.util.ArrayList;
import java.util.List;

/**
 * The callbacks registered through IDS.ids_register_notifier, per change type. A caller can hold
 * one callback per type; adding returns 0, or -1 when the caller was registered already, and
 * removing returns 0, or -1 when it was not.
 */
final class NotificationManager {
    private static final class Notifier {
        final int change;
        final String caller;
        final INotificationCallback callback;

        Notifier(int change, String caller, INotificationCallback callback) {
            this.change = change;
            this.caller = caller;
            this.callback = callback;
        }
    }

    private static final List<Notifier> notifiers = new ArrayList<Notifier>();

    private NotificationManager() {
    }

    static synchronized int addNotifier(int change, String caller, INotificationCallback callback) {
        if (callback == null || find(change, caller) != null) {
            return -1;
        }
        notifiers.add(new Notifier(change, caller, callback));
        return 0;
    }

    static synchronized int removeNotifier(int change, String caller, INotificationCallback callback) {
        Notifier notifier = find(change, caller);
        if (notifier == null) {
            return -1;
        }
        notifiers.remove(notifier);
        return 0;
    }

    /**
     * Calls every callback registered for the change type with (type, info, result).
     */
    static void notifyChange(int change, String info, int result) {
        List<Notifier> targets = new ArrayList<Notifier>();
        synchronized (NotificationManager.class) {
            for (Notifier notifier : notifiers) {
                if (notifier.change == change) {
                    targets.add(notifier);
                }
            }
        }
        for (Notifier notifier : targets) {
            notifier.callback.call(change, info, result);
        }
    }

    private static Notifier find(int change, String caller) {
        for (Notifier notifier : notifiers) {
            if (notifier.change == change && notifier.caller.equals(caller)) {
                return notifier;
            }
        }
        return null;
    }
}
