/*
 * Extends the public GBriroto contract with partner-level access to the object's internal managers
 * and server settings. Each setting here comes as a pair of a setter and a query for the same
 * value: enablePushEchoing with isPushEchoingEbabled, enableAccountSharing with
 * isAccountSharingEnabled, and each logging-level override with its getter.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GContextHolder;

/**
 * Partner-level view of GBriroto that exposes internal managers, server settings, device token
 * handling and logging level overrides.
 */
public interface GBrirotoPartner extends GBriroto {
    GContextHolder getContextHolder();
    GDiagnosticsManager getDiagnosticsManager();
    GRecipientsManager getRecipientsManager();
    GPlacesManager getPlacesManager();
    GImageCache getImageCache();
    GMessagesManager getMessagesManager();
    String getBaseUrl();
    String getApiKey();
    String getPrefix();
    boolean hasValidDeviceToken();
    void handleRemoteNotification(String body);
    /**
     * One overload of handleRemoteNotification takes only the notification body, and this one also
     * takes a link.
     */
    void handleRemoteNotification(String body, String link);
    boolean postMessage(String ticketId, long contactId, String email, GPrimitive data);
    void applyInitialProfile(String name, String image);
    void enablePushEchoing(boolean enable);
    boolean isPushEchoingEbabled();
    void enableAccountSharing(boolean enable);
    boolean isAccountSharingEnabled();
    void registerDeviceToken(String token);
    void unregisterDeviceToken();
    void overrideFileLoggingLevel(int level);
    int getFileLoggingLevel();
    void overrideDebugLoggingLevel(int level);
    int getDebugLoggingLevel();
}
