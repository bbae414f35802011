package com.IXTENO.ui.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ServiceAlaska;
import com.IXTENO.call.CallManager;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.activities.ConversationActivity;
import com.IXTENO.ui.dialogs.RatingAdapter;
import com.IXTENO.ui.dialogs.RatingItem;
import com.rim.bbm.BbmMediaCallService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A call through the media-call stand-in: the service reports a call from a known contact, the
 * incoming screen opens and answers it, and the end button on the call screen ends it with the
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    private static final String USER = "bbmpim://user/id/7";

    private static void seed(String type, JSONObject element) {
        Alaska.getMessageModel().evict(NoOpRequest.requestListAdd(Collections.singletonList(element), type));
    }

    @Before
    public void startTheCore() throws Exception {
        ServiceAlaska.runStartedServices(RuntimeEnvironment.getApplication());
        ServiceAlaska.awaitCore();
        // The ringing screen's hint animations loop until the call is answered; with the frame
        // clock paused, idling the looper does not play them on for ever.
        ShadowChoreographer.setPaused(true);
    }

    /** Kim, a contact, calls: the incoming call screen that the call opens. */
    private static IncomingCallActivity ring() throws Exception {
        seed("user", new JSONObject().put("uri", USER).put("displayName", "Kim"));
        seed("contact", new JSONObject().put("uri", USER));
        seed("pinToUser", new JSONObject().put("pin", "2a3b4c5d").put("userUri", USER));
        ServiceAlaska.awaitCore();

        BbmMediaCallService.getInstance().receiveCall("2A3B4C5D");
        ServiceAlaska.awaitCore();
        Intent incoming = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), incoming.getComponent().getClassName());
        return Robolectric.buildActivity(IncomingCallActivity.class, incoming).setup().get();
    }

    @Test
    public void answersAndEndsCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IncomingCallActivity ringing = ring();
        new IncomingCallListener(ringing, (byte) 0).onAccepted();
        assertTrue(ringing.isFinishing());
        CallManager manager = CallManager.getInstance(app);
        assertTrue(manager.isInCall());

        // The engine reports the answered call's rating state before it is idle, which closes the
        // call screen.
        InCallActivity inCall = Robolectric.buildActivity(InCallActivity.class,
                new Intent().putExtra("user_uri", USER)).setup().get();
        inCall.findViewById(R.id.end_call).performClick();
        assertTrue(inCall.isFinishing());
        assertFalse(manager.isInCall());
    }

    /** With no chat to notify, a refresh of the chat notifications leaves the call's panel up. */
    @Test
    public void chatRefreshKeepsTheOngoingCallPanel() throws Exception {
        new IncomingCallListener(ring(), (byte) 0).onAccepted();
        ServiceAlaska.awaitCore();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(9000));
        Alaska.getNotificationManager().refresh();
        assertNotNull(shadowOf(notifications).getNotification(9000));
    }

    /** The answer bar shows with its thumb at the midpoint; sliding the thumb to the left declines. */
    @Test
    public void slidingTheAnswerBarLeftDeclines() throws Exception {
        IncomingCallActivity ringing = ring();
        SeekBar bar = (SeekBar) ringing.findViewById(R.id.temporary_gradient_control);
        // A frame lays the screen out; the bar's idle hint waits longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(bar.getHeight() > 0);
        assertEquals(ringing.getResources().getInteger(R.integer.incoming_call_answerbar_midpoint), bar.getProgress());
        Rect thumb = bar.getThumb().getBounds();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, thumb.centerY(), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, thumb.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ringing.isFinishing());
        assertFalse(CallManager.getInstance(ringing).isInCall());
    }

    /** A volume key silences the vibrating ringer, which stays silent when the screen regains focus. */
    @Test
    public void volumeKeySilencesTheRingerForGood() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        IncomingCallActivity ringing = ring();
        ringing.onWindowFocusChanged(true);
        assertTrue(shadowOf(vibrator).isVibrating());
        ringing.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(shadowOf(vibrator).isVibrating());
        ringing.onWindowFocusChanged(false);
        ringing.onWindowFocusChanged(true);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /** Ending the chat with the contact on a call, from the chat's menu, ends the call too. */
    @Test
    public void endingTheChatEndsTheCallWithItsContact() throws Exception {
        ConversationActivity chat = ServiceAlaska.openChat(USER).get();
        ServiceAlaska.awaitCore();
        chat.getActionBar().getCustomView().findViewById(R.id.actionbar_voice_call_button).performClick();
        CallManager manager = CallManager.getInstance(chat);
        assertTrue(manager.isInCall());
        chat.findViewById(R.id.overflow_action).performClick();
        chat.findViewById(R.id.slide_menu_bottom_item).performClick();
        ServiceAlaska.awaitCore();
        assertFalse(manager.isInCall());
    }

    /** The call rating list reuses its rows: a one-star row reused for "good" shows four stars. */
    @Test
    public void reusedRatingRowShowsItsOwnStars() {
        List<RatingItem> ratings = new ArrayList<RatingItem>();
        for (int score = 5; score > 0; score--) {
            ratings.add(new RatingItem(R.string.voice_rating_good, score, null));
        }
        RatingAdapter adapter = new RatingAdapter(RuntimeEnvironment.getApplication(), ratings);
        View row = adapter.getView(1, adapter.getView(4, null, null), null);
        int shown = 0;
        for (int star : new int[] {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5}) {
            shown += row.findViewById(star).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(4, shown);
    }
}
