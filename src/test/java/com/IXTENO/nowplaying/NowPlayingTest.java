package com.IXTENO.nowplaying;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.ServiceAlaska;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A music player's broadcast of its track, as the app's receiver hears it: while it plays, the
 * own profile's now-playing message names the track; once it stops, the message is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {

    private static Intent track(boolean playing) {
        return new Intent("com.android.music.metachanged").putExtra("artist", "The Testers")
                .putExtra("track", "Green Bar").putExtra("duration", 180000L).putExtra("playing", playing);
    }

    @Test
    public void playingTrackIsTheOwnNowPlayingMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceAlaska.runStartedServices(app);
        MusicChangeReceiver receiver = new MusicChangeReceiver(new Analytics(app));
        receiver.onReceive(app, track(true));
        ServiceAlaska.awaitCore();
        assertEquals("The Testers - Green Bar", Alaska.getMessageModel().getCurrentUser().nowPlayingMessage);

        receiver.onReceive(app, track(false));
        ServiceAlaska.awaitCore();
        assertEquals("", Alaska.getMessageModel().getCurrentUser().nowPlayingMessage);
    }
}
