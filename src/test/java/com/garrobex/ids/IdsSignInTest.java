/*
 * Runs the identity service under Robolectric and checks the auth state and stored session that
 * each flow leaves behind, whether it goes through the sign-in and account screens, the core entry
 * points or the storage. Before each test, setUp loads the native library, holds back AsyncTask
 * work in pendingPings and restarts IDS with its private initialized flag cleared, so init runs
 * again for every test. Callbacks that may fire on other threads add their outcomes to a blocking
 * queue, which the tests read with nextOutcome or poll. tearDown drains the IDS worker and resets
 * the state to NO_USER_ACC. Most tests also read the challengeLock permit count: 0 while a screen
 * is open, 1 once it has ended.
 */
package com.garrobex.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The ID sign-in service as the app runs it: IDS started on the native stand-in, the sign-in and
 * account screens that the setup and settings open, and the state they leave behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IdsSignInTest {
    /**
     * Token name shared by the cache, get and clear tests; the cache entry and the requests use
     * the same value as their key.
     */
    private static final String BBM_TOKEN = "urn:bbid:v1:bbmalaska";
    /**
     * Stored as the server entropy; the redirects put it before the colon in the code parameter,
     * and the tests expect it back unchanged.
     */
    private static final String SERVER_ENTROPY = "AAECAwQFBgcICQoLDA0ODw==";

    /**
     * Blocking, so nextOutcome can wait up to 10 s for an outcome from another thread, while the
     * challenge tests poll it without waiting.
     */
    private final BlockingQueue<String> outcomes = new LinkedBlockingQueue<String>();
    /**
     * Holds the AsyncTask runnables that setUp intercepts; only the untrusted-server test runs
     * them, so in other tests the screens' pings never run.
     */
    private final List<Runnable> pendingPings = new ArrayList<Runnable>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Loaded before startIds below, so the library is in place when IDS starts.
        System.loadLibrary("ids");
        app = RuntimeEnvironment.getApplication();
        // Pings of the screens wait until a test runs them.
        ShadowPausedAsyncTask.overrideExecutor(pendingPings::add);
        // A fresh start for every test, on the application Robolectric made for it.
        startIds();
    }

    @After
    public void tearDown() throws Exception {
        WebActivity.releaseManageQueue();
        // Lets work that a test queued on the IDS worker finish before the next test.
        IDS.getWorkerExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
        // The auth state is shared and outlives this test instance, so it is reset here for the
        // next test.
        UserAuthState.initState(UserAuthState.AuthState.NO_USER_ACC);
    }

    /** Starts IDS as at process start, on this test's application. */
    private void startIds() throws Exception {
        // Clearing the private static flag by reflection lets IDS.init run again, so each call
        // works out the state afresh from what is in storage.
        Field initialized = IDS.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        IDS.init(app);
    }

    /**
     * Writes each failure as "failure <result> <info>", the form the assertions compare against.
     */
    private IFailureCallback failures() {
        return (requestId, result, info) -> outcomes.add("failure " + result + " " + info);
    }

    private String nextOutcome() throws InterruptedException {
        // Waits up to 10 s because callbacks may arrive on another thread; a null poll fails the
        // test with "no outcome".
        String outcome = outcomes.poll(10, TimeUnit.SECONDS);
        assertTrue("no outcome", outcome != null);
        return outcome;
    }

    /**
     * The caller extra marks the intent as coming from the app's own UI, which is how the setup
     * and settings open these screens.
     */
    private static Intent fromAppUi(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(IDS.IDS_INTENT_EXTRA_CALLER, IDS.IDS_INTENT_CALLER_BBM_UI);
    }

    @Test
    public void startDerivesTheStateFromWhatIsStored() throws Exception {
        // With nothing stored, the state starts as NO_USER_ACC.
        assertEquals(UserAuthState.AuthState.NO_USER_ACC, IDS.getCurrentAuthState());

        // After storing challenge data and restarting, init sees a full session and gives
        // AUTHENTICATED.
        IDS.getInstance().setChallengeData("nonce", SERVER_ENTROPY, "req-token", "challenge");
        startIds();
        assertEquals(UserAuthState.AuthState.AUTHENTICATED, IDS.getCurrentAuthState());
        assertEquals("req-token", IDS.getStorage().getReqToken());

        // The session ended but the account stays on the device.
        IDS.getStorage().storeSessionState(null, null, null);
        startIds();
        // With the session cleared but the challenge code kept, a restart gives NOT_AUTHENTICATED
        // rather than NO_USER_ACC.
        assertEquals(UserAuthState.AuthState.NOT_AUTHENTICATED, IDS.getCurrentAuthState());
        assertEquals("challenge", IDS.getStorage().getChallengeCode());
    }

    @Test
    public void signInFromTheSetupStoresTheSessionAndAuthenticates() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromAppUi(LoginActivity.class))
                .setup().get();
        // The open screen holds the challengeLock permit: none is free now, and one is free again
        // once the screen finishes.
        assertEquals(0, IDS.challengeLock.availablePermits());

        // The code parameter joins entropy and request token with a colon and is URI-encoded;
        // "entropy:req-token" is split so that each half is stored on its own, as the asserts
        // below check.
        String redirect = IDS.getRedirectUri() + "?code=" + Uri.encode(SERVER_ENTROPY + ":req-token")
                + "&challengecode=challenge";
        assertTrue(login.handleRedirect(IDS.getRedirectUri(), redirect));

        // A completed sign-in finishes the screen with result code 2; the refusals below give -2
        // or RESULT_CANCELED.
        assertEquals(2, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals(UserAuthState.AuthState.AUTHENTICATED, IDS.getCurrentAuthState());
        assertEquals("req-token", IDS.getStorage().getReqToken());
        assertEquals(SERVER_ENTROPY, IDS.getStorage().getServerEntropy());
        assertEquals("challenge", IDS.getStorage().getChallengeCode());
        assertEquals(1, IDS.challengeLock.availablePermits());
    }

    @Test
    public void signInWhoseAnswerHasNoChallengeCodeStillAuthenticates() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromAppUi(LoginActivity.class))
                .setup().get();

        // There is no challengecode parameter here, yet the test expects the same result code,
        // state and request token.
        String redirect = IDS.getRedirectUri() + "?code=" + Uri.encode(SERVER_ENTROPY + ":req-token");
        assertTrue(login.handleRedirect(IDS.getRedirectUri(), redirect));

        assertEquals(2, shadowOf(login).getResultCode());
        assertEquals(UserAuthState.AuthState.AUTHENTICATED, IDS.getCurrentAuthState());
        assertEquals("req-token", IDS.getStorage().getReqToken());
    }

    @Test
    public void signInEndsWithoutAccountWhenTheServerIsNotTrusted() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromAppUi(LoginActivity.class))
                .setup().get();
        // The screen starts a ping when it is created; its AsyncTask work waits in pendingPings
        // until the loop below runs it.
        assertTrue(login.pingRunning);

        // Runs the held pings, then idles the main looper to deliver their results back to the
        // screen.
        for (Runnable ping : pendingPings) {
            ping.run();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(login.isFinishing());
        assertEquals(-2, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        // The failure details travel in the result intent as two extras: the result number and the
        // info string.
        assertEquals(50012, result.getIntExtra(IDS.IDS_INTENT_EXTRA_RESULT_I, 0));
        assertEquals(IDS.IDS_INFO_CA_FAIL, result.getStringExtra(IDS.IDS_INTENT_EXTRA_INFO_S));
        // No account is left behind: the state is unchanged, no request token is stored and the
        // lock is free.
        assertEquals(UserAuthState.AuthState.NO_USER_ACC, IDS.getCurrentAuthState());
        assertNull(IDS.getStorage().getReqToken());
        assertEquals(1, IDS.challengeLock.availablePermits());
    }

    @Test
    public void signInRefusalsSetTheStateTheServerGave() {
        LoginActivity revoked = Robolectric.buildActivity(LoginActivity.class, fromAppUi(LoginActivity.class))
                .setup().get();
        // Each server error maps to a result and a state: 70025 gives 50156 and NO_LONGER_VALID,
        // and 70012 gives 50154 and NOT_AUTHENTICATED.
        revoked.handleRedirect(IDS.getRedirectUri(), IDS.getRedirectUri() + "?error=70025&error_description=revoked");
        assertEquals(-2, shadowOf(revoked).getResultCode());
        assertEquals(50156, shadowOf(revoked).getResultIntent().getIntExtra(IDS.IDS_INTENT_EXTRA_RESULT_I, 0));
        assertEquals(UserAuthState.AuthState.NO_LONGER_VALID, IDS.getCurrentAuthState());

        LoginActivity wrong = Robolectric.buildActivity(LoginActivity.class, fromAppUi(LoginActivity.class))
                .setup().get();
        wrong.handleRedirect(IDS.getRedirectUri(), IDS.getRedirectUri() + "?error=70012");
        assertEquals(50154, shadowOf(wrong).getResultIntent().getIntExtra(IDS.IDS_INTENT_EXTRA_RESULT_I, 0));
        assertEquals(UserAuthState.AuthState.NOT_AUTHENTICATED, IDS.getCurrentAuthState());

        LoginActivity back = Robolectric.buildActivity(LoginActivity.class, fromAppUi(LoginActivity.class))
                .setup().get();
        // Back cancels the screen with 50152 and leaves the state NOT_AUTHENTICATED.
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertEquals(50152, shadowOf(back).getResultIntent().getIntExtra(IDS.IDS_INTENT_EXTRA_RESULT_I, 0));
        assertEquals(UserAuthState.AuthState.NOT_AUTHENTICATED, IDS.getCurrentAuthState());
        // Three screens ended in three ways, and the single permit is free again, so none of them
        // kept the lock.
        assertEquals(1, IDS.challengeLock.availablePermits());
    }

    /** A sign-in screen of the core's challenge, with the receiver that reports its outcome. */
    private LoginActivity challengeScreen(int id) {
        // Registers the outcome callbacks under this request id before the screen starts, tagging
        // each outcome with the id so the two screens' outcomes can be told apart.
        RequestId requestId = new RequestId(id);
        ChallengeListener.start(app, requestId, (reported, level) -> outcomes.add(id + ": signed in"),
                (reported, result, info) -> outcomes.add(id + ": failure " + result));
        // startChallenge only starts an activity on the application; the intent it started is
        // taken from the shadow below and built into a real screen.
        LoginActivity.startChallenge(app, Intent.FLAG_ACTIVITY_NEW_TASK, requestId, IDS.getServerUri(),
                IDS.getStorage().clientId, IDS.getStorage().getAppGuid(), null, null, IDS.getRedirectUri(),
                IDS.getUserAgent());
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void twoPendingChallengesEachGetTheirOwnOutcome() {
        // Two challenge screens are open at the same time, each under its own request id.
        LoginActivity first = challengeScreen(1);
        LoginActivity second = challengeScreen(2);

        // Cancelling the second screen reports only to listener 2; the first stays open and
        // nothing else is queued.
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2: failure 50152", outcomes.poll());
        assertNull(outcomes.poll());
        assertFalse(first.isFinishing());

        // Completing the first screen then reports only to listener 1.
        first.handleRedirect(IDS.getRedirectUri(), IDS.getRedirectUri() + "?code=" + Uri.encode(SERVER_ENTROPY + ":req-token"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1: signed in", outcomes.poll());
        assertNull(outcomes.poll());
    }

    @Test
    public void challengeOfTheCoreIsRefusedWithoutServerTrust() throws Exception {
        // ids_challenge returns 0 at once and reports later through the callbacks; here the
        // failure callback gets 50012 with the CA-failure info.
        assertEquals(0, IDS.ids_challenge(null, IDS.IDS_BBID_AUTH_USER,
                (requestId, level) -> outcomes.add("signed in"), failures(), new RequestId()));

        assertEquals("failure 50012 " + IDS.IDS_INFO_CA_FAIL, nextOutcome());
        assertEquals(UserAuthState.AuthState.NO_USER_ACC, IDS.getCurrentAuthState());
        assertEquals(1, IDS.challengeLock.availablePermits());
    }

    @Test
    public void failuresReportedToTheCoreSetTheState() {
        UserAuthState.initState(UserAuthState.AuthState.AUTHENTICATED);
        // Each call sets the state according to its result: 50012 keeps AUTHENTICATED, 50154 gives
        // NOT_AUTHENTICATED and 50156 gives NO_LONGER_VALID.
        FailureCallback toCore = new FailureCallback(1L, 0L);

        toCore.call(1, 50012, "no connection");
        assertEquals(UserAuthState.AuthState.AUTHENTICATED, IDS.getCurrentAuthState());
        toCore.call(2, 50154, "session gone");
        assertEquals(UserAuthState.AuthState.NOT_AUTHENTICATED, IDS.getCurrentAuthState());
        toCore.call(3, 50156, "account revoked");
        assertEquals(UserAuthState.AuthState.NO_LONGER_VALID, IDS.getCurrentAuthState());
    }

    @Test
    public void manageAccountNeedsASessionAndEndsOnItsState() {
        // Without a stored session, the account screen finishes at once with -2 and 50154, sets
        // NOT_AUTHENTICATED and leaves the lock free.
        Activity without = Robolectric.buildActivity(EditActivity.class, fromAppUi(EditActivity.class))
                .setup().get();
        assertEquals(-2, shadowOf(without).getResultCode());
        assertEquals(50154, shadowOf(without).getResultIntent().getIntExtra(IDS.IDS_INTENT_EXTRA_RESULT_I, 0));
        assertEquals(UserAuthState.AuthState.NOT_AUTHENTICATED, IDS.getCurrentAuthState());
        assertEquals(1, IDS.challengeLock.availablePermits());

        // With a session, the screen opens holding the lock; the state=manageAccount redirect
        // finishes it with 2 and frees the lock.
        IDS.getInstance().setChallengeData("nonce", SERVER_ENTROPY, "req-token", "challenge");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, fromAppUi(EditActivity.class))
                .setup().get();
        assertEquals(0, IDS.challengeLock.availablePermits());
        assertTrue(edit.handleRedirect(IDS.getRedirectUri(), IDS.getRedirectUri() + "?state=manageAccount"));
        assertEquals(2, shadowOf(edit).getResultCode());
        assertEquals(1, IDS.challengeLock.availablePermits());
    }

    @Test
    public void clearIdentityRemovesTheAccount() {
        // Stores a session, a display name and AUTHENTICATED, so clearing has each of them to
        // remove.
        IDS.getInstance().setChallengeData("nonce", SERVER_ENTROPY, "req-token", "challenge");
        IDS.getInstance().setBbmdn("Display Name");
        UserAuthState.setState(UserAuthState.AuthState.AUTHENTICATED);
        assertEquals("Display Name", IDS.ids_get_bbmdn());

        // Returns 0 and leaves no state, request token, challenge code or display name behind.
        assertEquals(0, IDS.ids_clear_identity());

        assertEquals(UserAuthState.AuthState.NO_USER_ACC, IDS.getCurrentAuthState());
        assertNull(IDS.getStorage().getReqToken());
        assertNull(IDS.getStorage().getChallengeCode());
        assertNull(IDS.ids_get_bbmdn());
    }

    @Test
    public void tokensComeFromTheCacheUntilTheyExpire() throws Exception {
        IDS.getInstance().setChallengeData("nonce", SERVER_ENTROPY, "req-token", "challenge");
        // A cached response with expires_in of 3600 s; moving the clock on 3601 s puts it one
        // second past its lifetime.
        Map<String, String> response = new HashMap<String, String>();
        response.put("token", "bbm-token");
        response.put("token_secret", "secret");
        response.put("expires_in", "3600");
        TokenTempCache.addToken(BBM_TOKEN, "bbm-token", response);
        // Picks TOKEN_SECRET out of the params, so the outcome shows both the token and its
        // secret.
        IGetTokenCallback got = (requestId, token, params) -> {
            String secret = null;
            for (TokenParam param : params) {
                if (param.name.equals("TOKEN_SECRET")) {
                    secret = param.value;
                }
            }
            outcomes.add("token " + token + " " + secret);
        };

        // Served from the cache: the token and secret in the outcome are the ones cached above.
        IDS.ids_get_token(null, "", BBM_TOKEN, got, failures(), new RequestId());
        assertEquals("token bbm-token secret", nextOutcome());

        // Once expired, the token is no longer served from the cache, and the request fails with
        // 50012 and the CA-failure info.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3601));
        IDS.ids_get_token(null, "", BBM_TOKEN, got, failures(), new RequestId());
        assertEquals("failure 50012 " + IDS.IDS_INFO_CA_FAIL, nextOutcome());
    }

    @Test
    public void getTokenRequestSendsTheStoredRefreshToken() {
        IDS.getInstance().setChallengeData("nonce", SERVER_ENTROPY, "req-token", "challenge");
        // The body is built from storage: the refresh token is the stored request token, and
        // scopes t and a are joined by a comma, sent as %2C.
        IDS$GetTokenRequest request = new IDS$GetTokenRequest("t", "a", new RequestId(), null, failures());

        assertEquals("refresh_token=req-token&grant_type=refresh_token&scope=t%2Ca",
                request.addParams(new PostBody()).getString());
    }

    @Test
    public void clearingATokenTooOftenIsRefused() throws Exception {
        IClearTokenCallback cleared = (requestId, result) -> outcomes.add("cleared " + result);

        // The first clear succeeds with 1, a second clear of the same token right away is refused
        // with 50150, and an unknown name gets 50009; the back-off list ends with a single entry.
        IDS.ids_clear_token(null, "", BBM_TOKEN, cleared, failures(), new RequestId());
        assertEquals("cleared 1", nextOutcome());
        IDS.ids_clear_token(null, "", BBM_TOKEN, cleared, failures(), new RequestId());
        assertTrue(nextOutcome().startsWith("failure 50150 "));
        IDS.ids_clear_token(null, "", "urn:bbid:v1:unknown", cleared, failures(), new RequestId());
        assertTrue(nextOutcome().startsWith("failure 50009 "));

        assertEquals(1, IDS.getStorage().getTokenBackOffList().size());
    }
}
