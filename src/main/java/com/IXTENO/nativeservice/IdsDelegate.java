/*
 * Turns platform IDS callbacks into invalidations of NativeServiceLayer.serviceStateNotifier, so
 * the shunt state is recomputed. A pin update also pushes the new pin to the context collector,
 * but only when the getter reports success.
 */
package com.IXTENO.nativeservice;

import com.rim.bbm.BbmPlatformService;

final class IdsDelegate implements BbmPlatformService.IDSDelegate {
    final NativeServiceLayer service;

    IdsDelegate(NativeServiceLayer service) {
        this.service = service;
    }

    @Override
    public final void onIdsErrorStateChange() {
        notifyAuthChanged();
    }

    @Override
    public final void pinUpdated(BbmPlatformService.PinState newPin) {
        if (newPin.getter_state == BbmPlatformService.GETTER_STATE.GET_SUCCESS) {
            service.setToken(newPin.pin);
        }
        // Invalidated even when fetching the pin failed, so the state reflects that outcome too.
        notifyAuthChanged();
    }

    @Override
    public final void bbmTokenUpdated(BbmPlatformService.BbmTokenState newBbmToken) {
        notifyAuthChanged();
    }

    @Override
    public final void bbidPropertiesUpdated(BbmPlatformService.BbidPropertiesState newProperties) {
        notifyAuthChanged();
    }

    private void notifyAuthChanged() {
        service.serviceStateNotifier.invalidate();
    }
}
