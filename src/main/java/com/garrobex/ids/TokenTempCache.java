package com.garrobex.ids;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The RP tokens (one per applies-to URN) with their parameters and expiry. They are held in memory
 * and, encrypted, in IDS storage under the token name, so they outlive the process until the
 * next boot (IDS flushes them then). IDS creates one instance at init; callers lock on it around
 * a check and the read that follows.
 */
final class TokenTempCache {
    private static final String[][] tokenNames = {
            { "urn:bbid:v1:bbmalaska", "BBM_TOKEN" },
            { "urn:bbid:v1:sipalaska", "SIP_TOKEN" },
            { "urn:bbid:v1:bbmchannels-alaska", "CHANNELS_TOKEN" },
            { "urn:bbid:v1:dreams-ad-alaska", "DREAMS_ADS_TOKEN" },
            { "urn:bbid:v1:dreams-tag-alaska", "DREAMS_TAG_TOKEN" },
            { "urn:bbid:v1:icrs-xplatform", "ICRS_XPLAT_TOKEN" },
            { "urn:bbid:v1:gist-xplatform", "GIST_XPLAT_TOKEN" } };

    private static final class Entry {
        final String token;
        final TokenParam[] params;
        // elapsedRealtime in ms, or -1 when the token came without a lifetime
        final long expiry;

        Entry(String token, TokenParam[] params, long expiry) {
            this.token = token;
            this.params = params;
            this.expiry = expiry;
        }
    }

    private static final Map<String, Entry> tokens = new HashMap<String, Entry>();

    /**
     * The storage name of the token for the URN (e.g. "BBM_TOKEN"); an unknown URN is its own
     * name.
     */
    static String getTokenName(String appliesTo) {
        for (String[] pair : tokenNames) {
            if (pair[0].equals(appliesTo)) {
                return pair[1];
            }
        }
        return appliesTo;
    }

    /**
     * True while a token for the URN is held and has not expired.
     */
    static synchronized boolean isTokenValid(String appliesTo) {
        Entry entry = get(appliesTo);
        return entry != null && (entry.expiry < 0 || SystemClock.elapsedRealtime() < entry.expiry);
    }

    static synchronized String getToken(String appliesTo) {
        Entry entry = get(appliesTo);
        return entry == null ? null : entry.token;
    }

    static synchronized TokenParam[] getTokenParams(String appliesTo) {
        Entry entry = get(appliesTo);
        return entry == null ? null : entry.params;
    }

    /**
     * Drops the token from memory and from storage.
     */
    static synchronized void clearToken(String appliesTo) {
        String name = getTokenName(appliesTo);
        tokens.remove(name);
        BBIDStorage storage = IDS.getStorage();
        if (storage != null) {
            storage.clearRpTokenInfo(name);
        }
    }

    /**
     * Keeps the token of a token response. Every other field of the response becomes a parameter
     * named in upper case ("token_secret" gives TOKEN_SECRET), decoded; expires_in gives the
     * lifetime in seconds. Returns the parameters.
     */
    static synchronized TokenParam[] addToken(String appliesTo, String token, Map<String, String> params) {
        List<TokenParam> tokenParams = new ArrayList<TokenParam>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("token") && param.getValue() != null) {
                tokenParams.add(new TokenParam(param.getKey().toUpperCase(Locale.US),
                        IDS.urlDecode(param.getValue())));
            }
        }
        TokenParam[] result = tokenParams.toArray(new TokenParam[tokenParams.size()]);
        put(appliesTo, token, result, IDS.urlDecode(params.get("expires_in")));
        return result;
    }

    /**
     * Keeps a token with its secret and its lifetime in seconds as TOKEN_SECRET and EXPIRES_IN.
     */
    static synchronized void saveToken(String appliesTo, String token, String tokenSecret, String expiresIn) {
        put(appliesTo, token, new TokenParam[] { new TokenParam("TOKEN_SECRET", tokenSecret),
                new TokenParam("EXPIRES_IN", expiresIn) }, expiresIn);
    }

    private static void put(String appliesTo, String token, TokenParam[] params, String expiresIn) {
        long expiry = -1L;
        if (expiresIn != null) {
            try {
                expiry = SystemClock.elapsedRealtime() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException e) {
                Ln.w("TokenTempCache - unreadable expires_in for %s", getTokenName(appliesTo));
            }
        }
        Entry entry = new Entry(token, params, expiry);
        String name = getTokenName(appliesTo);
        tokens.put(name, entry);
        try {
            JSONObject values = new JSONObject();
            for (TokenParam param : params) {
                values.put(param.name, param.value);
            }
            JSONObject stored = new JSONObject().put("token", token).put("expiry", expiry).put("params", values);
            BBIDStorage storage = IDS.getStorage();
            storage.prefs.edit().putString(name, storage.encrypt(stored.toString())).commit();
        } catch (JSONException e) {
            Ln.w(e, "TokenTempCache - cannot store %s", name);
        }
    }

    /**
     * The entry in memory, else the one in storage; null when neither holds one or the stored one
     * is unreadable.
     */
    private static Entry get(String appliesTo) {
        String name = getTokenName(appliesTo);
        Entry entry = tokens.get(name);
        BBIDStorage storage = IDS.getStorage();
        if (entry != null || storage == null) {
            return entry;
        }
        String stored = storage.decrypt(storage.prefs.getString(name, null));
        if (stored == null) {
            return null;
        }
        try {
            JSONObject values = new JSONObject(stored);
            JSONObject storedParams = values.getJSONObject("params");
            List<TokenParam> params = new ArrayList<TokenParam>();
            for (Iterator<String> keys = storedParams.keys(); keys.hasNext();) {
                String key = keys.next();
                params.add(new TokenParam(key, storedParams.getString(key)));
            }
            entry = new Entry(values.getString("token"), params.toArray(new TokenParam[params.size()]),
                    values.getLong("expiry"));
            tokens.put(name, entry);
            return entry;
        } catch (JSONException e) {
            Ln.w(e, "TokenTempCache - stored %s is unreadable", name);
            return null;
        }
    }
}
