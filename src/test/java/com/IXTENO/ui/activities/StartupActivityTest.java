package com.IXTENO.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.StartApp;
import com.IXTENO.nativeservice.AuthStatus;
import com.IXTENO.setup.LoadingActivity;
import com.IXTENO.setup.SetupScreen;

import java.time.Duration;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: the launcher splash waits for the service, asks setup for the active screen
 * and, for a user who has no ID account signed in, goes through the sign-in wrapper to the ID
 * sign-in screen, with no verified account; once the ID library signs the user in, the core
 * gets the account's credentials, and once setup is done it opens the main screen under the
 * first-launch overlay. Each test is a new process, so the sign-in of the first test is gone in
 * the next.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartupActivityTest {

    @Test
    public void aSignInGivesTheUserAPin() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        assertFalse(verified());

        // The ID library's sign-in page completes, as its redirect does.
        ServiceAlaska.signIn();
        ServiceAlaska.awaitCore();
        assertTrue(verified());
    }

    /** After sign-in the loading screen asks "Find friends" once: one OK moves on. */
    @Test
    public void loadingScreenAsksFindFriendsOnce() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.signIn();
        ServiceAlaska.awaitCore();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The address book's look-up is given its ten seconds before setup moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ServiceAlaska.awaitCore();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(loading.isFinishing());
    }

    /** Whether the core holds the signed-in account's credentials as verified. */
    private static boolean verified() {
        return "Verified".equals(Alaska.getMessageModel().getGlobal("bbidState").getData().optString("credentials"));
    }

    @Test
    public void newUserIsSentToTheIdSignIn() throws Exception {
        Activity reached = StartApp.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));

        AuthStatus auth = Alaska.getInstance().getListenerDelegate();
        assertTrue(String.valueOf(auth),
                auth == AuthStatus.NO_USER_ACCOUNT || auth == AuthStatus.NOT_AUTHORIZED);
        assertEquals(SetupScreen.STATE_BBID_REGISTRATION, Alaska.setupManager.getActiveScreen().screen);
        assertFalse(verified());
        // The ID sign-in trusts no server here, so it gives its failure back to setup's sign-in
        // wrapper, which shows its error screen.
        assertEquals(BbidErrorActivity.class, reached.getClass());
    }

    @Test
    public void splashAndLoadingScreensShowTheirLayouts() {
        ViewGroup splash = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(StartupActivity.class)
                .create().get().findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) splash.findViewById(1)).getDrawable());
        assertTrue(splash.getChildAt(1) instanceof ProgressBar);

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).create().get();
        assertNotNull((TextView) loading.findViewById(R.id.loading_title));
        assertNotNull(loading.findViewById(R.id.feature_voice));
        assertNotNull(loading.findViewById(R.id.feature_stickers));
        assertNotNull(loading.findViewById(R.id.feature_briroto));
    }

    /** Once setup reports success, the main screen opens with the first-launch overlay over it. */
    @Test
    public void setupDoneOpensMainScreenUnderTheFirstLaunchOverlay() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).create().get();
        startup.onActivityResult(0, 202, null);
        // The last one started, the overlay, is on top.
        assertEquals(FirstLaunchOverlayActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }
}
