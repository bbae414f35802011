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
    // Origins ("https://host:port"), alone and with each prefix of the visited paths, visited by
    // the identity screens of this process.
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
            String origin = uri.getScheme() + "://" + uri.getEncodedAuthority();
            String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
            synchronized (trackedOrigins) {
                trackedOrigins.add(origin);
                for (int i = 1; i <= path.length(); i++) {
                    if (i == path.length() || path.charAt(i) == '/') {
                        trackedOrigins.add(origin + path.substring(0, i));
                    }
                }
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
                Uri originUri = Uri.parse(origin);
                String host = originUri.getHost();
                String path = originUri.getEncodedPath();
                if (path == null || path.isEmpty()) {
                    path = "/";
                }
                for (String cookie : cookies.split(";")) {
                    String cookieName = cookie.split("=", 2)[0].trim();
                    if (!cookieName.isEmpty()) {
                        String expired = cookieName + "=; Max-Age=0; Path=" + path;
                        cookieManager.setCookie(origin, expired);
                        for (String domain = host; domain != null;
                                domain = domain.indexOf('.') < 0
                                        ? null : domain.substring(domain.indexOf('.') + 1)) {
                            cookieManager.setCookie(origin, expired + "; Domain=" + domain);
                        }
                    }
                }
            }
            Ln.t("CookieTracker request_id=%s - cleared the cookies of %d locations", requestId,
                    trackedOrigins.size());
            trackedOrigins.clear();
        }
        cookieManager.flush();
    }
}
