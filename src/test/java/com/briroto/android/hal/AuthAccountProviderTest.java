/*
 * Checks that AuthAccountProvider's request broadcast reaches a receiver only after the app holds
 * PERMISSION_AUTH. A receiver registered for ACTION_AUTH_REQUEST records each EXTRA_BODY it gets.
 * The main looper is idled after each create so that Robolectric delivers pending broadcasts
 * before the count is checked.
 */
package com.briroto.android.hal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The library's account request to other apps: the request carries the token that its answer
 * must show, so only apps holding the auth permission hear it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthAccountProviderTest {

    @Test
    public void accountRequestReachesOnlyAppsHoldingThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<String>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra(AuthAccountProvider.EXTRA_BODY));
            }
        }, new IntentFilter(AuthAccountProvider.ACTION_AUTH_REQUEST));
        AuthAccountProvider provider = new AuthAccountProvider(app, HalFactory.createHandler(), "app");

        // Without the permission, create still returns true, yet the receiver hears nothing.
        assertTrue(provider.create("uri"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, heard.size());

        // cancel runs before the second create, which is made after the permission is granted and
        // is heard once.
        provider.cancel();
        shadowOf(app).grantPermissions(AuthAccountProvider.PERMISSION_AUTH);
        assertTrue(provider.create("uri"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        // The body carries the provider's _token, which is read straight from the field.
        assertTrue(heard.get(0).contains(provider._token));
    }
}
