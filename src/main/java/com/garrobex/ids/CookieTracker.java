package com.garrobex.ids;

import android.net.Uri;
import android.webkit.CookieManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the identity pages' cookies apart from one flow to the next: the sites that a flow's
 * WebView visited are remembered, and the next flow clears their cookies before its first page
 * loads. Cookies of other sites that the app's WebViews visit are left alone.
 */
final class CookieTracker {
    // Origins ("https://host:port") visited by the identity screens of this process.
    private static final Set<String> trackedOrigins = new LinkedHashSet<String>();

    private final CookieManager cookieManager = CookieManager.getInstance();

    void setAcceptCookies() {
        cookieManager.setAcceptCookie(true);
    }

    /**
     * Remembers the site of a URL that the WebView requests or navigates to.
     */
    void trackUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null && uri.getEncodedAuthority() != null) {
            synchronized (trackedOrigins) {
                trackedOrigins.add(uri.getScheme() + "://" + uri.getEncodedAuthority());
            }
        }
    }

    /**
     * Expires every cookie of the remembered sites.
     */
    void clearCookies(RequestId requestId) {
        synchronized (trackedOrigins) {
            for (String origin : trackedOrigins) {
                String cookies = cookieManager.getCookie(origin);
                if (cookies == null) {
                    continue;
                }
                for (String cookie : cookies.split(";")) {
                    String cookieName = cookie.split("=", 2)[0].trim();
                    if (!cookieName.isEmpty()) {
                        cookieManager.setCookie(origin, cookieName + "=; Max-Age=0");
                    }
                }
            }
            Ln.t("CookieTracker request_id=%s - cleared the cookies of %d sites", requestId,
                    trackedOrigins.size());
            trackedOrigins.clear();
        }
        cookieManager.flush();
    }
}
