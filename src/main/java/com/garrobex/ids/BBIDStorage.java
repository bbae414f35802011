package com.garrobex.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * What the identity service keeps on the device: the app GUID, the session (nonce, server entropy
 * and refresh token), the challenge code, the user's properties with their expiry, the RP tokens,
 * the black and back off lists and the request back off. Secrets are stored encrypted with a key
 * made from the client id and the app GUID, so a change of client id leaves them unreadable (IDS
 * checks this with its magic word and flushes them). Times are milliseconds of
 * SystemClock.elapsedRealtime; IDS flushes what depends on them at every boot.
 */
class BBIDStorage {
    private static final String PREFS_NAME = "com.garrobex.ids.BBIDStorage";

    private static final String KEY_NONCE = "nonce";
    private static final String KEY_SERVER_ENTROPY = "server_entropy";
    private static final String KEY_REQ_TOKEN = "req_token";
    private static final String KEY_PROPERTIES = "user_properties";
    private static final String KEY_PROPERTIES_EXPIRY = "user_properties_expiry";
    private static final String KEY_BLACK_LIST = "token_black_list";
    private static final String KEY_BACK_OFF_LIST = "token_back_off_list";
    private static final String KEY_REQ_BACK_OFF_CONFIG = "req_back_off_config";
    private static final String KEY_REQUEST_BACK_OFF = "request_back_off";

    private static final SecureRandom random = new SecureRandom();

    final SharedPreferences prefs;

    /**
     * The client id (IDS_OPT_CLIENT_ID): it goes into the Authorization header and into the
     * storage key.
     */
    String clientId;

    // The session as last read from or written to prefs; loaded on first use and by refresh.
    private boolean sessionLoaded = false;
    private String nonce;
    private String serverEntropy;
    private String reqToken;

    BBIDStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    String getAppGuid() {
        return prefs.getString("app_guid", null);
    }

    /**
     * Encrypts with AES-GCM under the current key. The result is the Base64 of the random IV
     * followed by the cipher text.
     */
    String encrypt(String plain) {
        try {
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(StringUtils.toUtf8Bytes(plain));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return StringUtils.toBase64String(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("BBIDStorage - cannot encrypt", e);
        }
    }

    /**
     * Returns null when the value was not made by encrypt under the current key.
     */
    String decrypt(String sealed) {
        if (sealed == null) {
            return null;
        }
        try {
            byte[] in = StringUtils.fromBase64(sealed);
            if (in.length < 12) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Ln.w("BBIDStorage - cannot decrypt a stored value");
            return null;
        }
    }

    private SecretKeySpec key() throws GeneralSecurityException {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] digest = sha.digest(StringUtils.toUtf8Bytes(clientId + ":" + getAppGuid()));
        return new SecretKeySpec(digest, "AES");
    }

    private String getSecret(String key) {
        return decrypt(prefs.getString(key, null));
    }

