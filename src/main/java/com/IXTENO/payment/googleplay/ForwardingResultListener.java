/*
 * Relays a finished inventory query to every listener in the controller's listener list, then has
 * the controller start another asynchronous inventory query.
 */
package com.IXTENO.payment.googleplay;

import java.util.List;

final class ForwardingResultListener implements InventoryQueryListener
{
    /**
     * Read from controller.listenerList once at construction, so a later reassignment of that
     * field is not seen here.
     */
    private final List<InventoryQueryListener> listeners;

    final GooglePlayMethod controller;

    ForwardingResultListener(final GooglePlayMethod controller)
    {
        this.controller = controller;

        listeners = controller.listenerList;
    }

    @Override
    public final void onQueryFinished(IabResult iabResult, Inventory skuInvent, Inventory subInvent)
    {
        GooglePlayMethod.markInventoryPending(controller);

        if (listeners != null) {
            for (InventoryQueryListener l : listeners) {
                l.onQueryFinished(iabResult, skuInvent, subInvent);
            }
        }

        controller.queryInventoryAsync();
    }
}