    private void putSecret(SharedPreferences.Editor editor, String key, String value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, encrypt(value));
        }
    }

    /**
     * Reads the session again from prefs, so that the values read next come from one state.
     */
    synchronized void refresh() {
        nonce = getSecret(KEY_NONCE);
        serverEntropy = getSecret(KEY_SERVER_ENTROPY);
        reqToken = getSecret(KEY_REQ_TOKEN);
        sessionLoaded = true;
    }

    synchronized String getNonce() {
        if (!sessionLoaded) {
            refresh();
        }
        return nonce;
    }

    synchronized String getServerEntropy() {
        if (!sessionLoaded) {
            refresh();
        }
        return serverEntropy;
    }

    /**
     * The refresh token of the session; null when no user is signed in.
     */
    synchronized String getReqToken() {
        if (!sessionLoaded) {
            refresh();
        }
        return reqToken;
    }

    /**
     * Replaces the whole session; three nulls end it.
     */
    synchronized void storeSessionState(String nonce, String serverEntropy, String reqToken) {
        SharedPreferences.Editor editor = prefs.edit();
        putSecret(editor, KEY_NONCE, nonce);
        putSecret(editor, KEY_SERVER_ENTROPY, serverEntropy);
        putSecret(editor, KEY_REQ_TOKEN, reqToken);
        editor.commit();
        this.nonce = nonce;
        this.serverEntropy = serverEntropy;
        this.reqToken = reqToken;
        sessionLoaded = true;
    }

    /**
     * The challenge code of the account on this device, kept after the session ends; null when
     * there is no account.
     */
    String getChallengeCode() {
        return getSecret("challenge_code");
    }

    /**
     * The RP token stored under the token name (see TokenTempCache.getTokenName) is removed.
     */
    void clearRpTokenInfo(String tokenName) {
        prefs.edit().remove(tokenName).commit();
    }

    /**
     * True while stored properties have not expired. Properties that came without a lifetime stay
     * valid until they are cleared.
     */
    boolean isPropertyValid() {
        if (!prefs.contains(KEY_PROPERTIES)) {
            return false;
        }
        long expiry = prefs.getLong(KEY_PROPERTIES_EXPIRY, -1L);
        return expiry < 0 || SystemClock.elapsedRealtime() < expiry;
    }

    /**
     * The stored properties among the names, in the order of the names; names with no stored
     * value are left out. Null when no properties are stored.
     */
    Property[] getUserProperties(String[] names) {
        String stored = getSecret(KEY_PROPERTIES);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject values = new JSONObject(stored);
            List<Property> found = new ArrayList<Property>();
            for (String name : names) {
                if (values.has(name)) {
                    found.add(new Property(name, values.getString(name)));
                }
            }
            return found.toArray(new Property[found.size()]);
        } catch (JSONException e) {
            Ln.w(e, "BBIDStorage - stored properties are unreadable", new Object[0]);
            return null;
        }
    }

    /**
     * Stores every field of a properties response, decoded, for the lifetime its expires_in gives
     * in seconds.
     */
    void storeUserProperties(Map<String, String> params) {
        List<Property> properties = new ArrayList<Property>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                properties.add(new Property(param.getKey(), IDS.urlDecode(param.getValue())));
            }
        }
        long expiresIn = -1L;
        try {
            String expires = params.get("expires_in");
            if (expires != null) {
                expiresIn = Long.parseLong(IDS.urlDecode(expires));
            }
        } catch (NumberFormatException e) {
            Ln.w("BBIDStorage - properties came with an unreadable expires_in");
        }
        saveProperties(properties.toArray(new Property[properties.size()]), expiresIn);
    }

    /**
     * Replaces the stored properties. They expire after expiresIn seconds; -1 means no lifetime
     * was given. Null entries are skipped.
     */
    void saveProperties(Property[] properties, long expiresIn) {
        JSONObject values = new JSONObject();
        try {
            for (Property property : properties) {
                if (property != null) {
                    values.put(property.name, property.value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        long expiry = expiresIn < 0 ? -1L : SystemClock.elapsedRealtime() + expiresIn * 1000L;
        prefs.edit().putString(KEY_PROPERTIES, encrypt(values.toString()))
                .putLong(KEY_PROPERTIES_EXPIRY, expiry).commit();
    }

    void clearUserProperties() {
        prefs.edit().remove(KEY_PROPERTIES).remove(KEY_PROPERTIES_EXPIRY).commit();
    }

    /**
     * A copy of the stored black list that the caller may change; null when none is stored.
     */
    Set<String> getTokenBlackList() {
        return getList(KEY_BLACK_LIST);
    }

    Set<String> getTokenBackOffList() {
        return getList(KEY_BACK_OFF_LIST);
    }

    void saveBlackList(Set<String> list) {
        prefs.edit().putStringSet(KEY_BLACK_LIST, new HashSet<String>(list)).commit();
    }

    void saveBackOffList(Set<String> list) {
        prefs.edit().putStringSet(KEY_BACK_OFF_LIST, new HashSet<String>(list)).commit();
    }

    void clearTokenBlackList() {
        prefs.edit().remove(KEY_BLACK_LIST).commit();
    }

    void clearTokenBackOffList() {
        prefs.edit().remove(KEY_BACK_OFF_LIST).commit();
    }

    private Set<String> getList(String key) {
        Set<String> stored = prefs.getStringSet(key, null);
        return stored == null ? null : new TreeSet<String>(stored);
    }

    /**
     * The request back off length in seconds that the server last set; 0 when none was set.
     */
    long getReqBackOffConfig() {
        return prefs.getLong(KEY_REQ_BACK_OFF_CONFIG, 0L);
    }

    void setReqBackOffConfig(long seconds) {
        prefs.edit().putLong(KEY_REQ_BACK_OFF_CONFIG, seconds).commit();
    }

    /**
     * The request back off entry ("Version:Expires:HTTP status"), or null.
     */
    String getRequestBackOff() {
        return prefs.getString(KEY_REQUEST_BACK_OFF, null);
    }

    void setRequestBackOff(String entry) {
        prefs.edit().putString(KEY_REQUEST_BACK_OFF, entry).commit();
    }

    void clearRequestBackOff() {
        prefs.edit().remove(KEY_REQUEST_BACK_OFF).commit();
    }
}
